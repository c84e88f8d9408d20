/*
 * ListView adapter over a caller-owned list of Items. Each row shows an item's text and a check
 * view that is visible only when that text equals the current selection text. setSelectionText
 * stores the text and asks the list to redraw.
 */
package com.dranorex.finwork.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorex.finwork.R;

import java.util.List;

/**
 * 流程类型列表，选中的一行打勾
 */
public class FlowPathTypeAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<Item> mItems;
    private String mSelectionText;

    public FlowPathTypeAdapter(Context context, List<Item> items) {
        mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes the caller makes appear after
        // notifyDataSetChanged.
        mItems = items;
    }

    public void setSelectionText(String text) {
        mSelectionText = text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_flow_path_type, parent, false);
        }
        TextView textTv = convertView.findViewById(R.id.text);
        View checkV = convertView.findViewById(R.id.check);
        Item item = getItem(position);
        textTv.setText(item.text);
        // TextUtils.equals treats two nulls as equal, so with no selection set, an item whose text
        // is null is checked. INVISIBLE keeps the check's space, so the text does not shift.
        checkV.setVisibility(TextUtils.equals(item.text, mSelectionText) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public static class Item {
        public String text;
        public String request;
    }
}

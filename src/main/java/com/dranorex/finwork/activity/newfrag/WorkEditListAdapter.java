/*
 * Adapts a list of MultiData to rows showing an icon, a label and a checkbox. The adapter holds
 * the caller's own list, not a copy. Changes the caller makes, such as flipping isSelect, show
 * after notifyDataSetChanged.
 */
package com.dranorex.finwork.activity.newfrag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.finwork.R;

import java.util.ArrayList;

/**
 * 工作台功能选择列表：图标、名称、是否选中
 */
public class WorkEditListAdapter extends BaseAdapter {

    private final ArrayList<MultiData> mDatas;

    public WorkEditListAdapter(ArrayList<MultiData> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public MultiData getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay tied to an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, and every view is rebound below, so nothing
        // carries over from the row's earlier item.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_edit, parent, false);
        }
        MultiData data = getItem(position);
        ((ImageView) convertView.findViewById(R.id.work_edit_icon)).setImageResource(data.icon);
        ((TextView) convertView.findViewById(R.id.work_edit_text)).setText(data.funText);
        ((CheckBox) convertView.findViewById(R.id.work_edit_check)).setChecked(data.isSelect);
        return convertView;
    }
}

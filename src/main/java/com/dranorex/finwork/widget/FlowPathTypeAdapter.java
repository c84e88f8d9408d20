package com.dranorex.finwork.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

// SKELETON: to be written
public class FlowPathTypeAdapter extends BaseAdapter {

    public FlowPathTypeAdapter(Context context, List<Item> items) {
    }

    public void setSelectionText(String text) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Item getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public static class Item {
        public String text;
        public String request;
    }
}

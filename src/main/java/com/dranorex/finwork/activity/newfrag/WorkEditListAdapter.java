package com.dranorex.finwork.activity.newfrag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

// SKELETON: to be written
public class WorkEditListAdapter extends BaseAdapter {

    public WorkEditListAdapter(ArrayList<MultiData> datas) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public MultiData getItem(int position) {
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
}

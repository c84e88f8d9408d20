package com.dranorex.finwork.activity.newfrag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

// SKELETON: to be written
public class BaseListAdpter extends BaseAdapter {

    public BaseListAdpter(ArrayList<BaseModel> models) {
    }

    public void setOnItemClickListen(OnItemClickListen listen) {
    }

    public void setEditListen(OnEditClickListen listen) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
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

    public interface OnItemClickListen {
        void onItemClick(BaseModel.SubModel model);
    }

    public interface OnEditClickListen {
        void editClick();
    }
}

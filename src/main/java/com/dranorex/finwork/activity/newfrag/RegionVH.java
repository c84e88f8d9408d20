package com.dranorex.finwork.activity.newfrag;

import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;

// SKELETON: to be written
public class RegionVH {

    public RegionVH(View main, GridLayout grid) {
    }

    public void setUpDatas(ArrayList<MultiData> datas) {
    }

    public void setOnClickRegionSubDataListen(OnClickRegionSubDataListen listen) {
    }

    public MultiFunVH search(Class<?> cla) {
        return null;
    }
}

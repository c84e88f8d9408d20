package com.dranorex.finwork.activity.newfrag;

import android.view.View;

// SKELETON: to be written
public class MultiFunVH {

    public MultiFunVH(View parent, int id) {
    }

    public void setUpData(MultiData data) {
    }

    public void clearData() {
    }

    public void setCornerCount(int count) {
    }

    public void setOnClickMultiFunListen(OnClickMultiFunListen listen) {
    }
}

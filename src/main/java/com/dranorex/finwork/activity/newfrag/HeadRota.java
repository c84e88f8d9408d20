package com.dranorex.finwork.activity.newfrag;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dranorex.finwork.model.net.SlideRes;

import java.util.ArrayList;

// SKELETON: to be written
public class HeadRota {

    public HeadRota(FragmentActivity ac) {
    }

    public View getView() {
        return null;
    }

    public void setLists(ArrayList<SlideRes.SlideItem> list) {
    }

    public void destory() {
    }
}

/*
 * Fills a GridLayout with one inflated tile per MultiData and keeps their MultiFunVH holders for
 * lookup by class. Clicks on filled tiles go on to the region listener. Each setUpDatas call
 * replaces every tile.
 */
package com.dranorex.finwork.activity.newfrag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import com.dranorex.finwork.R;

import java.util.ArrayList;

/**
 * 一个功能区域：标题 + 四列格子
 */
public class RegionVH {

    private final View mMainV;
    private final GridLayout mGrid;
    private final ArrayList<MultiFunVH> mVhs = new ArrayList<>();
    private OnClickRegionSubDataListen mListen;

    public RegionVH(View main, GridLayout grid) {
        mMainV = main;
        mGrid = grid;
    }

    public void setUpDatas(ArrayList<MultiData> datas) {
        // Old tiles and holders are dropped first, so repeated calls do not stack tiles.
        mGrid.removeAllViews();
        mVhs.clear();
        // 没有数据时整个区域隐藏
        mMainV.setVisibility(datas.isEmpty() ? View.GONE : View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(mGrid.getContext());
        for (MultiData data : datas) {
            // Inflated with the grid as parent so layout params resolve, but not attached, because
            // addView below attaches it with custom params.
            View itemV = inflater.inflate(R.layout.item_multi_fun, mGrid, false);
            // 四列等宽
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Width 0 with column weight 1 makes the grid split the free width equally, so label
            // length does not change column size.
            lp.width = 0;
            mGrid.addView(itemV, lp);
            MultiFunVH vh = new MultiFunVH(itemV);
            vh.setUpData(data);
            // Reads mListen at click time, so a listener set after setUpDatas still gets clicks;
            // clicks with null data are dropped.
            vh.setOnClickMultiFunListen(new OnClickMultiFunListen() {
                @Override
                public void onClickMultiFun(MultiData d) {
                    if (mListen != null && d != null) {
                        mListen.onClickData(d);
                    }
                }
            });
            mVhs.add(vh);
        }
    }

    public void setOnClickRegionSubDataListen(OnClickRegionSubDataListen listen) {
        mListen = listen;
    }

    /** 按 classTag 找格子，没有返回 null */
    public MultiFunVH search(Class<?> cla) {
        for (MultiFunVH vh : mVhs) {
            // Compares Class objects by identity and returns the first match in grid order.
            if (vh.getData() != null && vh.getData().classTag == cla) {
                return vh;
            }
        }
        return null;
    }
}

/*
 * Binds one tile view's icon, label and badge to a MultiData and reports clicks to a listener
 * along with that data. setUpData fills the tile, clearData turns it into an empty add slot, and
 * setCornerCount updates the badge on the bound data.
 */
package com.dranorex.finwork.activity.newfrag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.finwork.R;

/**
 * 一个功能格子（layout/item_multi_fun）：图标、名称、角标
 */
public class MultiFunVH {

    private final View mMainV;
    private final ImageView mIconIv;
    private final TextView mTextTv;
    private final TextView mCornerTv;
    private MultiData mData;
    private OnClickMultiFunListen mListen;

    /**
     * Finds the tile inside a parent layout by its id.
     */
    public MultiFunVH(View parent, int id) {
        this(parent.findViewById(id));
    }

    /** 直接用一个 item_multi_fun 视图（区域里动态添加的格子） */
    public MultiFunVH(View itemV) {
        mMainV = itemV;
        mIconIv = itemV.findViewById(R.id.multi_icon);
        mTextTv = itemV.findViewById(R.id.multi_text);
        mCornerTv = itemV.findViewById(R.id.multi_corner);
        // Reads mData when the click happens, so a tile that was rebound or cleared reports its
        // current data, or null when it is empty.
        mMainV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListen != null) {
                    mListen.onClickMultiFun(mData);
                }
            }
        });
    }

    public void setUpData(MultiData data) {
        mData = data;
        mIconIv.setImageResource(data.icon);
        mTextTv.setText(data.funText);
        showCorner();
    }

    /** 空位：加号图标，无文字 */
    public void clearData() {
        mData = null;
        mIconIv.setImageResource(R.mipmap.app_add);
        mTextTv.setText("");
        mCornerTv.setVisibility(View.GONE);
    }

    public void setCornerCount(int count) {
        if (mData != null) {
            // Writes into the shared MultiData, so the count stays when the same object is bound
            // again. With no data bound, the badge is only hidden.
            mData.corner = count;
        }
        showCorner();
    }

    private void showCorner() {
        // A count of zero or less hides the badge; a count of 3 shows "3".
        if (mData != null && mData.corner > 0) {
            mCornerTv.setText(String.valueOf(mData.corner));
            mCornerTv.setVisibility(View.VISIBLE);
        } else {
            mCornerTv.setVisibility(View.GONE);
        }
    }

    public MultiData getData() {
        return mData;
    }

    public View getView() {
        return mMainV;
    }

    public void setOnClickMultiFunListen(OnClickMultiFunListen listen) {
        mListen = listen;
    }
}

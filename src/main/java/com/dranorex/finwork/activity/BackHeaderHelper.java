/*
 * Wires up a title bar inside an activity's layout: init looks up the title and right-button views
 * and makes the back button finish the activity. Each setter returns the helper, so calls can be
 * chained.
 */
package com.dranorex.finwork.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dranorex.finwork.R;

/**
 * 带返回按钮的标题栏（layout/header_back）
 */
public class BackHeaderHelper {

    private final TextView mTitleTv;
    private final TextView mRightBtn;

    /**
     * The activity must already have set a content view that contains the header ids, or these
     * lookups find nothing.
     */
    private BackHeaderHelper(final Activity ac) {
        mTitleTv = ac.findViewById(R.id.header_title);
        mRightBtn = ac.findViewById(R.id.header_right_button);
        ac.findViewById(R.id.header_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ac.finish();
            }
        });
    }

    public static BackHeaderHelper init(Activity ac) {
        return new BackHeaderHelper(ac);
    }

    public BackHeaderHelper setTitle(CharSequence title) {
        mTitleTv.setText(title);
        return this;
    }

    public BackHeaderHelper setRightButton(CharSequence text, View.OnClickListener listener) {
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(text);
        // Re-enables the button, because setRightButtonEnable may have disabled it earlier.
        mRightBtn.setEnabled(true);
        mRightBtn.setOnClickListener(listener);
        return this;
    }

    /** 显示但不可点 */
    public BackHeaderHelper setRightButtonEnable(CharSequence text) {
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(text);
        // Any listener already attached stays in place; the disabled button just stops receiving
        // clicks.
        mRightBtn.setEnabled(false);
        return this;
    }
}

/*
 * Lets the user switch the approval flow type shown as the screen's title. Tapping the title opens
 * a type dialog anchored below the header; choosing an item stores its text, updates the title and
 * dismisses the dialog. The dialog is built on the first tap and reused after that, and mTypeText
 * is the state the title and the dialog share.
 */
package com.dranorex.finwork.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.BackHeaderHelper;
import com.dranorex.finwork.base.BaseActivity;
import com.dranorex.finwork.widget.FlowPathTypeAdapter;
import com.dranorex.finwork.widget.FlowPathTypeDialog;

/**
 * 审批流程：标题显示当前流程类型，点标题在标题栏下方选择类型
 */
public class FlowPathManagedActivity extends BaseActivity {

    private BackHeaderHelper mHeader;
    private FlowPathTypeDialog mTypeDialog;
    /** 当前流程类型 */
    private String mTypeText = "支出流程";

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, FlowPathManagedActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_path_managed);
        // The helper is kept so the dialog callback can change the title later.
        mHeader = BackHeaderHelper.init(this).setTitle(mTypeText);
        findViewById(R.id.header_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
    }

    private void showTypeDialog() {
        if (mTypeDialog == null) {
            mTypeDialog = new FlowPathTypeDialog(this);
            mTypeDialog.setCallback(new FlowPathTypeDialog.Callback() {
                @Override
                public void onItemClick(FlowPathTypeAdapter.Item item, int position) {
                    mTypeText = item.text;
                    mHeader.setTitle(mTypeText);
                    mTypeDialog.dismiss();
                }
            });
        }
        // Passed on every show so the reused dialog reflects the latest choice; the selection and
        // the anchor are both set before show is called.
        mTypeDialog.setSelectionText(mTypeText);
        mTypeDialog.setShowAsBelow(findViewById(R.id.header));
        mTypeDialog.show();
    }
}

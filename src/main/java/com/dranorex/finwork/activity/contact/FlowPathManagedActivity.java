package com.dranorex.finwork.activity.contact;

import android.content.Context;
import android.content.Intent;

import com.dranorex.finwork.base.BaseActivity;

// SKELETON: to be written
public class FlowPathManagedActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, FlowPathManagedActivity.class);
    }
}

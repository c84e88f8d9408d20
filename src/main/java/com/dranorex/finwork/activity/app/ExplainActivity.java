package com.dranorex.finwork.activity.app;

import android.content.Context;
import android.content.Intent;

import com.dranorex.finwork.base.BaseActivity;

// SKELETON: to be written
public class ExplainActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, ExplainActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }
}

package com.dranorex.finwork.activity.message;

import android.content.Context;
import android.content.Intent;

import com.dranorex.finwork.base.BaseActivity;

/**
 * Destination screen; what it shows is not part of this program.
 */
public class WorkAddActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context, String title) {
        Intent intent = new Intent(context, WorkAddActivity.class);
        intent.putExtra("title", title);
        return intent;
    }
}

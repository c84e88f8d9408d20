/*
 * Builds launch intents for one screen; both overloads store a title, and the second also adds an
 * int type extra.
 */
package com.dranorex.finwork.activity.app;

import android.content.Context;
import android.content.Intent;

import com.dranorex.finwork.base.BaseActivity;

/**
 * Destination screen; what it shows is not part of this program.
 */
public class ProcessAddActivity extends BaseActivity {

    /**
     * Leaves the type extra out altogether rather than storing a default value in it.
     */
    public static Intent getLaunchIntent(Context context, String title) {
        Intent intent = new Intent(context, ProcessAddActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    public static Intent getLaunchIntent(Context context, String title, int type) {
        Intent intent = new Intent(context, ProcessAddActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return intent;
    }
}

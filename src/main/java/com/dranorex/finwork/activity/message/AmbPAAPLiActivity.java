package com.dranorex.finwork.activity.message;

import android.content.Context;
import android.content.Intent;

import com.dranorex.finwork.base.BaseActivity;

/**
 * Destination screen; what it shows is not part of this program.
 */
public class AmbPAAPLiActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, AmbPAAPLiActivity.class);
    }
}

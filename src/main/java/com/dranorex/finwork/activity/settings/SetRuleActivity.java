package com.dranorex.finwork.activity.settings;

import android.content.Context;
import android.content.Intent;

import com.dranorex.finwork.base.BaseActivity;

/**
 * Destination screen; what it shows is not part of this program.
 */
public class SetRuleActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context, int type) {
        Intent intent = new Intent(context, SetRuleActivity.class);
        intent.putExtra("type", type);
        return intent;
    }
}

package com.dranorex.finwork.activity.app;

import android.content.Context;
import android.content.Intent;

import com.dranorex.finwork.base.BaseActivity;

/**
 * Destination screen; what it shows is not part of this program.
 */
public class CombatGainsActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context, String shareCode) {
        Intent intent = new Intent(context, CombatGainsActivity.class);
        intent.putExtra("shareCode", shareCode);
        return intent;
    }
}

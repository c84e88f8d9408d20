package com.dranorex.finwork.activity.contact;

import android.content.Context;
import android.content.Intent;

import com.dranorex.finwork.base.BaseActivity;

/**
 * Destination screen; what it shows is not part of this program.
 */
public class ContactListActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context, String title) {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra("title", title);
        return intent;
    }
}

package com.dranorex.finwork.activity.contact;

import com.dranorex.finwork.base.BaseActivity;

/**
 * Used only as a tile's class tag; never started.
 */
public class PrivacyTableActivity extends BaseActivity {
}

package com.dranorex.finwork.activity.settings;

import com.dranorex.finwork.base.BaseActivity;

/**
 * Used only as a tile's class tag; never started.
 */
public class SetDepartBudgeActivity extends BaseActivity {
}

package com.dranorex.finwork.activity.app;

import com.dranorex.finwork.base.BaseActivity;

/**
 * Used only as a tile's class tag; never started.
 */
public class CostTableActivity extends BaseActivity {
}

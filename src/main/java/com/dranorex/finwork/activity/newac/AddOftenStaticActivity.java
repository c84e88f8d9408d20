package com.dranorex.finwork.activity.newac;

import android.content.Context;
import android.content.Intent;

import com.dranorex.finwork.activity.newfrag.BaseModel;
import com.dranorex.finwork.base.BaseActivity;

import java.util.ArrayList;

// SKELETON: to be written
public class AddOftenStaticActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context, ArrayList<BaseModel.SubModel> totals, ArrayList<BaseModel.SubModel> selected) {
        return new Intent(context, AddOftenStaticActivity.class);
    }
}

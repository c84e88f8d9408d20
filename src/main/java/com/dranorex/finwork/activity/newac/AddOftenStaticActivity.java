/*
 * Lets the user tick entries from a full list and hands back the ticked ones. getLaunchIntent
 * packs the full list and the currently chosen list. onCreate ticks the chosen entries in a
 * multiple-choice list, and the header's confirm button runs confirm, which returns the ticked
 * entries in full-list order.
 */
package com.dranorex.finwork.activity.newac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.BackHeaderHelper;
import com.dranorex.finwork.activity.newfrag.BaseModel;
import com.dranorex.finwork.base.BaseActivity;

import java.util.ArrayList;

/**
 * 编辑常用：勾选可选入口，确定后按原顺序返回选中的入口
 */
public class AddOftenStaticActivity extends BaseActivity {

    private static final String EXTRA_TOTALS = "totals";
    private static final String EXTRA_SELECTED = "selected";
    public static final String EXTRA_RESULT = "often_data_select_sure_datas";

    /**
     * List positions index straight into this list, so the adapter's names must stay in the same
     * order and count.
     */
    private ArrayList<BaseModel.SubModel> mTotals;
    private ListView mLv;

    public static Intent getLaunchIntent(Context context, ArrayList<BaseModel.SubModel> totals, ArrayList<BaseModel.SubModel> selected) {
        Intent intent = new Intent(context, AddOftenStaticActivity.class);
        intent.putExtra(EXTRA_TOTALS, totals);
        intent.putExtra(EXTRA_SELECTED, selected);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_often_static);
        BackHeaderHelper.init(this).setTitle(getString(R.string.often_edit_title))
                .setRightButton(getString(R.string.home_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm();
                    }
                });

        // A missing full list becomes empty, giving an empty screen and an empty result.
        mTotals = (ArrayList<BaseModel.SubModel>) getIntent().getSerializableExtra(EXTRA_TOTALS);
        ArrayList<BaseModel.SubModel> selected = (ArrayList<BaseModel.SubModel>) getIntent().getSerializableExtra(EXTRA_SELECTED);
        if (mTotals == null)
            mTotals = new ArrayList<>();

        ArrayList<String> names = new ArrayList<>();
        for (BaseModel.SubModel e : mTotals) {
            // A null name still adds an empty row, so positions stay aligned with mTotals.
            names.add(e.name == null ? "" : e.name.replace("\n", ""));
        }
        mLv = findViewById(R.id.often_list);
        mLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        // 已选的按类预先勾选
        for (int i = 0; i < mTotals.size(); i++) {
            mLv.setItemChecked(i, isSelected(mTotals.get(i), selected));
        }
    }

    /**
     * Matches on cla with ==, not on the entry object. A null selected list or a null cla never
     * ticks an entry, and every entry that shares a chosen cla is ticked.
     */
    private boolean isSelected(BaseModel.SubModel e, ArrayList<BaseModel.SubModel> selected) {
        if (selected == null || e.cla == null)
            return false;
        for (BaseModel.SubModel s : selected) {
            if (e.cla == s.cla)
                return true;
        }
        return false;
    }

    private void confirm() {
        ArrayList<BaseModel.SubModel> result = new ArrayList<>();
        // Positions never ticked read as false, so with nothing ticked an empty list is still
        // returned with RESULT_OK.
        SparseBooleanArray checked = mLv.getCheckedItemPositions();
        for (int i = 0; i < mTotals.size(); i++) {
            if (checked.get(i))
                result.add(mTotals.get(i));
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}

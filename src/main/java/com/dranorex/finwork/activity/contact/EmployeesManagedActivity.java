/*
 * Builds the launch intent for one screen, packing a title, a department id and name, a role id
 * and name, and a manage flag as extras under matching string keys.
 */
package com.dranorex.finwork.activity.contact;

import android.content.Context;
import android.content.Intent;

import com.dranorex.finwork.base.BaseActivity;

/**
 * Destination screen; what it shows is not part of this program.
 */
public class EmployeesManagedActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context, String title, String departId, String departName, String roleId, String roleName, boolean isManage) {
        Intent intent = new Intent(context, EmployeesManagedActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("departId", departId);
        intent.putExtra("departName", departName);
        intent.putExtra("roleId", roleId);
        intent.putExtra("roleName", roleName);
        // Stored as a boolean extra, so the receiving screen must read it as a boolean under this
        // key.
        intent.putExtra("isManage", isManage);
        return intent;
    }
}

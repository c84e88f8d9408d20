/*
 * Asks the system for the given permissions under the given request code; the result comes back
 * through the activity's permission callback.
 */
package com.dranorex.finwork.function;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * 权限申请（说明文字由调用方提示）
 */
public class PermissionManager {

    public static void requestPermissionsWithExplanation(Activity ac, String[] permissions, String explanation, int requestCode) {
        ActivityCompat.requestPermissions(ac, permissions, requestCode);
    }
}

package com.dranorex.finwork.function;

import android.app.Activity;

// SKELETON: to be written
public class PermissionManager {

    public static void requestPermissionsWithExplanation(Activity ac, String[] permissions, String explanation, int requestCode) {
    }
}

/*
 * Reads and writes a few app settings in the private preferences file named finwork, with defaults
 * of null and false.
 */
package com.dranorex.finwork.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranorex.finwork.App;

public class SpApi {

    private static SharedPreferences sp() {
        // Looked up on every call; Android returns the same cached preferences object for the same
        // name.
        return App.getInstance().getSharedPreferences("finwork", Context.MODE_PRIVATE);
    }

    /** 自动更新下载的安装包路径 */
    public static void setAutomaticUpdateApkFileStr(String path) {
        // apply saves in the background, so the value can be read at once but may not be on disk
        // yet.
        sp().edit().putString("automatic_update_apk", path).apply();
    }

    public static String getAutomaticUpdateApkFileStr() {
        return sp().getString("automatic_update_apk", null);
    }

    /** 是否已同意隐私政策 */
    public static boolean isPrivacyAgreed() {
        return sp().getBoolean("privacy_agreed", false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        sp().edit().putBoolean("privacy_agreed", agreed).apply();
    }
}

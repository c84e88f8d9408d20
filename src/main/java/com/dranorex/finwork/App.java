/*
 * Holds process-wide state: onCreate saves the single instance in a static field and fills in a
 * main-thread Handler, the server host, the package version and the screen size, which other code
 * reads through getInstance. The other methods show toasts, set the launcher badge from the
 * session's unhandled count, and report storage and network status as strings.
 */
package com.dranorex.finwork;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dranorex.finwork.model.Session;
import com.google.gson.Gson;

import me.leolin.shortcutbadger.ShortcutBadger;

public class App extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null and showToast cannot run before the
     * application has been created.
     */
    private static App sInstance;

    /** 服务器地址：设置项 server_host */
    public String mHost;
    public Session mSession = new Session();
    public String mVersionName;
    public int mVersionCode;
    public int mScreenWidth;
    public int mScreenHeight;
    public Handler mHandler;
    public final Gson gson = new Gson();
    /** 本构建为资金保 */
    public final boolean isZiJinBao = BuildConfig.FLAVOR.toLowerCase().equals("zijinbao");

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mHandler = new Handler(Looper.getMainLooper());
        mHost = getString(R.string.server_host);
        try {
            android.content.pm.PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersionName = info.versionName;
            mVersionCode = info.versionCode;
        } catch (Exception e) {
            // If the package lookup throws, the name becomes empty and mVersionCode keeps its
            // default of zero.
            mVersionName = "";
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    public static void showToast(final String msg) {
        // Posting to the main-looper handler lets callers on any thread show a toast, because the
        // toast is then created on the UI thread.
        sInstance.mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sInstance, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 桌面图标角标：未处理总数 */
    public void displayBadge() {
        ShortcutBadger.applyCount(this, mSession.unHandleTotalNum);
    }

    public String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The size is the block count times the block size, both as longs, so 1,000 blocks of
        // 4,096 bytes give 4,096,000 bytes, which is then formatted as readable text.
        return Formatter.formatFileSize(this, stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return Formatter.formatFileSize(this, stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }

    public String getNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns none when there is no connectivity service, no active network, or an active
        // network that is not connected; otherwise it returns wifi for Wi-Fi and the network's
        // subtype name for any other type.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
    }
}

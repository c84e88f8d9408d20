/*
 * Base screen that creates its own HTTP client on first use and shows one reusable progress dialog
 * that the user cannot cancel. On destroy it closes the dialog, cancels requests tagged with
 * mModel, and cancels every call on its client.
 */
package com.dranorex.finwork.base;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import com.dranorex.finwork.net.NetworkTool;

import okhttp3.OkHttpClient;

public class BaseActivity extends FragmentActivity {

    /** 本页面请求的标记，销毁时取消 */
    protected final Object mModel = new Object();
    private OkHttpClient mHttpClient;
    private ProgressDialog mProgress;

    /**
     * Created on first use, so a screen that never calls this never builds a client.
     */
    public OkHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = NetworkTool.getInstance().newClient();
        }
        return mHttpClient;
    }

    public void showProgress(int msgRes) {
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
            // Not cancelable, so only dismissProgress hides the dialog.
            mProgress.setCancelable(false);
        }
        mProgress.setMessage(getString(msgRes));
        mProgress.show();
    }

    public void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down, so the dialog is not left attached to a dead
        // window.
        dismissProgress();
        NetworkTool.getInstance().cancel(mModel);
        if (mHttpClient != null) {
            mHttpClient.dispatcher().cancelAll();
        }
        super.onDestroy();
    }
}

/*
 * Downloads an APK from a given URL, shows its progress, then hands the saved file to a callback.
 * Showing the dialog starts the OkHttp call, and the response body is streamed to a timestamped
 * file under the app's versions directory. Progress goes to the bar and the text, and on
 * completion the path is stored through SpApi. Success and failure both reach DownLoadCallBack on
 * the UI thread, after which the dialog dismisses itself. The button cancels the download and, for
 * a forced update, ends the process.
 */
package com.dranorex.finwork.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.myutils.util.DensityUtils;
import com.dranorex.finwork.BuildConfig;
import com.dranorex.finwork.R;
import com.dranorex.finwork.api.SpApi;
import com.dranorex.finwork.base.BaseActivity;
import com.dranorex.finwork.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadDialog extends Dialog implements View.OnClickListener {

    /**
     * Each timeout is 5 * 60 * 1000 = 300000 ms (five minutes). A failed connection is not
     * retried, so one failure goes straight to onFailure.
     */
    private final OkHttpClient mHttpClient = new OkHttpClient.Builder()
            .connectTimeout(5 * 60 * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(5 * 60 * 1000, TimeUnit.MILLISECONDS)
            .writeTimeout(5 * 60 * 1000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .build();

    private TextView mTopTv;
    private TextView mDetailTv;
    private ProgressBar mBar;
    private Button mOkBtn;

    private BaseActivity mAc;
    private String mApkUrl;
    /**
     * When true, the button exits the whole process instead of only closing the dialog.
     */
    private boolean mIsForceUpdate;
    /**
     * Set before the body is written, so it points at the file being filled; onSuccess receives it
     * once writing has finished.
     */
    private File mSaveFile;

    private DownLoadCallBack mBack;

    public DownLoadDialog(BaseActivity context, String apkUrl, boolean isForceUpdate) {
        super(context, R.style.DimDialogTheme);
        mAc = context;
        mApkUrl = apkUrl;
        mIsForceUpdate = isForceUpdate;

        // Neither back nor an outside touch closes the dialog; it ends only through the button or
        // a download result.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView(context);
        initData();
        Window window = getWindow();
        // Width is a fixed 240 dp converted to pixels for the current density; height wraps the
        // content.
        window.setLayout((int) DensityUtils.dp2px(context, 240), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.DialogZoomAnim);
    }

    /**
     * Optional; with no callback the dialog still downloads and dismisses, but no one receives the
     * result.
     */
    public void setBack(DownLoadCallBack back) {
        mBack = back;
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_down_load, null);
        mTopTv = contentView.findViewById(R.id.tv_title);
        mDetailTv = contentView.findViewById(R.id.tv_detail);
        mBar = contentView.findViewById(R.id.custom_progress_bar);
        mOkBtn = contentView.findViewById(R.id.btn_ok);
        mOkBtn.setOnClickListener(this);
        setContentView(contentView);
    }

    private void initData() {
        if (BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")) {
            mTopTv.setText("正在下载最新资金保");
        } else {
            mTopTv.setText("正在下载最新节点阿米巴");
        }
    }

    private void downLoad() {
        Request request = new Request.Builder().url(mApkUrl).build();
        Call call = mHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs its callbacks on a background thread, so the callback and dismiss
                // are moved to the UI thread.
                mAc.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBack != null) {
                            mBack.onFailure();
                        }
                        dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    InputStream inputStream = response.body().byteStream();
                    final long totalLength = response.body().contentLength();

                    // The name pattern is <flavor>_<yyyyMMddHHmmss>.apk, so two downloads in the
                    // same second share a name, and the earlier file is deleted first.
                    StringBuffer buffer = new StringBuffer().append(BuildConfig.FLAVOR).append("_").append(DateUtils.formatDate(new Date(), "yyyyMMddHHmmss")).append(".apk");
                    File apkPath = getAppFilesDirectory(getContext(), "versions");

                    File apkFile = new File(apkPath, buffer.toString());
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    mSaveFile = apkFile;
                    try (FileOutputStream outputStream = new FileOutputStream(apkFile)) {
                        // The read buffer holds 1024 * 4096 = 4194304 bytes (4 MB).
                        byte[] bs = new byte[1024 * 4096];
                        int realLength;
                        long readContent = 0;
                        while ((realLength = inputStream.read(bs)) != -1) {
                            outputStream.write(bs, 0, realLength);
                            readContent += realLength;
                            // a body of unknown length (-1) shows no progress
                            final long realProgress = totalLength > 0 ? (readContent * 100 / totalLength) : 0;
                            // With totalLength 20000000 and readContent 5000000, 5000000 * 100 /
                            // 20000000 gives 25 and the text reads 25/100; the product is computed
                            // as a long, so large files do not overflow it.
                            mBar.setProgress((int) realProgress);
                            mAc.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDetailTv.setText(realProgress + "/100");
                                }
                            });
                        }
                        inputStream.close();
                    } catch (IOException e) {
                        // a read or write that fails midway ends like a failed call
                        response.close();
                        // Reuses the failure path, so the callback gets onFailure and the dialog
                        // dismisses; the return skips storing the path and reporting success.
                        onFailure(call, e);
                        return;
                    }

                    // Reached only after the whole body has been written without an IOException.
                    SpApi.setAutomaticUpdateApkFileStr(apkFile.getAbsolutePath());

                    mAc.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mBack != null) {
                                mBack.onSuccess(mSaveFile);
                            }
                            dismiss();
                        }
                    });
                } else {
                    mAc.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mBack != null) {
                                mBack.onFailure();
                            }
                            dismiss();
                        }
                    });
                }
                // Closes the response after a success and after a non-2xx answer; the catch branch
                // has already closed it and returned.
                response.close();
            }
        });
    }

    /**
     * Prefers the app-specific directory on external storage when that storage is mounted;
     * otherwise uses an internal path of the same name and creates it if needed.
     */
    public static File getAppFilesDirectory(Context context, String type) {
        if (hasExternalStorage()) {
            return context.getExternalFilesDir(type);
        } else {
            File dir = context.getFileStreamPath(type);
            dir.mkdirs();
            return dir;
        }
    }

    public static boolean hasExternalStorage() {
        return TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            dismiss();
            // Cancelling the in-flight call makes OkHttp fail it, so the download's failure path
            // can still run and notify the callback after this dismiss.
            mHttpClient.dispatcher().cancelAll();
            if (mIsForceUpdate) {
                System.exit(0);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        mBar.setProgress(0);
        mDetailTv.setText("0/100");
        downLoad();
    }

    public interface DownLoadCallBack {

        void onSuccess(File apk);

        void onFailure();
    }
}

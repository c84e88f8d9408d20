/*
 * Shows a slide banner in a full-size ImageView. setLists resets the banner and starts a
 * background thread, which downloads each slide image in order and posts every decoded bitmap to
 * App's mHandler. Once two bitmaps exist, the mRotate runnable reposts itself to change the image
 * every INTERVAL milliseconds. The stop method and the posted callbacks share a generation
 * counter, which lets results from an earlier list be dropped. mBitmaps and mIndex have no lock,
 * so setLists and destory must run on the thread that runs mHandler.
 */
package com.dranorex.finwork.activity.newfrag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dranorex.finwork.App;
import com.dranorex.finwork.model.net.SlideRes;
import com.dranorex.finwork.net.NetworkTool;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 首页轮播图：下载各幻灯片图片，每3秒切换一张。
 */
public class HeadRota {

    private static final long INTERVAL = 3000;

    private final FrameLayout mMainV;
    private final ImageView mImgV;
    private final OkHttpClient mClient = NetworkTool.getInstance().newClient();
    private final ArrayList<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Position in mBitmaps of the bitmap now on screen; setLists resets it to 0.
     */
    private int mIndex;
    /** 每次 setLists 加一，旧的下载结果丢弃 */
    private int mGeneration;
    /**
     * Loader thread for the current list; each setLists replaces it and stop interrupts it.
     */
    private Thread mLoadThread;
    /** 正在进行的下载，停止时取消 */
    private volatile Call mCall;

    private final Runnable mRotate = new Runnable() {
        @Override
        public void run() {
            // Guards against an emptied list; returning without reposting ends the rotation loop.
            if (mBitmaps.size() == 0)
                return;
            // Wraps using the current size, so bitmaps that arrive later join the cycle. With 3
            // bitmaps, index 2 goes back to 0.
            mIndex = (mIndex + 1) % mBitmaps.size();
            mImgV.setImageBitmap(mBitmaps.get(mIndex));
            // Reposts itself, so rotation goes on until stop removes it from the handler.
            App.getInstance().mHandler.postDelayed(this, INTERVAL);
        }
    };

    public HeadRota(FragmentActivity ac) {
        mMainV = new FrameLayout(ac);
        mImgV = new ImageView(ac);
        mImgV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mMainV.addView(mImgV, new FrameLayout.LayoutParams(-1, -1));
    }

    public View getView() {
        return mMainV;
    }

    public void setLists(ArrayList<SlideRes.SlideItem> list) {
        // stop bumps the generation before the list is cleared, so bitmaps still queued from the
        // previous loader are ignored.
        stop();
        mBitmaps.clear();
        mIndex = 0;
        mImgV.setImageDrawable(null);
        if (list == null || list.size() == 0)
            return;

        // Captured after stop's increment. A posted bitmap is kept only if no later setLists or
        // stop has changed mGeneration since.
        final int generation = mGeneration;
        // Copied so the loader thread walks its own list even if the caller changes theirs later.
        final ArrayList<SlideRes.SlideItem> items = new ArrayList<>(list);
        mLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (SlideRes.SlideItem item : items) {
                    // The interrupt is checked only between slides; a download already running is
                    // ended by stop cancelling mCall.
                    if (Thread.currentThread().isInterrupted())
                        return;
                    final Bitmap bitmap = download(item.imgUrl);
                    // A failed or undecodable slide is skipped, so mBitmaps can hold fewer images
                    // than the list, still in list order.
                    if (bitmap == null)
                        continue;
                    App.getInstance().mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the handler thread, where the captured generation is
                            // compared with the current one.
                            if (generation == mGeneration)
                                addBitmap(bitmap);
                        }
                    });
                }
            }
        });
        mLoadThread.start();
    }

    private Bitmap download(String url) {
        try {
            Call call = mClient.newCall(new Request.Builder().url(url).build());
            // Stored so that stop, called from another thread, can cancel the request in progress.
            mCall = call;
            Response response = call.execute();
            try {
                // A non-success HTTP code gives null, and the finally block still closes the
                // response.
                if (!response.isSuccessful())
                    return null;
                byte[] bytes = response.body().bytes();
                // decodeByteArray returns null for bytes that are not an image, and the loader
                // treats that like a failed download.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Any failure becomes null, including the IOException thrown when stop cancels the
            // call.
            return null;
        }
    }

    private void addBitmap(Bitmap bitmap) {
        mBitmaps.add(bitmap);
        // The first bitmap is shown at once and the second starts the rotation timer. Later
        // bitmaps only join the list that mRotate cycles through.
        if (mBitmaps.size() == 1) {
            mImgV.setImageBitmap(bitmap);
        } else if (mBitmaps.size() == 2) {
            // 有第二张时开始轮播
            App.getInstance().mHandler.postDelayed(mRotate, INTERVAL);
        }
    }

    /** 停止轮播并取消下载 */
    private void stop() {
        // Makes every callback the old loader has already posted see a mismatched generation.
        mGeneration++;
        App.getInstance().mHandler.removeCallbacks(mRotate);
        if (mLoadThread != null) {
            // Interrupting ends the loop before its next slide; clearing the field lets setLists
            // start a fresh thread.
            mLoadThread.interrupt();
            mLoadThread = null;
        }
        // Read once into a local, because the loader thread may replace mCall at the same moment.
        Call call = mCall;
        if (call != null)
            call.cancel();
    }

    /**
     * Same as stop: the handler no longer reposts mRotate and any download in progress is
     * cancelled.
     */
    public void destory() {
        stop();
    }
}

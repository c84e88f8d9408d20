/*
 * Stand-in for the Umeng share SDK (not available here): open() hands the media to Android's own
 * share sheet (ACTION_SEND in a chooser) instead of the Umeng panel.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * onResult fires as soon as the chooser starts, whereas Umeng reports it after the share succeeds,
 * and onCancel is never called; the first display-list entry (WEIXIN if empty) only labels
 * callbacks. An image given by resource id yields onError instead of being shared, and a link's
 * description and thumbnail are dropped.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }

    public void open() {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : SHARE_MEDIA.WEIXIN;
        Intent send;
        try {
            send = buildIntent();
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (send == null) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException("no media to share"));
            }
            return;
        }
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    private Intent buildIntent() throws IOException {
        if (media instanceof UMWeb) {
            UMWeb web = (UMWeb) media;
            String title = web.getTitle();
            String text = title == null || title.length() == 0 ? web.getUrl() : title + "\n" + web.getUrl();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (title != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return intent;
        }
        if (media instanceof UMImage && ((UMImage) media).getBitmap() != null) {
            Bitmap bitmap = ((UMImage) media).getBitmap();
            File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            return intent;
        }
        return null;
    }
}

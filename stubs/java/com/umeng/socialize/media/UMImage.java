/*
 * Stand-in for the Umeng share SDK (not available here): an image given either as a resource id
 * or as a Bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Context context;
    private final int resId;
    private final Bitmap bitmap;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.resId = 0;
        this.bitmap = bitmap;
    }

    public Context getContext() {
        return context;
    }

    /** The resource id, or 0 when the image was given as a Bitmap. */
    public int getResId() {
        return resId;
    }

    /** The Bitmap, or null when the image was given as a resource id. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}

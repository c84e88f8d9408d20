/*
 * Working replacement for UltimateBar (zackratos): only the transparent status bar the app uses,
 * with the Kotlin-style UltimateBar.Companion.with(activity) entry point.
 */
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Companion.with(activity) returns a Builder whose create() gives a bar object. Its transparentBar
 * makes the window's status bar transparent and lets content lay out under it, but below Lollipop
 * it changes nothing. The builder's drawable is only stored for getStatusDrawable.
 */
public class UltimateBar {
    public static final Companion Companion = new Companion();

    private final Activity activity;
    private final Drawable statusDrawable;

    private UltimateBar(Builder builder) {
        this.activity = builder.activity;
        this.statusDrawable = builder.statusDrawable;
    }

    public Drawable getStatusDrawable() {
        return statusDrawable;
    }

    /** Lets the content draw under a fully transparent status bar. */
    public void transparentBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(flags);
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private Drawable statusDrawable;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder statusDrawable(Drawable drawable) {
            this.statusDrawable = drawable;
            return this;
        }

        public UltimateBar create() {
            return new UltimateBar(this);
        }
    }
}

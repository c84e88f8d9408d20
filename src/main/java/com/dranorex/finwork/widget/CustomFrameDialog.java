package com.dranorex.finwork.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

// SKELETON: to be written
public class CustomFrameDialog extends Dialog {

    public CustomFrameDialog(Context context) {
        super(context);
    }

    public void setContentView(View view, FrameLayout.LayoutParams params) {
    }

    public void setContentEnterAnimation(int animRes) {
    }

    public void setContentExitAnimation(int animRes) {
    }
}

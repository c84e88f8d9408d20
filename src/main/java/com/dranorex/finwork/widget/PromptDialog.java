package com.dranorex.finwork.widget;

import android.app.Dialog;
import android.content.Context;

// SKELETON: to be written
public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
    }

    public void setLeftButton(CharSequence text) {
    }

    public void setRightButton(CharSequence text) {
    }

    public void setMessage(CharSequence msg) {
    }

    public void setCallback(Callback callback) {
    }

    public interface Callback {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}

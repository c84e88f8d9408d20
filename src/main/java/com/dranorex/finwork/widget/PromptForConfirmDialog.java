package com.dranorex.finwork.widget;

import android.app.Dialog;
import android.content.Context;

// SKELETON: to be written
public class PromptForConfirmDialog extends Dialog {

    public PromptForConfirmDialog(Context context) {
        super(context);
    }

    public void setMessage(CharSequence msg) {
    }
}

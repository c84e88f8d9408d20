/*
 * Message dialog with a single button whose only action is dismissing it. There is no callback, so
 * a caller that wants to react to closing can use Dialog's dismiss listener.
 */
package com.dranorex.finwork.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranorex.finwork.R;

/**
 * 只有一个确定按钮的提示框
 */
public class PromptForConfirmDialog extends Dialog {

    private final TextView mMsgTv;

    public PromptForConfirmDialog(Context context) {
        super(context, R.style.DimDialogTheme);
        setContentView(R.layout.dialog_prompt_confirm);
        mMsgTv = findViewById(R.id.prompt_confirm_message);
        findViewById(R.id.prompt_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only the message is set here; the button's text is not set.
     */
    public void setMessage(CharSequence msg) {
        mMsgTv.setText(msg);
    }
}

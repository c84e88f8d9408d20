/*
 * Two-button confirmation dialog built from a layout. Both buttons share this onClick, which
 * closes the dialog before telling the callback which side was pressed. The setters only change
 * text, except setTitle, which also shows the title view.
 */
package com.dranorex.finwork.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranorex.finwork.R;

/**
 * 提示对话框：标题、内容、左右两个按钮（默认“取消”“确定”）
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    private final TextView mTitleTv;
    private final TextView mMessageTv;
    private final TextView mLeftBtn;
    private final TextView mRightBtn;
    private Callback mCallback;

    public PromptDialog(Context context) {
        super(context, R.style.DimDialogTheme);
        setContentView(R.layout.dialog_prompt);
        mTitleTv = findViewById(R.id.prompt_title);
        mMessageTv = findViewById(R.id.prompt_message);
        mLeftBtn = findViewById(R.id.prompt_left);
        mRightBtn = findViewById(R.id.prompt_right);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    /**
     * Replaces Dialog's window title with the layout's title view and makes that view visible.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
    }

    public void setLeftButton(CharSequence text) {
        mLeftBtn.setText(text);
    }

    public void setRightButton(CharSequence text) {
        mRightBtn.setText(text);
    }

    public void setMessage(CharSequence msg) {
        mMessageTv.setText(msg);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback runs; with no callback, a click only closes the dialog.
        dismiss();
        if (mCallback == null) {
            return;
        }
        if (v == mLeftBtn) {
            mCallback.onLeftButtonClick();
        } else {
            mCallback.onRightButtonClick();
        }
    }

    public interface Callback {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}

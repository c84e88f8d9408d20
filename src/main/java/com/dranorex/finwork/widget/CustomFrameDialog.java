/*
 * Dialog whose window and root FrameLayout both fill the screen, and the frame dismisses on any
 * click that reaches it. Optional enter and exit animations run on the single content view: show
 * starts the enter one, and dismiss plays the exit one before really closing. mExiting blocks
 * repeat dismisses until the real one happens.
 */
package com.dranorex.finwork.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.dranorex.finwork.R;

/**
 * 全屏宽的对话框，根布局为 FrameLayout；内容可带进入/退出动画，点内容以外的地方关闭
 */
public class CustomFrameDialog extends Dialog {

    private FrameLayout mFrame;
    private View mContentView;
    private int mEnterAnimRes;
    private int mExitAnimRes;
    /**
     * True while the exit animation runs; show resets it and the posted final dismiss clears it.
     */
    private boolean mExiting;

    public CustomFrameDialog(Context context) {
        super(context, R.style.DimDialogTheme);
        mFrame = new FrameLayout(context);
        mFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // super is used because this class's own setContentView places views inside the frame
        // instead of replacing it.
        super.setContentView(mFrame, new ViewGroup.LayoutParams(-1, -1));
        // -1 is MATCH_PARENT in both directions, so a tap anywhere outside the content reaches the
        // frame.
        getWindow().setLayout(-1, -1);
    }

    /**
     * This overload takes FrameLayout.LayoutParams, so a call whose params have another static
     * type reaches Dialog's setContentView and replaces the frame. Any previous content view is
     * removed first, so only one is held.
     */
    public void setContentView(View view, FrameLayout.LayoutParams params) {
        if (mContentView != null) {
            mFrame.removeView(mContentView);
        }
        mContentView = view;
        // 内容本身吃掉点击，不传给外层
        view.setClickable(true);
        mFrame.addView(view, params);
    }

    public void setContentEnterAnimation(int animRes) {
        mEnterAnimRes = animRes;
    }

    public void setContentExitAnimation(int animRes) {
        mExitAnimRes = animRes;
    }

    @Override
    public void show() {
        super.show();
        mExiting = false;
        if (mContentView != null && mEnterAnimRes != 0) {
            mContentView.startAnimation(AnimationUtils.loadAnimation(getContext(), mEnterAnimRes));
        }
    }

    @Override
    public void dismiss() {
        // With no content, no exit animation, or the dialog not showing, it closes at once.
        if (mContentView == null || mExitAnimRes == 0 || !isShowing()) {
            super.dismiss();
            return;
        }
        // A second dismiss during the exit animation is dropped, so the animation is not
        // restarted.
        if (mExiting) {
            return;
        }
        mExiting = true;
        Animation anim = AnimationUtils.loadAnimation(getContext(), mExitAnimRes);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后再真正关闭
                mFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        mExiting = false;
                        // CustomFrameDialog.super skips this override. Calling dismiss() here
                        // would start the exit animation again, because isShowing is still true
                        // and mExiting was just cleared.
                        CustomFrameDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentView.startAnimation(anim);
    }
}

/*
 * Shows the privacy notice as HTML in a WebView, with two buttons and a link to the policy. Either
 * button closes the dialog and then reports which one was pressed through Callback. The link opens
 * ExplainActivity with the policy page and leaves the dialog open.
 */
package com.dranorex.finwork.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.myutils.util.DensityUtils;
import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.app.ExplainActivity;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private WebView mWebView;
    private Button mLeftButton;
    private Button mRightButton;

    private Callback mCallback;

    public PrivacyDialog(Context context) {
        super(context, R.style.DimDialogTheme);
        // A touch outside closes the dialog without calling either button callback, so no choice
        // is reported in that case.
        setCanceledOnTouchOutside(true);
        initView(context);
        Window window = getWindow();
        window.setLayout((int) DensityUtils.dp2px(context, 240), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.DialogZoomAnim);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = view.findViewById(R.id.webView);
        mLeftButton = view.findViewById(R.id.btn_left);
        mRightButton = view.findViewById(R.id.btn_right);

        String appName = getContext().getString(R.string.app_name);
        // The app name is substituted into the string resource as a format argument before the
        // HTML is loaded.
        String html = getContext().getString(R.string.html_privacy, appName);
        // The charset is given in the MIME type because the encoding argument is null.
        mWebView.loadData(html, "text/html; charset=utf-8", null);

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);

        View linkTv = view.findViewById(R.id.tv_link);
        linkTv.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            // Both button branches dismiss before the callback runs, so a callback can show other
            // UI without this dialog on top.
            dismiss();
            if (mCallback != null) {
                mCallback.onLeftButtonClick();
            }
        } else if (id == R.id.btn_right) {
            dismiss();
            if (mCallback != null) {
                mCallback.onRightButtonClick();
            }
        } else if (id == R.id.tv_link) {
            getContext().startActivity(ExplainActivity.getLaunchIntent(getContext(), "隐私权政策", "https://company.example/m/privacyPolicy.html?a=2"));
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}

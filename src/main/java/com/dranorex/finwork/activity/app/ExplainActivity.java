/*
 * Shows a page under a title bar with a back button. The launch intent carries a title and a URL
 * as extras, and onCreate reads them back under the same keys to set the title and load the URL
 * into a WebView.
 */
package com.dranorex.finwork.activity.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.BackHeaderHelper;
import com.dranorex.finwork.base.BaseActivity;

/**
 * 说明页：标题 + 网页
 */
public class ExplainActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, ExplainActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        // Runs after setContentView because the header helper looks up its views in that layout.
        BackHeaderHelper.init(this).setTitle(getIntent().getStringExtra("title"));

        WebView webView = findViewById(R.id.webView);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

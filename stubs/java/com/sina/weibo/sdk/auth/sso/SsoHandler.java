/*
 * Stand-in for the Sina Weibo SDK (not available here): there is no Weibo client to log in
 * through, so authorize() reports that to the listener.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private final Activity activity;
    private final WeiboAuth auth;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.activity = activity;
        this.auth = auth;
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("未安装微博客户端"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // nothing to do: no login was started
    }
}

/*
 * Stand-in for the Sina Weibo SDK (not available here): the app's auth settings.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Only stores the four constructor values for its getters; nothing here starts a login.
 */
public class WeiboAuth {
    private final Context context;
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }
}

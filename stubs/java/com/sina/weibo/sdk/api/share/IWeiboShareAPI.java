/*
 * Stand-in for the Sina Weibo SDK (not available here): the share API the app calls.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public interface IWeiboShareAPI {
    boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException;

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    boolean sendRequest(SendMessageToWeiboRequest request);

    boolean registerApp();
}

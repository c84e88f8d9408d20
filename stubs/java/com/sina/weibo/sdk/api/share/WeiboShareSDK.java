/*
 * Stand-in for the Sina Weibo SDK (not available here): there is no Weibo client, so the API it
 * returns reports that and sends nothing.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new NoClientApi();
    }

    private static final class NoClientApi implements IWeiboShareAPI {
        @Override
        public boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException {
            throw new WeiboShareException("微博客户端未安装");
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }

        @Override
        public boolean sendRequest(SendMessageToWeiboRequest request) {
            return false;
        }

        @Override
        public boolean registerApp() {
            return false;
        }
    }
}

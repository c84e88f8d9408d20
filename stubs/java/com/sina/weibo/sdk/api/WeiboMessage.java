/*
 * Stand-in for the Sina Weibo SDK (not available here): a message carrying one media object.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public ImageObject mediaObject;
}

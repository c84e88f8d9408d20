/*
 * Stand-in for the Sina Weibo SDK (not available here): error reported when sharing cannot run.
 */
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
    public WeiboShareException() {
        super();
    }

    public WeiboShareException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the Umeng share SDK (not available here): sharing goes through Android's own
 * share sheet, so there is no result to forward and onActivityResult does nothing.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing to do: the system share sheet reports no result
    }
}

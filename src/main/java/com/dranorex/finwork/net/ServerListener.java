/*
 * Completion callback of NetworkTool. It receives a parsed or placeholder response, never null.
 */
package com.dranorex.finwork.net;

public interface ServerListener {
    void onCompleted(BaseResponse response);
}

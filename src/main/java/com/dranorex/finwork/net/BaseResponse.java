/*
 * Base of the response types. Gson fills returnCode and errMsg, and isSuccess holds only when
 * returnCode equals the literal compared below.
 */
package com.dranorex.finwork.net;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String returnCode;
    public String errMsg;

    public boolean isSuccess() {
        return "00000".equals(returnCode);
    }

    public String getErrMsg() {
        return errMsg;
    }
}

/*
 * Save response that carries only BaseResponse's returnCode and errMsg.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseResponse;

public class SaveWorkRes extends BaseResponse {

    private static final long serialVersionUID = 1L;
}

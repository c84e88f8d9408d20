/*
 * Login information response with no fields beyond those of BaseResponse.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseResponse;

public class LoginInformationRes extends BaseResponse {

    private static final long serialVersionUID = 1L;
}

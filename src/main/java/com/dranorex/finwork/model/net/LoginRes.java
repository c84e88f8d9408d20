/*
 * Login answer: the session id sid and the user record userPO.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.model.po.TUserPO;
import com.dranorex.finwork.net.BaseResponse;

public class LoginRes extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public String sid;
    public TUserPO userPO;
}

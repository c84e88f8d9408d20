/*
 * Builds request objects and sends them through NetworkTool.serve on the client the caller passes
 * in. Cancelling that client's calls therefore also cancels these requests.
 */
package com.dranorex.finwork.api;

import com.dranorex.finwork.model.net.CheckAuzPwdReq;
import com.dranorex.finwork.model.net.GetShareReq;
import com.dranorex.finwork.net.NetworkTool;
import com.dranorex.finwork.net.ServerListener;
import com.dranorex.finwork.util.CommonUtils;

import okhttp3.OkHttpClient;

public class ServerApi {

    /** 校验授权密码（RSA加密后发送） */
    public static void checkAuzPwd(OkHttpClient client, String userId, String pwd, ServerListener listener) {
        CheckAuzPwdReq req = new CheckAuzPwdReq();
        req.userId = userId;
        // Only the encrypted form of the password is put into the request.
        req.olsdpasswd = CommonUtils.encryptRSA(pwd);
        NetworkTool.getInstance().serve(client, req, null, listener);
    }

    public static void getShareCode(OkHttpClient client, GetShareReq req, ServerListener listener) {
        NetworkTool.getInstance().serve(client, req, null, listener);
    }
}

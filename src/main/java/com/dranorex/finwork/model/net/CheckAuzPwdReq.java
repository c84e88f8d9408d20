/*
 * Request that posts a user id and an already encrypted password to the checkAuzPwd path under the
 * base URL, and expects a plain BaseResponse.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseRequest;
import com.dranorex.finwork.net.BaseResponse;
import com.dranorex.finwork.net.ServerJsonUtils;

import org.json.JSONObject;

public class CheckAuzPwdReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String olsdpasswd;

    @Override
    public String getUrl() {
        return super.getUrl() + "/WebBasePc/checkAuzPwd/";
    }

    @Override
    public Class<BaseResponse> getResponseType() {
        return BaseResponse.class;
    }

    @Override
    public JSONObject contentToJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        ServerJsonUtils.put(jsonObject, "userId", this.userId);
        // The JSON key is the string literal, not the field name, so renaming the field does not
        // change the request body.
        ServerJsonUtils.put(jsonObject, "olsdpasswd", this.olsdpasswd);
        return jsonObject;
    }

    @Override
    public String getAppId() {
        return "0x1403";
    }
}

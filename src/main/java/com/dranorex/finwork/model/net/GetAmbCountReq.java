/*
 * Request to the getAmbCount path under the base URL, answered by GetAmbCountRes. Its body is an
 * empty JSON object, so it carries no fields of its own.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseRequest;

import org.json.JSONObject;

public class GetAmbCountReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    @Override
    public String getUrl() {
        return super.getUrl() + "/AppDataWs/getAmbCount/";
    }

    @Override
    public Class<GetAmbCountRes> getResponseType() {
        return GetAmbCountRes.class;
    }

    @Override
    public JSONObject contentToJson() throws Exception {
        return new JSONObject();
    }

    @Override
    public String getAppId() {
        return "0x76";
    }
}

/*
 * Request to the getAmbOrShCount path under the base URL, answered by GetAmbOrShCountRes. Its body
 * is an empty JSON object, so it carries no fields of its own.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseRequest;

import org.json.JSONObject;

public class GetAmbOrShCountReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    @Override
    public String getUrl() {
        return super.getUrl() + "/AppDataWs/getAmbOrShCount/";
    }

    @Override
    public Class<GetAmbOrShCountRes> getResponseType() {
        return GetAmbOrShCountRes.class;
    }

    @Override
    public JSONObject contentToJson() throws Exception {
        return new JSONObject();
    }

    @Override
    public String getAppId() {
        return "0x75";
    }
}

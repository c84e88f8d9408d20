/*
 * Request to the getShareCode path under the base URL, answered by GetShareRes. The appName field
 * is its only input.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseRequest;
import com.dranorex.finwork.net.ServerJsonUtils;

import org.json.JSONObject;

public class GetShareReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    public String appName;

    @Override
    public String getUrl() {
        return super.getUrl() + "/AppDataWs/getShareCode/";
    }

    @Override
    public Class<GetShareRes> getResponseType() {
        return GetShareRes.class;
    }

    @Override
    public JSONObject contentToJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // The only key sent; if appName is left unset, its null value is what goes to
        // ServerJsonUtils.put.
        ServerJsonUtils.put(jsonObject, "appName", this.appName);
        return jsonObject;
    }

    @Override
    public String getAppId() {
        return "0x70";
    }
}

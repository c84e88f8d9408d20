/*
 * Builds the request that fetches the app version: the caller's versionCode and appType go into
 * the JSON body, and the endpoint path is appended to the shared base URL from BaseRequest.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.BuildConfig;
import com.dranorex.finwork.net.BaseRequest;
import com.dranorex.finwork.net.ServerJsonUtils;

import org.json.JSONObject;

public class GetVersionReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    public String versionCode;
    public String appType;

    @Override
    public String getUrl() {
        return super.getUrl() + "/AppDataWs/fetchAppVersion/";
    }

    @Override
    public Class<GetVersionRes> getResponseType() {
        return GetVersionRes.class;
    }

    @Override
    public JSONObject contentToJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        ServerJsonUtils.put(jsonObject, "versionCode", this.versionCode);

        // In any build flavor other than the one compared here, appType is overwritten with "4"
        // before sending, so this method also changes the field; only that flavor sends the
        // caller's value, under the key versionType.
        if (!BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")) {
            this.appType = "4";
        }

        ServerJsonUtils.put(jsonObject, "versionType", this.appType);
        return jsonObject;
    }

    @Override
    public String getAppId() {
        return "0x66"; // 102
    }
}

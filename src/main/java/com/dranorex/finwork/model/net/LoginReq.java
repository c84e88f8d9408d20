/*
 * Request that posts a cellphone number and a password to the login path under the base URL,
 * answered by LoginRes. It also overrides two base-class hooks, described below.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseRequest;
import com.dranorex.finwork.net.ServerJsonUtils;

import org.json.JSONObject;

public class LoginReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    public String cellphone;
    public String password;

    @Override
    public String getUrl() {
        return super.getUrl() + "/WebBasePc/login/";
    }

    @Override
    public Class<LoginRes> getResponseType() {
        return LoginRes.class;
    }

    @Override
    public JSONObject contentToJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        ServerJsonUtils.put(jsonObject, "cellphone", this.cellphone);
        ServerJsonUtils.put(jsonObject, "password", this.password);
        return jsonObject;
    }

    @Override
    public String getAppId() {
        return "0x1401";
    }

    /**
     * Hook that BaseRequest reads; this request answers true, and the next hook hands back the
     * cellphone being sent.
     */
    @Override
    public boolean reWriteDepartId() {
        return true;
    }

    @Override
    public String reWriteCellphone() {
        return cellphone;
    }
}

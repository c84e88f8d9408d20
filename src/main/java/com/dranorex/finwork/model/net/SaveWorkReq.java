/*
 * Request to the saveWorkFunction path under the base URL, answered by SaveWorkRes. Its JSON body
 * has a single key, jsonStr, holding whatever string the caller puts in that field.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseRequest;
import com.dranorex.finwork.net.ServerJsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SaveWorkReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    public String jsonStr;

    @Override
    public String getUrl() {
        return super.getUrl() + "/AppDataWs/saveWorkFunction/";
    }

    @Override
    public Class<SaveWorkRes> getResponseType() {
        return SaveWorkRes.class;
    }

    @Override
    public JSONObject contentToJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        ServerJsonUtils.put(jsonObject, "jsonStr", this.jsonStr);
        return jsonObject;
    }

    @Override
    public String getAppId() {
        return "0x71";
    }

    /** 工作台四个位置的功能id，空位为"" */
    public static class FunctionData {
        /**
         * Holder for the slot ids. This request sends only jsonStr, so any FunctionData must be
         * turned into that string by the caller.
         */
        public ArrayList<String> functionIds;
    }
}

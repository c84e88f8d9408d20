/*
 * Reports device and client details at login: the fields are filled from android.os.Build and the
 * App instance, then written one by one into the JSON body, and the versionId override replaces
 * the base default.
 */
package com.dranorex.finwork.model.net;

import android.os.Build;

import com.dranorex.finwork.App;
import com.dranorex.finwork.net.BaseRequest;
import com.dranorex.finwork.net.BaseResponse;
import com.dranorex.finwork.net.ServerJsonUtils;

import org.json.JSONObject;

public class LoginInformationReq extends BaseRequest {

    /**
     * Every field gets its value when the object is constructed, so App.getInstance() must already
     * exist at that point, and the memory and network figures describe that moment, not the moment
     * the request is sent.
     */
    public String machine = "andriod";// 手机操作系统
    public String systemVersion = Build.VERSION.RELEASE; // 手机版本
    public String ZJBVersion = "3.9.12_R21283_112";// 资金宝版本号
    /**
     * Kept as a string, with the same number that appears inside ZJBVersion.
     */
    public String ZJBSVNNumber = Integer.toString(21283);
    public String phoneTotalCapacity = App.getInstance().getTotalInternalMemorySize();
    public String phoneAvailableCapacity = App.getInstance().getAvailableInternalMemorySize();// 手机存储空间
    public String networkStatus = App.getInstance().getNetworkStatus();// 网络状态/3G//4G；
    public String model = Build.MODEL;// 手机型号

    @Override
    public String getUrl() {
        return super.getUrl() + "/WebBasePc/loginInformation/";
    }

    @Override
    public Class<? extends BaseResponse> getResponseType() {
        return LoginInformationRes.class;
    }

    @Override
    public JSONObject contentToJson() throws Exception {
        JSONObject jsonObject = new JSONObject();
        ServerJsonUtils.put(jsonObject, "machine", this.machine);
        ServerJsonUtils.put(jsonObject, "systemVersion", this.systemVersion);
        ServerJsonUtils.put(jsonObject, "ZJBVersion", this.ZJBVersion);
        ServerJsonUtils.put(jsonObject, "ZJBSVNNumber", this.ZJBSVNNumber);
        ServerJsonUtils.put(jsonObject, "phoneTotalCapacity", this.phoneTotalCapacity);
        ServerJsonUtils.put(jsonObject, "phoneAvailableCapacity", this.phoneAvailableCapacity);
        ServerJsonUtils.put(jsonObject, "networkStatus", this.networkStatus);
        ServerJsonUtils.put(jsonObject, "model", this.model);
        return jsonObject;
    }

    @Override
    public String getAppId() {
        return "0x1402"; // 5122
    }

    @Override
    public String reWriteVersionId() {
        return "1.4.9.1";
    }
}

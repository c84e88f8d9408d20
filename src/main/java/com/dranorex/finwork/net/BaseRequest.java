/*
 * Shared base for the app's server requests: a subclass supplies the endpoint, app id, response
 * class and its own JSON fields, and toJson merges them with session data into one string sent as
 * the form field content. For example, GetVersionReq posts to mHost +
 * "/dataMining/rest/AppDataWs/fetchAppVersion/".
 */
package com.dranorex.finwork.net;

import com.android.myutils.net.HttpRequestParams;
import com.dranorex.finwork.App;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public abstract class BaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public String getUrl() {
        return App.getInstance().mHost + "/dataMining/rest";
    }

    public abstract String getAppId();

    /**
     * 通常返回null，当需要指定fileType时，才重写此方法。
     */
    public String getFileType() {
        return null;
    }

    public abstract Class<? extends BaseResponse> getResponseType();

    public abstract JSONObject contentToJson() throws Exception;

    /**
     * 返回需要通过form表单方式发送到服务器的文件
     */
    public List<File> contentFileList() {
        return null;
    }

    public List<String> contentFiles() {
        return null;
    }

    public String contentFilesSingle(){
        return null;
    }

    /**
     * The files from contentFileList go out as repeated "files" parameters beside content; a null
     * list sends content alone.
     */
    public HttpRequestParams toHttpRequestParams() throws Exception {
        HttpRequestParams params = new HttpRequestParams();
        params.addParameter("content", toJson());
        List<File> files = contentFileList();
        if (files != null) {
            for (File file : files) {
                params.addParameter("files", file);
            }
        }
        return params;
    }

    /**
     * Only the content field is sent on this path; contentFileList is not read here.
     */
    public RequestBody toOkHttpRequestParams() throws Exception {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("content", toJson());
        return builder.build();
    }

    /**
     * Subclass fields are built first and the shared keys added after. sid is always read from
     * App.getInstance().mSession, cellphone comes from mSession.userId unless reWriteCellphone is
     * overridden, and departId needs mSession.userPO unless reWriteDepartId returns true.
     */
    public String toJson() throws Exception {
        JSONObject jsonObject = contentToJson();
        ServerJsonUtils.put(jsonObject, "appId", getAppId());
        ServerJsonUtils.put(jsonObject, "fileType", getFileType());
        ServerJsonUtils.put(jsonObject, "sid", App.getInstance().mSession.sid);
        ServerJsonUtils.put(jsonObject, "cellphone", reWriteCellphone());
        ServerJsonUtils.put(jsonObject, "versionId", reWriteVersionId());

        if (!reWriteDepartId()) {
            ServerJsonUtils.put(jsonObject, "departId", App.getInstance().mSession.userPO.departId);
        }
        // contentFiles is called twice here, so an override should return the same list on both
        // calls.
        if (contentFiles() != null) {
            ServerJsonUtils.put(jsonObject, "byteCodeFiles", contentFiles());
        }
        ServerJsonUtils.put(jsonObject, "appName", "资金保");
        return jsonObject.toString();
    }

    public boolean reWriteDepartId() {
        // 有些特殊的请求，不需要在json里面传departId
        return false;
    }

    public String reWriteCellphone() {
        return App.getInstance().mSession.userId;
    }

    public String reWriteVersionId() {
        return "1.4";
    }
}

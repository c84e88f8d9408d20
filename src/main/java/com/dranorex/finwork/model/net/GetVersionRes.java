/*
 * Version answer: version code and name, package URL, a force-update flag and a text content
 * field.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseResponse;

public class GetVersionRes extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /** 最新版本号 */
    public String versionCode;
    public String versionName;
    public String apkUrl;
    public boolean forceUpdate;
    public String content;
}

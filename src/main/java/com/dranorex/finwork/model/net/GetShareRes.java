/*
 * Response to GetShareReq, whose nested shareData holds the returned share code and share URL as
 * strings.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseResponse;

import java.io.Serializable;

public class GetShareRes extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public GetShareData shareData;

    public static class GetShareData implements Serializable {
        public String shareCode;
        public String shareUrl;
    }
}

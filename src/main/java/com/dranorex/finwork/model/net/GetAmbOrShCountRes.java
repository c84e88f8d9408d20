/*
 * Response to GetAmbOrShCountReq. Its nested Data object holds pay, receivables, contract and amb,
 * all kept as strings rather than numbers.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseResponse;

import java.io.Serializable;

public class GetAmbOrShCountRes extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public Data mData;

    public static class Data implements Serializable {
        public String pay;
        public String receivables;
        public String contract;
        /** 预算超标预警数 */
        public String amb;
    }
}

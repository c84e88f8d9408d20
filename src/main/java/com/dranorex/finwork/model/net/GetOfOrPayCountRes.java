/*
 * Response to GetOfOrPayCountReq that holds three string values, cost, office and incomeCount, in
 * the nested Data object.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseResponse;

import java.io.Serializable;

public class GetOfOrPayCountRes extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public Data mData;

    public static class Data implements Serializable {
        public String cost;
        public String office;
        public String incomeCount;
    }
}

/*
 * Response to GetWorkReq, carrying a list of function id strings.
 */
package com.dranorex.finwork.model.net;

import com.dranorex.finwork.net.BaseResponse;

import java.util.ArrayList;

public class GetWorkRes extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public ArrayList<String> functionIds;
}

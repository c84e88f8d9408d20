/*
 * Session data: sid, login user id, user record and home-page unhandled total. userPO starts out
 * as an empty record.
 */
package com.dranorex.finwork.model;

import com.dranorex.finwork.model.po.TUserPO;

public class Session {
    public String sid;
    /** 登录手机号 */
    public String userId;
    public TUserPO userPO = new TUserPO();
    /** 首页未处理总数 */
    public int unHandleTotalNum;
}

/*
 * Serializable record of the signed-in user. Its authtype string is what CommonUtils.hasAuthtype
 * and hasAuthtypeNew search, and TestUtil.signIn builds one.
 */
package com.dranorex.finwork.model.po;

import java.io.Serializable;

public class TUserPO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String userName;
    public String departId;
    public String departName;
    /** 逗号分隔的权限码 */
    public String authtype;
    public String chartTitle;
    public String homeTitle;
    /** "r,g,b" */
    public String color;
    public boolean productType;
}

/*
 * Data for one function tile: icon, label, target class, saved id, selection flag and badge count.
 */
package com.dranorex.finwork.activity.newfrag;

/**
 * 功能格子的数据
 */
public class MultiData {
    public int icon;
    public String funText;
    public Class<?> classTag;
    /** 工作台保存用的功能id */
    public String englishName;
    public boolean isSelect;
    /** 角标数 */
    public int corner;
}

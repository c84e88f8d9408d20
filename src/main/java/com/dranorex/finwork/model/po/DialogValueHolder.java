/*
 * Name and integer id pair that ChooseDialog lists and returns on a click.
 */
package com.dranorex.finwork.model.po;

/**
 * 选择对话框的一项
 */
public class DialogValueHolder {
    public String name;
    public int id;
}

/*
 * Lists the broadcast types, each with a code, a description and a class name that starts as null.
 * MkBroadSend sets a type's class name to the action it sends, and the receiver maps an incoming
 * action back to its type through getBroadIntent.
 */
package com.raldeno.bskang.mkbroad;

/**
 * 跳转标记
 */
public enum MkBroadIntent {
    NOT(-1,"未知",null)//未知
    ,FIRST_CLASS(0,"首页分类点击跳转",null)//跳转
    ,CHANGE_DATA(1,"用户修改数据",null)
    ,NEW_CART(2,"购物车数据改变",null)//购物车数据改变
    ,PAY_SUCCESS(3,"微信支付成功",null);
    private int code;
    private String description;
    private String className;


    MkBroadIntent(int code, String description, String className) {
        this.code = code;
        this.description = description;
        this.className = className;
    }

    /**
     * Scans the constants in declaration order and returns the first whose class name equals the
     * given string, or NOT if none match; constants whose class name is still null never match.
     */
    public static MkBroadIntent getBroadIntent(String className) {
        MkBroadIntent getNow = NOT;
        for (MkBroadIntent intentNow : MkBroadIntent.values()) {
            if (className.equals(intentNow.getClassName())) {
                getNow = intentNow;
                break;
            }
        }
        return getNow;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}

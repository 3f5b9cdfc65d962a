/*
 * Maps codes for the page that opened search to constants with a label, 0 for the home page, 1 for
 * the category page and -1 for unknown; getSearchEnum converts a code.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：区分是哪个页面跳转到搜索页
 * 
 */
public enum MkSearchEnum {

    UNKOWN(-1, "未知"), FIRST(0, "首页搜索"), CLASS(1, "分类搜索");

    /**
     * 描述：传入所点击界面标记
     */
    public static MkSearchEnum getSearchEnum(int state) {
        // Reads the private state field directly rather than calling getState; an unmatched code
        // such as 2 returns UNKOWN.
        MkSearchEnum searchEnum = UNKOWN;
        for (MkSearchEnum mkSearchEnum : MkSearchEnum.values()) {
            if (mkSearchEnum.state == state) {
                searchEnum = mkSearchEnum;
                break;
            }
        }
        return searchEnum;
    }

    /** 状态 */
    private int    state;
    /** 描述 */
    private String description;

    private MkSearchEnum(int state, String description) {
        this.state = state;
        this.description = description;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}

/*
 * The main screen's bottom tabs: home, category, cart and mine. Types 0 to 3 match their
 * declaration order, and each description is the tab's title. The setters change the shared
 * constant.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：主界面底部tab，描述作为标题
 * 
 */
public enum MkTabMainEnum {

    FIRST_PAGE(0, "首页"), MARKET_ClASS(1, "分类"), SHOP_CAR(2, "购物车"), ABOUT_MINE(3, "我的");

    /** 描述 */
    private String description;
    /** 类型 */
    private int    type;

    private MkTabMainEnum(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}

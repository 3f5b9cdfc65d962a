/*
 * Sort orders for product lists: by sales, price high to low and price low to high. Their types, 1
 * to 3, are sent as sortCols. The types start at 1, so each equals ordinal() + 1, not ordinal().
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：商品列表排序，类型作为sortCols发给服务器
 * 
 */
public enum MkScreenEnum {

    SCREEN_SALES(1, "销量"), SCREEN_HEIGHT(2, "价格从高到低"), SCREEN_LOW(3, "价格从低到高");

    /** 描述 */
    private String description;
    /** 类型 */
    private int    type;

    private MkScreenEnum(int type, String description) {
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

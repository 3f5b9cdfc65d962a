package com.raldeno.bskang.mksenum;

/**
 * 类描述：宝贝详情——加入购物车——规格的弹出选择框按钮显示
 * 
 */
public enum MkMarketDialogEnum {

    /**
     * This enum has no lookup method; callers compare the constants or use getType.
     */
    TREASURE_CAR(0, "加入购物车"), TREASURE_BUY(1, "立即购买");

    /** 类型 **/
    private int    type;
    /** 描述 **/
    private String description;

    private MkMarketDialogEnum(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing this value affects every user of the shared constant.
     */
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

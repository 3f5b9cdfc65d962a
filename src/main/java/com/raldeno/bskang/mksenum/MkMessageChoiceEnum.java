/*
 * Picks which message list is shown: order 0, shop 1, system 2, each with a display name. Because
 * the types follow declaration order, each type equals ordinal(). The setters change the shared
 * constant.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：我的消息显示的界面
 * 
 */
public enum MkMessageChoiceEnum {

    MSG_ORDER(0, "订单消息"), MSG_SHOP(1, "店铺消息"), MSG_SYS(2, "系统消息");

    /** 描述 */
    private String description;
    /** 类型 */
    private int    type;

    private MkMessageChoiceEnum(int type, String description) {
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

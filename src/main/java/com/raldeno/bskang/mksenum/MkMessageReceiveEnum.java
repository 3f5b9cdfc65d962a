/*
 * Maps received-message type codes to constants with a label; getMessageType converts an int code
 * into one of them.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：接受消息的类型
 */
public enum MkMessageReceiveEnum {

    /**
     * Codes 1..4 are valid; anything else maps to UNKNOW.
     */
    UNKNOW(-1, "未知"), MSG_SYS(1, "系统消息"), MSG_ORDER(2, "订单消息"), MSG_PLAT(3, "平台消息"), MSG_SHOP(4, "商家版系统消息"),;

    public static MkMessageReceiveEnum getMessageType(int state) {
        // The scan stops at the first constant whose state equals the input, so 3 returns MSG_PLAT
        // and -1 matches UNKNOW directly.
        MkMessageReceiveEnum msgEnum = UNKNOW;
        for (MkMessageReceiveEnum receiveEnum : MkMessageReceiveEnum.values()) {
            if (receiveEnum.getState() == state) {
                msgEnum = receiveEnum;
                break;
            }
        }
        return msgEnum;
    }

    /** 状态 */
    private int    state;
    /** 描述 */
    private String description;

    /**
     * The state values -1 and 1 to 4 are distinct, so each code has at most one match.
     */
    private MkMessageReceiveEnum(int state, String description) {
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

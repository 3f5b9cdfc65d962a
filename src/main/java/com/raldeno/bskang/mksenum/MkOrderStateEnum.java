/*
 * Maps order state codes to constants with a label; getOrderState turns a code into a constant and
 * uses UNKNOWEN when none matches.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：订单的状态
 */
public enum MkOrderStateEnum {

    PAY(0, "待付款"), // 已经提交订单，待付款
    SEND(1, "待发货"), // 已经付款，等待发货
    ISSEND(2, "已发货"), // 已经发货
    /**
     * RECEIVE shares code 2 with ISSEND. getOrderState stops at the first match in declaration
     * order, so a lookup of 2 always gives ISSEND and never RECEIVE.
     */
    RECEIVE(2, "待收货"), // 已经发货，待收货
    FINISH(3, "已完成"), // 已经发货且收货，订单完成
    CANCEL(4, "已取消"), // 订单被取消
    REFUND(5, "退款"), // 进行退款中
    UNKNOWEN(-1, "未知");

    public static MkOrderStateEnum getOrderState(Integer state) {
        MkOrderStateEnum stateEnum = UNKNOWEN;
        for (MkOrderStateEnum stateNow : MkOrderStateEnum.values()) {
            // The argument is unboxed before the comparison, so a null argument throws
            // NullPointerException instead of returning UNKNOWEN.
            if (state.intValue() == stateNow.getState()) {
                stateEnum = stateNow;
                break;
            }
        }
        return stateEnum;
    }

    /** 描述 */
    private String  description;
    /** 状态 */
    private Integer state;

    private MkOrderStateEnum(Integer state, String description) {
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

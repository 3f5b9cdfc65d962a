/*
 * Maps refund status codes to constants with a label, 0 for not refunded, 1 for refunded and -1
 * for unknown; getRefundEnum converts a code.
 */
package com.raldeno.bskang.mksenum;

public enum MkOrderRefundEnum {

    UNKNOWN(-1, "未知"), REFUND_NOT(0, "未退款"), REFUND_YES(1, "已退款");

    public static MkOrderRefundEnum getRefundEnum(int state) {
        // A code with no match, such as 2, returns UNKNOWN, so the result is never null.
        MkOrderRefundEnum refundNow = UNKNOWN;
        for (MkOrderRefundEnum nowRefund : MkOrderRefundEnum.values()) {
            if (state == nowRefund.getState()) {
                refundNow = nowRefund;
                break;
            }
        }
        return refundNow;
    }

    /** 描述 */
    private String description;

    /** 状态 */
    private int    state;

    MkOrderRefundEnum(int state, String description) {
        this.state = state;
        this.description = description;
    }

    public int getState() {
        return state;
    }

    /**
     * getRefundEnum matches on state, so changing it on a shared constant changes lookups for
     * every caller.
     */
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

/*
 * Maps review status codes to constants with a label, 1 for reviewed, 0 for not reviewed and -1
 * for unknown; getReviewState converts a code.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：是否已经评价
 * 
 */
public enum MkOrderReviewEnum {

    REVIEW_YES(1, "已评价"), REVIEW_NOT(0, "未评价"), UNKNOWN(-1, "未知");

    public static MkOrderReviewEnum getReviewState(int reviewState) {
        // REVIEW_YES comes first in declaration order, but the codes are distinct, so order does
        // not change the result; 0 returns REVIEW_NOT and 9 returns UNKNOWN.
        MkOrderReviewEnum reviewEnum = UNKNOWN;
        for (MkOrderReviewEnum nowState : MkOrderReviewEnum.values()) {
            if (reviewState == nowState.getState()) {
                reviewEnum = nowState;
                break;
            }
        }
        return reviewEnum;
    }

    /** 描述 */
    private String description;
    /** 状态 */
    private int    state;

    private MkOrderReviewEnum(int state, String description) {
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

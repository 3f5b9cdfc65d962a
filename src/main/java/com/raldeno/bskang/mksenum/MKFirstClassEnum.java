/*
 * Maps the int codes 0 to 3, which record the screen a selection list was opened from, to
 * constants with a display label; getClassEnum turns a code back into a constant.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：选择列表来自哪个界面
 * 
 */
public enum MKFirstClassEnum {

    UNKOWN(0, "未知"), PRECIOUS_DETAIL(1, "宝贝详情"), SHOP_DETAIL(2, "店铺详情"), ACTIVITY_DETAIL(3, "活动详情");

    /**
     * 描述：传入所点击界面标记
     */
    public static MKFirstClassEnum getClassEnum(int state) {
        // The scan runs in declaration order. Codes outside 0..3, for example 7 or -1, fall back
        // to UNKOWN, and 0 also yields UNKOWN by a direct match.
        MKFirstClassEnum classEnum = UNKOWN;
        for (MKFirstClassEnum firstClassEnum : MKFirstClassEnum.values()) {
            if (firstClassEnum.state == state) {
                classEnum = firstClassEnum;
                break;
            }
        }
        return classEnum;
    }

    /** 状态 */
    private int    state;
    /** 描述 */
    private String description;

    private MKFirstClassEnum(int state, String description) {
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

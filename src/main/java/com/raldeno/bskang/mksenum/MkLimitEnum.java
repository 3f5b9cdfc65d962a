/*
 * Maps sold-out status codes to constants with a label, 0 for not sold out, 1 for sold out and -1
 * for unknown; getLimitEnum converts a code.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：是否已售完
 * 
 */
public enum MkLimitEnum {

    UNKWN(-1, "未知"), SELL_IN(0, "未售完"), SELL_OUT(1, "已售完");

    public static MkLimitEnum getLimitEnum(int type) {
        // The first matching code wins; unknown codes such as 2 give UNKWN instead of null.
        MkLimitEnum limit = UNKWN;
        for (MkLimitEnum limitEnum : MkLimitEnum.values()) {
            if (type == limitEnum.getType()) {
                limit = limitEnum;
                break;
            }
        }
        return limit;
    }

    /** 描述 */
    private String description;
    /**
     * The status code that getLimitEnum matches against.
     */
    private int    type;

    private MkLimitEnum(int type, String description) {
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

/*
 * Turns a record's income or expense flag into the sign shown before its amount: 0 gives "+", 1
 * gives "-", and getFlagEnum maps any other value to UNKOWN, which has an empty prefix. The
 * setters change the constant for every user of it.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：积分、余额记录的收支标记，描述显示在数额前面
 * 
 */
public enum MkIngralFlagEnum {

    UNKOWN(-1, ""), ADD(0, "+"), MINUS(1, "-");

    /**
     * An unmatched type returns UNKOWN.
     */
    public static MkIngralFlagEnum getFlagEnum(int type) {
        // Scans values() in declaration order and stops at the first match. For example,
        // getFlagEnum(1) gives MINUS and getFlagEnum(7) gives UNKOWN.
        MkIngralFlagEnum result = UNKOWN;
        for (MkIngralFlagEnum value : MkIngralFlagEnum.values()) {
            if (value.getType() == type) {
                result = value;
                break;
            }
        }
        return result;
    }

    /** 描述 */
    private String description;
    /** 类型 */
    private int    type;

    private MkIngralFlagEnum(int type, String description) {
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

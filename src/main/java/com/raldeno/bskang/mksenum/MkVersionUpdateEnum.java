/*
 * Maps version update codes to constants with a label, 0 for no update, 1 for update available, 2
 * for forced update and -1 for unknown; getVersionUpdate converts a code.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：版本是否需要更新
 */
public enum MkVersionUpdateEnum {

    UNKNOWN(-1, "未知"), NOT(0, "不需要更新"), YES(1, "需要更新"), FORCE(2, "强制更新");

    public static MkVersionUpdateEnum getVersionUpdate(int state) {
        // Codes outside -1..2, such as 3, fall back to UNKNOWN, so the caller never gets null and
        // must handle UNKNOWN itself.
        MkVersionUpdateEnum updateEnum = UNKNOWN;
        for (MkVersionUpdateEnum versionEnum : MkVersionUpdateEnum.values()) {
            if (versionEnum.getState() == state) {
                updateEnum = versionEnum;
                break;
            }
        }
        return updateEnum;
    }

    /** 状态 */
    private int    state;
    /** 描述 */
    private String description;

    private MkVersionUpdateEnum(int state, String description) {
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

/*
 * Maps gender codes, held as strings, to constants with a display label; getSexEnum converts a
 * string code back.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：性别显示
 * 
 */
public enum MkSexEnum {

    UNKOWN("-1", "未知"), MAN("1", "男"), WOMAN("2", "女");

    public static MkSexEnum getSexEnum(String state) {
        MkSexEnum sexEnum = UNKOWN;
        for (MkSexEnum mkSexEnum : MkSexEnum.values()) {
            // Compares with String.equals on the constant's own type, so a null input matches
            // nothing and yields UNKOWN. Only exact text matches: "1" gives MAN, but " 1" gives
            // UNKOWN.
            if (mkSexEnum.getType().equals(state)) {
                sexEnum = mkSexEnum;
                break;
            }
        }
        return sexEnum;
    }

    /** 描述 */
    private String description;

    /** 类型 */
    private String type;

    private MkSexEnum(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}

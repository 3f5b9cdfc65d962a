/*
 * Holds parameter bundles for Intent jumps. Each constant carries an int code, a string code, a
 * label, three Object extras and a from marker. The two static methods look up a constant, or only
 * its label, by int code and fall back to UNKNOWN.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：Intent跳转参数
 */
public enum MkIntentEnum {

    /**
     * ORDER_SOURCE and ORDER_EVALUTION share sCode "1", so only the int code tells them apart;
     * both lookups compare the int code and never sCode.
     */
    ORDER_SOURCE(1, "1", "订单详情", null, null, null, null), // 我的订单中判定订单状态的标识INTENT

    ORDER_EVALUTION(2, "1", "评价", null, null, null, null), // 评价界面按钮名称

    UNKNOWN(-1, "-1", "未知的跳转参数", null, null, null, null);

    /**
     * 描述：传入的是code(int)类型的参数
     */
    public static MkIntentEnum getIntentEnum(int code) {
        // Codes 1 and 2 return their constants; anything else, for example 0 or 3, returns
        // UNKNOWN.
        MkIntentEnum type = UNKNOWN;
        for (MkIntentEnum intentEnum : MkIntentEnum.values()) {
            if (code == intentEnum.getCode()) {
                type = intentEnum;
                break;
            }
        }
        return type;
    }

    /**
     * 描述：传入的是code(int)类型的参数
     */
    public static String getIntentEnumDescription(int code) {
        // Uses the same scan as getIntentEnum but returns only the label; an unmatched code gives
        // UNKNOWN's label.
        String description = UNKNOWN.getDescription();
        for (MkIntentEnum intentEnum : MkIntentEnum.values()) {
            if (code == intentEnum.getCode()) {
                description = intentEnum.getDescription();
                break;
            }
        }
        return description;
    }

    /** 状态 */
    private int    code;
    /** 字符串类型的INTENT状态 */
    private String sCode;
    /** 描述 */
    private String description;
    /** 第一个额外参数 */
    private Object additional;
    /** 第二个额外参数 */
    private Object additional2;
    /** 第三个额外参数 */
    private Object additional3;
    /** 跳转来自哪一个页面的标记 */
    private String from;

    /**
     * Every constant here passes null for the three extras and from, so those getters return null
     * until a setter fills them; each constant is one shared instance, so a value set through a
     * setter is seen by every caller.
     */
    MkIntentEnum(int code, String sCode, String description, Object additional, Object additional2,
            Object additional3, String from) {
        this.code = code;
        this.sCode = sCode;
        this.description = description;
        this.additional = additional;
        this.additional2 = additional2;
        this.additional3 = additional3;
        this.from = from;
    }

    public int getCode() {
        return code;
    }

    /**
     * Changing code also changes what both lookups match, for every caller.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getAdditional() {
        return additional;
    }

    public void setAdditional(Object additional) {
        this.additional = additional;
    }

    public Object getAdditional2() {
        return additional2;
    }

    public void setAdditional2(Object additional2) {
        this.additional2 = additional2;
    }

    public Object getAdditional3() {
        return additional3;
    }

    public void setAdditional3(Object additional3) {
        this.additional3 = additional3;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

}

/*
 * Lists the payment methods. Each type is the payType code sent to the server, from 0 to 3 in
 * declaration order, with the last one, YUE, paying from the balance. The setters change the
 * shared constant for all callers.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：支付方式，类型作为payType发给服务器
 * 
 */
public enum MkOnlinePayEnum {

    PAY_ALI(0, "支付宝"), PAY_CHAT(1, "微信"), PAY_BANK(2, "银联"), YUE(3, "余额");

    /** 描述 */
    private String description;
    /** 类型 */
    private int    type;

    private MkOnlinePayEnum(int type, String description) {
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

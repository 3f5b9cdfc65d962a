/*
 * Maps message read codes to constants with a label, 1 for unread, 2 for read, 3 for agreed and -1
 * for unknown; getReadEnum converts a code back.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：消息是否已读
 */
public enum MkMessageReadEnum {

    UNKWN(-1, "未知"), READ_NOT(1, "未读"), READ_YES(2, "已读"), READ_AGREE(3, "同意");

    public static MkMessageReadEnum getReadEnum(int state) {
        // Code 0 has no constant, so 0 and any other unmatched value return UNKWN; for example, 0
        // gives UNKWN, not READ_NOT.
        MkMessageReadEnum readEnum = UNKWN;
        for (MkMessageReadEnum messageEnum : MkMessageReadEnum.values()) {
            if (messageEnum.getState() == state) {
                readEnum = messageEnum;
                break;
            }
        }
        return readEnum;
    }

    /** 状态 */
    private int    state;
    /** 描述 */
    private String description;

    private MkMessageReadEnum(int state, String description) {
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

/*
 * Maps favourite status codes to constants with a button label, 0 for not collected, 1 for
 * collected and -1 for unknown; getCollectionEnum looks a code up.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：是否已经收藏
 */
public enum MkCollectionEnum {

    COLLECTION_NOT(0, "加收藏"), COLLECTION_YES(1, "已收藏"), COLLECTION_UNKNOWN(-1, "未知");

    public static MkCollectionEnum getCollectionEnum(int type) {
        // Any code without a match, such as 2, returns COLLECTION_UNKNOWN, so callers never
        // receive null.
        MkCollectionEnum collection = COLLECTION_UNKNOWN;
        for (MkCollectionEnum collectionEnum : MkCollectionEnum.values()) {
            if (type == collectionEnum.getType()) {
                collection = collectionEnum;
                break;
            }
        }
        return collection;
    }

    /** 描述 */
    private String description;

    /** 类型 */
    private int    type;

    private MkCollectionEnum(int type, String description) {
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

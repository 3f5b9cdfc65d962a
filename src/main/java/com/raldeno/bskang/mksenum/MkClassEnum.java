/*
 * Holds the single top category level. Its level "0" is the parent id carried by first-level
 * categories. The setters change this shared constant for the whole process.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：商城分类的级别，level 为该级分类的父级id（一级分类的父级id为"0"）
 * 
 */
public enum MkClassEnum {

    MARKET_FISRST("0", "一级分类");

    /** 描述 */
    private String description;
    /** 父级id */
    private String level;

    private MkClassEnum(String level, String description) {
        this.level = level;
        this.description = description;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}

/*
 * Names the cascade level being loaded: province 1, city 2, district 3. Each next finer level has
 * a type one higher. The setters change the shared constant.
 */
package com.raldeno.bskang.mksenum;

/**
 * 类描述：省市区联动正在加载的级别
 * 
 */
public enum MkLocationGetEnum {

    PROVINCE(1, "省"), CITY(2, "市"), DISTRICT(3, "区");

    /** 描述 */
    private String description;
    /** 类型 */
    private int    type;

    private MkLocationGetEnum(int type, String description) {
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

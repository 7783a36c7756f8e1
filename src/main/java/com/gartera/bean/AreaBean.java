/*
 * Holds one area's numeric id, its code and its display name. isCheck is read-only here and holds
 * the flag as a string, not a boolean.
 */
package com.gartera.bean;

/**
 * One area of area_code; isCheck "1" marks the default.
 */
public class AreaBean {

    private int id;
    private String code;
    private String name;
    private String isCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsCheck() {
        return isCheck;
    }
}

/*
 * The base of the reply classes; it carries the type code.
 */
package com.gartera.bean;

/**
 * Common reply of the backend: "type" 1 means success, any other value an error that the
 * presenter receives as its code.
 */
public class BaseResponse {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Whether the reply carries a type to check; replies without one count as success.
     */
    public boolean isHaveType() {
        // Always true here, so every reply of this class counts as having a type to check.
        return true;
    }
}

/*
 * A one-field body whose int id is fixed at construction.
 */
package com.gartera.bean.param;

/**
 * Body of requests that name one channel by "id".
 */
public class IdParam {

    private int id;

    public IdParam(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

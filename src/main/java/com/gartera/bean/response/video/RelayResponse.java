/*
 * Holds a single list of RelayBean entries under the field name list, with accessors and a
 * toString that prints the list.
 */
package com.gartera.bean.response.video;

import java.util.List;

public class RelayResponse {

    private List<RelayBean> list;

    public List<RelayBean> getList() {
        return list;
    }

    public void setList(List<RelayBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RelayResponse{" +
                "list=" + list +
                '}';
    }
}

/*
 * Wraps a list of ad report entries; the setter stores the reference it is given.
 */
package com.gartera.bean.param.ad;

import java.util.List;

public class AdReportParam {

    private List<AdReportDataParam> data;

    public List<AdReportDataParam> getData() {
        return data;
    }

    public void setData(List<AdReportDataParam> data) {
        this.data = data;
    }
}

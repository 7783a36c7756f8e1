/*
 * Holds a server reply with an area code string and a list of AreaBean entries. Gson reads both
 * fields under the JSON keys named in their annotations.
 */
package com.gartera.bean.response;

import com.google.gson.annotations.SerializedName;
import com.gartera.bean.AreaBean;
import com.gartera.bean.BaseResponse;

import java.util.List;

public class AreaCodeResponse extends BaseResponse {

    @SerializedName("areaCode")
    private String areaCode;

    /**
     * The JSON key is "list", not the field name, so changing the annotation value changes which
     * key fills this list.
     */
    @SerializedName("list")
    private List<AreaBean> mAreaBeanList;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public List<AreaBean> getAreaBeanList() {
        return mAreaBeanList;
    }

    public void setAreaBeanList(List<AreaBean> mAreaBeanList) {
        this.mAreaBeanList = mAreaBeanList;
    }

    @Override
    public boolean isHaveType() {
        return false;
    }
}

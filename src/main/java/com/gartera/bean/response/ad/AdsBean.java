/*
 * Holds one slot's list of MaterialBean pictures plus startTime and endTime as hour strings.
 * Nothing here parses the hours or checks that start comes before end.
 */
package com.gartera.bean.response.ad;

import java.util.List;

/**
 * One ad slot: its material and the hours ("HH") it shows in.
 */
public class AdsBean {

    private List<MaterialBean> material;
    private String startTime;
    private String endTime;

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public void setMaterial(List<MaterialBean> material) {
        this.material = material;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

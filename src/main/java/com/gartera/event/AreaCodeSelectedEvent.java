/*
 * Holds one AreaBean, set by the constructor and replaceable through the setter; nothing here
 * checks it, so a null passes straight through.
 */
package com.gartera.event;

import com.gartera.bean.AreaBean;

public class AreaCodeSelectedEvent {

    private AreaBean mAreaBean;

    public AreaCodeSelectedEvent(AreaBean areaBean) {
        mAreaBean = areaBean;
    }

    public AreaBean getAreaBean() {
        return mAreaBean;
    }

    public void setAreaBean(AreaBean areaBean) {
        mAreaBean = areaBean;
    }
}

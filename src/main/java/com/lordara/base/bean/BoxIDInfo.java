/*
 * Carries the box serial read through SnUtils when newInstance is called; the value is not
 * refreshed afterwards.
 */
package com.lordara.base.bean;

import android.content.Context;

import com.lordara.base.device.SnUtils;

/**
 * Identifies this box to the server.
 */
public class BoxIDInfo {

    public String sn;

    public static BoxIDInfo newInstance(Context context) {
        BoxIDInfo info = new BoxIDInfo();
        info.sn = SnUtils.getSn(context);
        return info;
    }
}

/*
 * Collects a format version of 1, the device serial, OS and chip id into a private map, which is
 * filled when ReportHelper.init calls fillParams.
 */
package com.gartera.util.report;

import android.content.Context;

import com.lordara.base.device.SnUtils;
import com.lordara.base.utils.DeviceUtils;

import java.util.HashMap;

public class DeviceParams {
    private HashMap<String, Object> paras = new HashMap<>();

    public void fillParams(Context context) {
        paras.put("version", 1);
        paras.put("sn", SnUtils.getSn(context));
        paras.put("OS", DeviceUtils.getOs());
        paras.put("chipid", DeviceUtils.getChipId(context));
    }
}

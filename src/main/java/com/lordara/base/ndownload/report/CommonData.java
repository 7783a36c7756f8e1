/*
 * Gathers the app and device fields sent with every download report; the HTTP variant built by the
 * reporter is passed to each UDP event as its common data. All values are read once in the
 * constructor and change later only where a caller reassigns a field.
 */
package com.lordara.base.ndownload.report;

import android.content.Context;

import com.lordara.base.app.DeviceUuid;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.device.DeviceInfo;
import com.lordara.base.utils.DeviceUtils;

/**
 * <p>DESC : 公共数据</p>
 */
public abstract class CommonData {
    String packagename; /* 当前包名 */
    int version; /* 当前版本 */
    String uuid; /* uuid */
    /**
     * Package-private and non-final so the reporter in this package can fill it in after
     * construction when it started as 0.
     */
    int p2pversion; /* P2P 版本 */
    /**设备型号*/
    String model;
    /**设备厂商*/
    String vendorid;
    /**设备芯片信息*/
    String chipid;
    /**设备 sn */
    String sn;
    /**以太网 mac 地址*/
    String ethmac;
    /**无线网 mac 地址*/
    String wifimac;

    CommonData(Context context, int p2pver) {
        packagename = context.getPackageName();
        version = AppUtils.getVersionCode(context);
        uuid = DeviceUuid.getUuid(context);
        p2pversion = p2pver;
        model = DeviceUtils.getModel();
        vendorid = DeviceUtils.getVendorId(context);
        chipid = DeviceUtils.getChipId(context);
        sn = DeviceInfo.getInstance().getSn();
        ethmac = DeviceInfo.getInstance().getEthMac();
        wifimac = DeviceInfo.getInstance().getWifiMac();
    }
}

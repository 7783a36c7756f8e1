/*
 * Report describing an app open. It captures the app version name, account, Ethernet and Wi-Fi
 * MAC, device model and Android release string as soon as the object is created. It has no
 * setters, so each instance is a fixed snapshot, and it uses action code 0x01.
 */
package com.gartera.bean.report;

import android.os.Build;

import com.lordara.base.device.DeviceInfo;
import com.gartera.Session;

public class UdpTvOpen extends BaseUdpReport {

    /**
     * Every field below is filled by a field initializer from DeviceInfo, Session or
     * Build.VERSION.RELEASE. A report built before the account is known keeps whatever value
     * Session returned at that moment.
     */
    private String apkVersion = DeviceInfo.getInstance().getVersionName();
    private String userId = Session.getInstance().getAccount();
    private String ethMac = DeviceInfo.getInstance().getEthMac();
    private String wifiMac = DeviceInfo.getInstance().getWifiMac();
    private String model = DeviceInfo.getInstance().getModel();
    private String modelVersion = Build.VERSION.RELEASE;

    public String getApkVersion() {
        return apkVersion;
    }

    public String getEthMac() {
        return ethMac;
    }

    public String getModel() {
        return model;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "Ox01{" +
                "apkVersion='" + apkVersion + '\'' +
                ", userId='" + userId + '\'' +
                ", ethMac='" + ethMac + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", model='" + model + '\'' +
                ", modelVersion='" + modelVersion + '\'' +
                '}';
    }

    @Override
    public int actionId() {
        return 0x01;
    }
}

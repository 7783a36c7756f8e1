/*
 * Holds the list of server addresses read from resources, along with the offline address, the
 * https flag and the report host and port. The first array entry becomes the current server, and
 * createRequestConfig builds request settings around it. switchServer steps through the array in a
 * loop and reinitializes RequestManager with a fresh config, so later requests go to the new host.
 */
package com.gartera.config;

import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.nhttp.RequestManager;
import com.gartera.GarteraApplication;
import com.gartera.res.ResourceIds;

/**
 * 服务器配置
 */
public class ServerConfig {

    private static ServerConfig instance;

    // 服务器地址数组
    private String[] serverArray;

    // 离线服务器地址
    private String offlineUrl;

    // 当前使用的服务器地址
    private String currentServer;

    // 当前使用的服务器序号
    private int serverIndex = 0;

    // 上报服务器地址
    private String reportHost = "";

    // 上报服务器端口
    private int reportPort = 8080;

    // 是否开启https
    private boolean https = false;

    private ServerConfig() {
        loadConfig();
    }

    public static synchronized ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }


    private void loadConfig() {
        Resources resources = GarteraApplication.init().getResources();

        serverArray = resources.getStringArray(ResourceIds.ArrayIds.server_array);
        Log.i("VooConfig", "serverArray--" + serverArray);
        // The server array resource must hold at least one entry, because index 0 is read without
        // a length check.
        currentServer = serverArray[0];
        offlineUrl = resources.getString(ResourceIds.StringIds.server_url_off_line);
        https = resources.getBoolean(ResourceIds.BoolIds.isHttps);

        reportHost = resources.getString(ResourceIds.StringIds.service_tv_report);
        reportPort = resources.getInteger(ResourceIds.IntegerIds.service_tv_report_port);

        Logger.d("VooConfig", toString());
    }


    public RequestManager.RequestConfig createRequestConfig() {
        Log.i("VooConfig", "initHost--" + currentServer);
        return new RequestManager.RequestConfig()
                .setTimeOut(30 * 1000)
                .setDomainName(currentServer)
                .setHostFilter(false)
                .setOfflineMode(false)
                .setOfflineDomainName(offlineUrl);
    }

    /**
     * 可选地切换到下一个服务器（循环），然后重新初始化网络请求
     */
    public void switchServer(boolean switchHost) {
        if (serverArray != null) {
            if (switchHost) {
                serverIndex += 1;
                // Wraps to 0: with three servers the index goes 0, 1, 2, 0, so a failing host is
                // tried again only after the others.
                if (serverIndex >= serverArray.length) {
                    serverIndex = 0;
                }
                currentServer = serverArray[serverIndex];
            }
            // Runs even when switchHost is false, which reinitializes requests against the
            // unchanged current server.
            RequestManager.INSTANCE.init(GarteraApplication.init(), createRequestConfig());
        }
    }

    public String getCurrentServer() {
        return currentServer;
    }

    public boolean isHttps() {
        return https;
    }

    public String getReportHost() {
        return reportHost;
    }

    public int getReportPort() {
        return reportPort;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}

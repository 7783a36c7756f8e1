/*
 * Turns image or resource paths from the server into full URLs based on the current server
 * address.
 */
package com.gartera.util2;

import android.util.Log;

import com.gartera.config.DebugConfig;
import com.gartera.config.ServerConfig;

/**
 * <br>类描述:与URL相关的工具类
 * <br>功能详细描述:
 */

public class UrlUtil {
    /**
     * 将相对路径的地址解析为一个完整的URL地址
     *
     * @param url 相对路径的地址 或者 完整的地址
     * @return 完整的URL
     */
    public static String resolveUrl(String url) {
        String absUrl = null;
        if (url == null || url.equals("")) {
            return null;
        } else if (url.contains("http://localhost")) {
            absUrl = "http://" + url.replace("http://localhost", ServerConfig.getInstance().getCurrentServer());
        } else if (url.startsWith("http://") || url.startsWith("https://")) {//有host的地址
            absUrl = url;
        } else {//只有相对路径，未知host
            absUrl =  "http://" + ServerConfig.getInstance().getCurrentServer() + "/" + url;
        }
        if(DebugConfig.getInstance().isShowImagePath()){
            Log.e("UrlUtil",url+"\t"+absUrl);
        }
        return absUrl;
    }
}

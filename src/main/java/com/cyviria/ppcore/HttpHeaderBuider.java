/*
 * Splits a URL's query into a map, turns a few chosen query keys into HTTP request header lines,
 * and rebuilds the URL from the remaining parameters. HeaderBuider calls URLRequest, which relies
 * on TruncateUrlPage to take the text after the first '?', and later uses UrlPage for the part
 * before it. The two key arrays are matched by index, so they must keep the same length and order.
 */
package com.cyviria.ppcore;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HttpHeaderBuider {
    private static final String[] HTTP_REQUEST_PARM = {
            "cookiesrc","rrr", "uuu", "ranaaage"         //偶那要替换的关键字
    };

    private static final String[] HTTP_REQUEST = {
            "Cookie","Referer", "User-Agent", "range"
    };

    //build httpHeader
    public static String[] HeaderBuider(String url)
    {
        String[] urlAndReqest_Str = new String[2];
        String RequestPage = ""    ;
        String tempUrl = "";
        Map<String, String> RequestMap = URLRequest(url);
        // The bound comes from HTTP_REQUEST but the index also reads HTTP_REQUEST_PARM, so a
        // shorter HTTP_REQUEST_PARM would throw here.
        int sizef = HTTP_REQUEST.length;
        for (int i = 0; i < sizef; i++) {
            if (RequestMap.containsKey(HTTP_REQUEST_PARM[i])) {    //要替换的关键字
                if (!RequestPage.equals("")) {
                    RequestPage += "\r\n";
                }
                // Only the header value is URL-decoded, using the platform default charset;
                // "uuu=Mozilla%2F5.0" gives "User-Agent: Mozilla/5.0". Removing the key keeps it
                // out of the rebuilt query.
                RequestPage += HTTP_REQUEST[i] + ": " + URLDecoder.decode(RequestMap.get(HTTP_REQUEST_PARM[i]));
                RequestMap.remove(HTTP_REQUEST_PARM[i]);
            }
        }

        if (!RequestPage.equals("")) {
            RequestPage += "\r\n";        //	结尾以回车结束
            for (final String key : RequestMap.keySet()) {
                if (!tempUrl.equals("")){
                    tempUrl += "&";
                }
                tempUrl += key + "=" + RequestMap.get(key);
            }
            tempUrl = UrlPage(url) + (!tempUrl.equals("") ? "?" + tempUrl : "");
        } else {		//	不需要修改 URL
            tempUrl = url;
            // With no header key present the URL is returned untouched and the header slot is
            // null, so callers must check for null.
            RequestPage = null;
        }

        urlAndReqest_Str[0] = tempUrl;
        urlAndReqest_Str[1] = RequestPage;
        return urlAndReqest_Str;
    }

    //获取URL的页面路径
    public static String UrlPage(String strURL) {
        String strPage = null;
        String trimmed = strURL.trim();
        String[] arrSplit = trimmed.split("[?]");
        if (trimmed.length() > 0 && null != arrSplit && arrSplit.length > 1 && arrSplit[0] != null) {
            strPage = arrSplit[0];
        }
        return strPage;
    }


    //截取 URL 中的请求key&Value
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String trimmed = strURL.trim();
        String[] arrSplit = trimmed.split("[?]");
        if (trimmed.length() > 1 && arrSplit.length > 1)
            if (arrSplit[1] != null) {
                strAllParam = arrSplit[1];
            }

        return strAllParam;
    }



    //把URL请求字段构建为Map
    public static Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String URLString = TruncateUrlPage(URL);

        if (URLString != null) {
            String[] arrSplit = URLString.split("[&]");
            int __size = arrSplit.length;
            for (int i = 0; i < __size; i++) {
                String strSplit = arrSplit[i];
                String[] arrSplitEqual = strSplit.split("[=]");
                // "a=b=c" keeps only "b" as the value, and a repeated name keeps its last value.
                if(arrSplitEqual.length > 1) {
                    mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
                } else {
                    if(!arrSplitEqual[0].equals("")) {// 只有参数没有值时以空值加入，空参数名跳过
                        mapRequest.put(arrSplitEqual[0], "");
                    }
                }

            }

        }

        return mapRequest;

    }

}

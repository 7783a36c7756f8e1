/*
 * Performs a GET request off the calling thread and hands the whole body to a Callback: fetchText
 * wraps the work in a Runnable passed to EpgTitleUpdater.runInBackground, and the callback is
 * invoked from inside that Runnable.
 */
package com.gartera.util;

import com.gartera.util2.EpgTitleUpdater;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper2 {
    /**
     * 请求网络内容，完事关闭链接
     */
    public static void fetchText(final String url, final Callback callback) {
        EpgTitleUpdater.runInBackground(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read each give up after 8000 ms; a timeout lands in the catch
                    // and the callback receives null.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line terminators and nothing adds them back, so a
                        // multi-line body arrives as one joined string.
                        response.append(line);
                    }

                    in.close();
                    if (callback != null) {
                        callback.onResult(response != null ? response.toString() : null);
                    }
                } catch (Exception e) {
                    // Null signals failure, including an HTTP error status, since getInputStream
                    // throws for those; success passes a string that may be empty.
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public interface Callback {
        void onResult(String content);
    }
}

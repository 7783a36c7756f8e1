/*
 * Process-wide state shared by both HttpTask classes. It holds an unbounded cached thread pool,
 * and an OkHttp client kept in step with RequestManager's time-out. It also maps each request id
 * to its call in flight, so a request can be cancelled by id.
 */
package com.lordara.base.nhttp.http;

import com.lordara.base.nhttp.RequestManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The shared thread pool and HTTP client, and the calls in flight by request id.
 */
public enum HttpHelper {
    INSTANCE;

    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private final ConcurrentHashMap<String, Call> calls = new ConcurrentHashMap<>();
    private OkHttpClient client;
    private int clientTimeOut;

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /** The client, rebuilt when RequestManager's time-out changes. */
    public synchronized OkHttpClient getClient() {
        int timeOut = RequestManager.INSTANCE.getTimeOut();
        if (timeOut <= 0) {
            // A time-out of 0 or less means the 30000 ms default.
            timeOut = 30000;
        }
        // A rebuild only affects new calls; calls already made keep their client. Changing 10000
        // to 0 rebuilds with 30000, and a later 0 reuses that client because 30000 equals
        // clientTimeOut.
        if (client == null || timeOut != clientTimeOut) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .build();
            clientTimeOut = timeOut;
        }
        return client;
    }

    void addCall(String requestId, Call call) {
        // ConcurrentHashMap rejects null keys, so requests without an id are not tracked. A second
        // call with the same id replaces the first.
        if (requestId != null) {
            calls.put(requestId, call);
        }
    }

    void removeCall(String requestId) {
        if (requestId != null) {
            calls.remove(requestId);
        }
    }

    public void cancelRequest(String requestId) {
        if (requestId != null) {
            // Removing before cancelling means the call's own removeCall later finds nothing.
            Call call = calls.remove(requestId);
            if (call != null) {
                call.cancel();
            }
        }
    }
}

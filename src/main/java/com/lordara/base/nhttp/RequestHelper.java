/*
 * Decrypts and dispatches HTTP responses using a small cached list of key sets, and queues
 * responses for another pass when a newer key set has to be fetched first. initHost reads the
 * key-service location from an app string resource and sets the ready flag. handleResponse reports
 * a response, adds it to the pending list and, once ready, starts one key fetch through
 * RequestManager. That fetch ends in a broadcast whose receiver calls pushKL and then
 * processResponses. processResponses decrypts each pending response with the matching key set,
 * notifies its listener on the main thread, and drops it from the list.
 */
package com.lordara.base.nhttp;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.codec.StringCodec;
import com.lordara.base.crypto.Crypto;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.nhttp.core.DataParser;
import com.lordara.base.nhttp.core.HttpTask;
import com.lordara.base.nhttp.http.HttpError;
import com.lordara.base.nhttp.http.XKLRsp;
import com.lordara.base.nhttp.listener.HttpListener;
import com.lordara.base.nhttp.response.HttpResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RequestHelper {

    /**
     * Set true only after initHost parses a URL; until then handleResponse queues responses but
     * never starts a key fetch.
     */
    private volatile static boolean ready = false;

    public volatile static boolean https = false;

    public volatile static String host = "";

    public volatile static String path = "";

    /**
     * A missing resource (identifier 0) or an empty value leaves host, path, https and ready
     * unchanged. A malformed URL also leaves ready false.
     */
    public static void initHost(Context context) {
        String url;
        Resources resources = context.getResources();
        // The resource name is produced by StringCodec, so the same codec must be used when the
        // resource is defined.
        int res = resources.getIdentifier(StringCodec.encode(false, ""), "string", context.getPackageName());
        if (res > 0) {
            url = resources.getString(res);
        } else {
            url = "";
        }
        if (!TextUtils.isEmpty(url)) {
            // The stored value is encoded, so it is decoded with key set type 3 before URL
            // parsing.
            url = StringCodec.decode(false, url, Crypto.KeySet.forType(3));
            URL _url;
            try {
                _url = new URL(url);
                // Only the exact protocol "https" counts, so "http" or any other scheme leaves
                // https false.
                RequestHelper.https = TextUtils.equals("https", _url.getProtocol());
                RequestHelper.path = _url.getPath();
                RequestHelper.host = _url.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return;
            }
            // Reached only after host and path are assigned, so any code that sees ready as true
            // also sees them set.
            ready = true;
        }
    }

    /**
     * Keeps the newest key set at index 0 and the one it replaced at index 1. Example: [A] plus B
     * becomes [A, A], then [B, A]; adding C gives [C, B]. A null or already present key set leaves
     * the list unchanged. Synchronized on the class so it cannot interleave with processResponses.
     */
    static synchronized Vector<XKLRsp> pushKL(Vector<XKLRsp> mKL, XKLRsp newKL) {
        if (newKL != null) {
            if (mKL.isEmpty()) {
                mKL.add(newKL);
            } else if (!mKL.contains(newKL)) {
                final XKLRsp oldKL = mKL.get(0);
                // 如果两个密钥对象都设置了，则直接替换第二个缓存的密钥信息
                if (mKL.size() >= 2) {
                    if (oldKL != null) {
                        mKL.set(1, oldKL);
                    }
                } else {
                    mKL.add(oldKL);
                }
                mKL.set(0, newKL);
            }
        }
        return mKL;
    }

    /**
     * The response must have at least four characters: the first four name a key id and the rest
     * is the payload. Unlike processResponses, this scans every key of every set and stops at the
     * first id match.
     */
    public static Object decodeData(Class<?> dataClass, Object data, String response) {
        // 解析数据
        String identity = response.substring(0, 4);
        String content = response.substring(identity.length());

        boolean success = false;
        Vector<XKLRsp> rspList = RequestManager.INSTANCE.getKL();
        for (XKLRsp rsp : rspList) {
            for (XKLRsp.XKL kl : rsp.keys) {
                if (TextUtils.equals(kl.id, identity)) {
                    // 解析数据
                    data = DataParser.parse(content, dataClass, Crypto.KeySet.fromKeys(kl.key, kl.iv));
                    success = true;
                    break;
                }
            }
            if (success) {
                break;
            }
        }
        // When no key id matches, the caller's data argument comes back unchanged.
        return data;
    }

    /**
     * Callers pass the current key-loading flag so that no second key request starts while one is
     * running. RequestManager.addHttpResponse holds its lock across this call, so for that path
     * the flag check and the set to true happen together.
     */
    static void handleResponse(final CopyOnWriteArrayList<HttpResponse> rsps, HttpResponse rsp, boolean loading) {
        if (rsp != null) {
            HttpError error = rsp.getError();
            // A missing error is replaced by a generic one, so the logging below never sees null.
            error = error == null ? new HttpError("unknown error") : error;
            // The compact line is logged only when the error has both a URL and a positive code;
            // anything else is logged as a stack trace.
            if (!TextUtils.isEmpty(error.getUrl()) && error.getCode() > 0) {
                String message = error.getMessage();
                String longText = "code : " + rsp.getCode() + ", errMsg : " + message + ", url : " + error.getUrl();
                Logger.d("DataEngine", longText);
            } else {
                Logger.d("DataEngine", Logger.stackTraceString(error));
            }
        }
        // 记录新的失败响应并上报
        if (rsp != null && !rsps.contains(rsp)) {
            // A queued response is reported here with code 601, then again with 600 or 602 when
            // processResponses resolves it. The contains check stops a duplicate from being
            // reported or queued twice.
            rsp.setCode(601);
            HttpQReporter.INSTANCE.report(rsp);
            addIfAbsent(rsps, rsp);
        }
        // Runs even when rsp is null, so a call with no response can still start a key fetch.
        if (ready && !loading) {
            RequestManager.INSTANCE.setGKLoading(true);
            HttpTask task = new HttpTask();
            task.execute(new HttpListener() {

                @Override
                public void onHttpSuccess(String requestId, Object data) {
                    RequestManager.INSTANCE.setGKLoading(false);
                    // Success and failure both clear the loading flag and call updateXKL, so
                    // pending responses are reprocessed either way.
                    RequestManager.INSTANCE.updateXKL((XKLRsp) data);
                }

                @Override
                public void onHttpError(String requestId, int code, HttpError error) {
                    RequestManager.INSTANCE.setGKLoading(false);
                    // A null key set is ignored by pushKL, but processResponses still runs.
                    // Pending responses that no cached key matches then fail with an error.
                    RequestManager.INSTANCE.updateXKL(null);
                }
            }, XKLRsp.class);
        }
    }

    /**
     * Each response is resolved at most once per pass: dropped when it has no request id or no
     * registered engine, failed when too short, and otherwise decrypted and delivered. The list is
     * iterated as a snapshot, so responses added during a pass wait for the next one.
     */
    static synchronized void processResponses(CopyOnWriteArrayList<HttpResponse> rspList, ConcurrentHashMap<String, DataEngine> requestMap) {
        // Holds every response that was resolved, so they can be removed together after the loop.
        CopyOnWriteArrayList<HttpResponse> handledRspList = new CopyOnWriteArrayList<>();
        try {
            for (HttpResponse rsp : rspList) {
                // 确认请求中是否包含requestId
                String requestId = rsp.getRequestId();
                if (TextUtils.isEmpty(requestId)) {
                    addIfAbsent(handledRspList, rsp);
                    continue;
                }
                DataEngine engine = requestMap.get(requestId);
                if (engine == null) {
                    addIfAbsent(handledRspList, rsp);
                    continue;
                }

                // 异常数据解析
                String response = rsp.getContent();
                // Four characters is the minimum because the key id alone takes four.
                if (TextUtils.isEmpty(response) || response.length() < 4) {
                    addIfAbsent(handledRspList, rsp);
                    notifyError(requestId, engine, rsp);
                    continue;
                }

                // 获取解析响应内容
                String identity = response.substring(0, 4);
                String content = response.substring(identity.length());
                Object data = null;
                // One error, and only when no key set matches.
                boolean isOK = false;
                // Only the first key of each set is compared, newest set first, because pushKL
                // puts the latest set at index 0.
                Vector<XKLRsp> rspKLList = RequestManager.INSTANCE.getKL();
                for (XKLRsp rsp1 : rspKLList) {
                    if (rsp1 == null || rsp1.keys == null) {
                        continue;
                    }
                    // 只比较每组密钥中的第一个
                    Iterator<XKLRsp.XKL> iterator = rsp1.keys.iterator();
                    if (iterator.hasNext()) {
                        final XKLRsp.XKL xkl = iterator.next();
                        if (TextUtils.equals(xkl.id, identity)) {
                            try {
                                // 解析数据
                                data = DataParser.parse(content, engine.getDataClass(), Crypto.KeySet.fromKeys(xkl.key, xkl.iv));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // This sits in finally, so a parse exception also ends in an error
                                // callback rather than leaving the request waiting.
                                if (data == null) {
                                    notifyError(requestId, engine, rsp);
                                } else {
                                    notifySuccess(rsp, requestId, engine, data, data);
                                }
                            }
                            isOK = true;
                        }
                    }
                    if (isOK) {
                        break;
                    }
                }
                // A response whose id matches no cached key set is failed now; it is not kept for
                // a later key update.
                if (!isOK) {
                    notifyError(requestId, engine, rsp);
                }
                addIfAbsent(handledRspList, rsp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 回调完成后，需要移除缓存中的响应
            if (!handledRspList.isEmpty()) {
                // If an exception stops the loop, only the responses already resolved are removed;
                // the rest stay for the next key broadcast.
                rspList.removeAll(handledRspList);
            }
        }
    }

    private static synchronized void addIfAbsent(CopyOnWriteArrayList<HttpResponse> rspList, HttpResponse rsp) {
        if (!rspList.contains(rsp)) {
            rspList.add(rsp);
        }
    }

    /**
     * The listener receives the object argument; data is what is stored on the response and
     * reported with code 602.
     */
    private static void notifySuccess(final HttpResponse rsp, final String requestId, final DataEngine engine, final Object data, final Object object) {
        rsp.setCode(602);
        rsp.setData(data);
        HttpQReporter.INSTANCE.report(rsp);
        // The listener is called before removeRequestById, because detaching the engine clears its
        // listener.
        BaseApplication.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (engine.getListener() != null) {
                    engine.getListener().onHttpSuccess(requestId, object);
                }
                // 从request容器移除
                RequestManager.INSTANCE.removeRequestById(requestId);
            }
        });
    }

    /**
     * Every failure produces the same error, code 600 with the engine's URL, whatever the cause.
     */
    private static void notifyError(final String requestId, final DataEngine engine, HttpResponse rsp) {
        final HttpError error = new HttpError();
        error.setCode(600);
        error.setUrl(engine.getUrl());
        Logger.d("http", "code : " + error.getCode() + ", url : " + error.getUrl());

        rsp.setCode(error.getCode());
        rsp.setUrl(error.getUrl());
        HttpQReporter.INSTANCE.report(rsp);
        BaseApplication.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (engine.getListener() != null) {
                    engine.getListener().onHttpError(requestId, error.getCode(), error);
                }
                RequestManager.INSTANCE.removeRequestById(requestId);
            }
        });
    }

    /**
     * Uses class equality, so only XKLRsp itself matches, not a subclass.
     */
    public static boolean isKLClass(Class<?> clazz) {
        // 判断是否为密钥响应类型
        return XKLRsp.class.equals(clazz);
    }

}

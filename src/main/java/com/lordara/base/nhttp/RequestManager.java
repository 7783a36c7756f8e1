/*
 * Runs and tracks every HTTP request of the app through one enum instance, and builds API URLs for
 * online or offline hosts. doRequest gives each request an id and registers its DataEngine both by
 * id and under its listener; cancelling an id or a listener removes the engine from both maps.
 * Responses that still need new keys come in through addHttpResponse and wait in a shared list.
 * RequestHelper then fetches keys, and updateXKL broadcasts the result inside the package. The
 * registered ActionReceiver stores the keys and reprocesses the waiting responses on a pool
 * thread. init must run before setOffline or updateXKL, because it creates the intents they send.
 */
package com.lordara.base.nhttp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.lordara.base.BaseResource;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.codec.StringCodec;
import com.lordara.base.crypto.Crypto;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.nhttp.http.HttpHelper;
import com.lordara.base.nhttp.http.XKLRsp;
import com.lordara.base.nhttp.listener.HttpListener;
import com.lordara.base.nhttp.request.HttpRequest;
import com.lordara.base.nhttp.response.HttpResponse;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.utils.StringUtils;
import com.lordara.base.utils.CheckUtils;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public enum RequestManager {
    INSTANCE;

    /**
     * Read once from the system property ro.mos.host. When it is null or empty, filterHost leaves
     * every domain unchanged.
     */
    private static final String mosHost = PropertyUtils.get("ro.mos.host", null);

    /**
     * 请求集合，缓存所有执行请求
     */
    private final ConcurrentHashMap<String, DataEngine> dataEngineMap = new ConcurrentHashMap<>();
    /**
     * 监听器集合，一个监听器可能用于多个请求
     */
    private final ConcurrentHashMap<HttpListener, List<DataEngine>> observerMap = new ConcurrentHashMap<>();
    /**
     * 响应内容集合
     */
    private final CopyOnWriteArrayList<HttpResponse> mHttpResponseList = new CopyOnWriteArrayList<>();

    /**
     * 密钥集合
     */
    private Vector<XKLRsp> mKL = new Vector<>(1);

    /**
     * 是否请求过资产数据
     */
    private volatile boolean isRequestAssertData = false;

    /**
     * True while a key fetch started by RequestHelper.handleResponse is running; both of its
     * callbacks reset it.
     */
    private volatile boolean isGKLoading = false;

    private String mDomainName;

    private boolean mEnableHostFilter;

    private String mOfflineDomainName;

    private int mTimeOut;

    private volatile boolean mIsOffline;

    /**
     * A single buffer is reused for every URL build, which is why getApiUrl is synchronized.
     */
    private final StringBuffer mSbApiUrl = new StringBuffer();

    private Intent mIntentOffline;

    private Intent mIntentKL;

    private ActionReceiver mReceiver;


    public synchronized void addHttpResponse(HttpResponse response) {
        if (!TextUtils.isEmpty(RequestHelper.host)
                && !TextUtils.isEmpty(RequestHelper.path)) {
            // OK，客户端初始化完毕，request，可以请求汇报
            RequestHelper.handleResponse(mHttpResponseList, response, this.isGKLoading);
        }
    }

    /**
     * rsp may be null when the key fetch failed; the broadcast is still sent so that pending
     * responses get resolved.
     */
    public void updateXKL(final XKLRsp rsp) {
        // 发送更新密钥的广播
        mIntentKL.putExtra("KL", rsp);
        BaseApplication.getInstance().sendBroadcast(mIntentKL);
    }

    /**
     * Both broadcast actions get the package name as a suffix, and both intents are limited to
     * this package. The receiver is registered on the main thread, not exported, from Android 13
     * on. setOffline must come after the intents are created because it broadcasts one of them.
     */
    public void init(Context context, RequestConfig config) {
        // 注册广播信息，用于通知各消息者信息变更
        final String pkgName = context.getPackageName();
        Crypto.KeySet keySet = Crypto.KeySet.forType(1);
        String offlineAction = StringCodec.decode(false, context.getString(BaseResource.string.broffline), keySet) + "_" + pkgName;
        String kLAction = StringCodec.decode(false, context.getString(BaseResource.string.brkl), keySet) + "_" + pkgName;
        mIntentOffline = new Intent(offlineAction);
        mIntentOffline.setPackage(pkgName);
        mIntentKL = new Intent(kLAction);
        mIntentKL.setPackage(pkgName);
        mReceiver = new ActionReceiver(offlineAction, kLAction);
        IntentFilter filter = new IntentFilter();
        filter.addAction(offlineAction);
        filter.addAction(kLAction);
        BaseApplication.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(mReceiver, filter);
                }
            }
        });

        // 初始化域名等配置信息
        mDomainName = config.domainName;
        // When host filtering is on, getApiUrl passes each domain through filterHost, except for
        // P2P or forced requests.
        mEnableHostFilter = config.hostFilter;
        mOfflineDomainName = config.offlineDomainName;
        mTimeOut = config.timeOut;
        // 注册线上/线下环境
        setOffline(config.offline);
        // 启动初始化HOST-PATH
        RequestHelper.initHost(context);
    }

    public void setUDPPostfixHost(String host) {
        HttpQReporter.INSTANCE.init(host);
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public void setOffline(boolean offline) {
        applyOffline(offline);
    }

    public boolean isOffline() {
        return mIsOffline;
    }

    /**
     * The field is set directly, and the broadcast lets the receiver set it again from the extra.
     */
    private void applyOffline(boolean offline) {
        mIsOffline = offline;
        mIntentOffline.putExtra("OFFLINE", offline);
        BaseApplication.getInstance().sendBroadcast(mIntentOffline);
    }

    public boolean isRequestAssertData() {
        return isRequestAssertData;
    }

    public void setRequestAssertData(boolean requestAssertData) {
        isRequestAssertData = requestAssertData;
    }

    public synchronized String getApiUrl(boolean isHttps, boolean isP2P, String prefix, int port, String path, String domainName, boolean force) {
        mSbApiUrl.setLength(0);
        mSbApiUrl.append(isHttps ? "https" : "http").append(File.pathSeparatorChar).append(File.separator).append(File.separator);
        // force takes the online branch even in offline mode. Offline without force uses the
        // offline domain and ignores both prefix and domainName.
        if (!mIsOffline || force) {
            // 域名
            if (!TextUtils.isEmpty(prefix)) {
                mSbApiUrl.append(prefix).append(".");
            }
            // 防止无法获取域名
            String domain = TextUtils.isEmpty(domainName) ? mDomainName : domainName;
            // Filtering is skipped for P2P and forced URLs, so those keep the domain they were
            // given.
            if (mEnableHostFilter && !isP2P && !force) {
                domain = filterHost(domain);
            }
            mSbApiUrl.append(domain);
        } else {
            mSbApiUrl.append(mOfflineDomainName);
        }
        // 端口
        if (port > 0) {
            // A port of zero or less is left out, so the scheme's default port applies.
            mSbApiUrl.append(File.pathSeparatorChar).append(String.valueOf(port));
        }
        // 请求
        if (!path.startsWith(File.separator)) {
            // Adds the separator only when the path lacks one, so "v1" and "/v1" both produce a
            // single slash.
            mSbApiUrl.append(File.separator);
        }
        mSbApiUrl.append(path);
        // 返回地址
        return mSbApiUrl.toString();
    }

    private String filterHost(String domain) {
        if (!StringUtils.isEmpty(mosHost) && !StringUtils.isEmpty(domain)) {
            String[] domin = domain.split("\\.");
            // 找到最后两级域名，替换为系统属性中配置的域名
            String host = domin.length >= 2 ? domin[domin.length - 2] + "." + domin[domin.length - 1] : "";
            // The last two labels are swapped for the system host. Example: "api.foo.org" with
            // mosHost "bar.net" becomes "api.bar.net". A single-label domain gives an empty host
            // and is left unchanged.
            if (!host.isEmpty()) {
                domain = domain.replace(host, mosHost);
            }
        }
        return domain;
    }

    /**
     * 发起网络请求，返回请求Id
     */
    public String doRequest(final HttpListener listener, final HttpRequest request, final Class<?> dataClass) {
        // The id is set before the runnable is built, so the caller gets it back at once. On the
        // main thread the engine is registered later on a pool thread, and until then isLoading
        // returns false for that id.
        request.setId(generateRequestId());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DataEngine dataEngine = new DataEngine(request, listener, dataClass);
                registerEngine(request.getId(), dataEngine);
                addObserver(listener, dataEngine);
                dataEngine.execute();
            }
        };
        if (CheckUtils.isMainThread()) {
            HttpHelper.INSTANCE.getThreadPool().execute(runnable);
        } else {
            runnable.run();
        }
        return request.getId();
    }

    /**
     * 加入请求集合中
     */
    private void registerEngine(String requestId, DataEngine dataEngine) {
        dataEngineMap.put(requestId, dataEngine);
    }

    /**
     * 加入观察者
     */
    private void addObserver(HttpListener listener, DataEngine dataEngine) {
        // Requests with a null listener are tracked only by id, so cancelRequest(HttpListener)
        // cannot reach them.
        if (listener != null) {
            List<DataEngine> dataEngines = observerMap.get(listener);
            if (dataEngines == null) {
                dataEngines = new ArrayList<>();
                observerMap.put(listener, dataEngines);
            }
            dataEngines.add(dataEngine);
        }
    }

    /**
     * cancelEngine removes each engine from the id map; the listener entry is then dropped as a
     * whole.
     */
    private void cancelObservers(HttpListener listener) {
        if (listener != null) {
            List<DataEngine> dataEngines = observerMap.get(listener);
            if (dataEngines != null) {
                for (DataEngine dataEngine : dataEngines) {
                    if (dataEngine != null) {
                        cancelEngine(dataEngine);
                    }
                }
            }
            observerMap.remove(listener);
        }
    }

    void setGKLoading(boolean loading) {
        this.isGKLoading = loading;
    }

    /**
     * The ConcurrentHashMap key set tolerates removeRequestById deleting entries while the loop
     * runs.
     */
    void removeRequestAll() {
        Set<String> keys = ((AbstractMap<String, DataEngine>) dataEngineMap).keySet();
        for (String key : keys) {
            removeRequestById(key);
        }
    }

    /**
     * 从请求集合中移除请求
     */
    void removeRequestById(String requestId) {
        // Empty or unknown ids are ignored, so cancelling twice does nothing.
        if (!StringUtils.isEmpty(requestId)) {
            DataEngine dataEngine = dataEngineMap.get(requestId);
            if (dataEngine != null) {
                // 取消引擎
                cancelEngine(dataEngine);
                // 断开和listener的关联
                detachEngine(dataEngine);
            }
        }
    }

    /**
     * 从观察者集合中移除
     */
    private void detachEngine(DataEngine dataEngine) {
        // The listener's list is removed once it is empty, so observerMap never keeps empty lists.
        // Clearing the engine's listener stops any later callback through it.
        HttpListener listener = dataEngine.getListener();
        if (listener != null) {
            List<DataEngine> dataEngines = observerMap.get(listener);
            if (dataEngines != null) {
                dataEngines.remove(dataEngine);
                if (dataEngines.isEmpty()) {
                    observerMap.remove(listener);
                }
            }
            // 清除Listener
            dataEngine.clearListener();
        }
    }


    /**
     * 取消请求
     */
    private void cancelEngine(DataEngine dataEngine) {
        // Cancels the network call, marks the engine idle and unregisters it, in that order.
        String requestId = dataEngine.getRequestId();
        HttpHelper.INSTANCE.cancelRequest(requestId);
        dataEngine.setRequesting(false);
        dataEngineMap.remove(requestId);
    }

    /**
     * 判断当前任务是否正在请求
     */
    public boolean isLoading(String requestId) {
        boolean isLoading = false;
        if (!StringUtils.isEmpty(requestId)) {
            DataEngine dataEngine = dataEngineMap.get(requestId);
            if (dataEngine != null) {
                isLoading = dataEngine.isRequesting();
            }
        }
        return isLoading;
    }

    /**
     * 取消所有请求
     */
    public void cancelRequestAll() {
        removeRequestAll();
    }

    /**
     * 取消requestId对应的请求
     */
    public void cancelRequest(String requestId) {
        removeRequestById(requestId);
    }

    /**
     * 取消listener对应的所有请求
     */
    public void cancelRequest(HttpListener listener) {
        cancelObservers(listener);
    }

    Vector<XKLRsp> getKL() {
        return mKL;
    }

    /**
     * 生成请求Id
     */
    private String generateRequestId() {
        // Gives 32 hex characters: a random UUID without its four dashes.
        String id = UUID.randomUUID().toString();
        return id.replace("-", "");
    }

    /**
     * Created in init with the same two action strings that the outgoing intents carry.
     */
    class ActionReceiver extends BroadcastReceiver {

        private String offlineAction;
        private String klAction;

        public ActionReceiver(String offlineAction, String klAction) {
            this.offlineAction = offlineAction;
            this.klAction = klAction;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log("RequestBR", "action : " + action + " pkg : " + context.getPackageName());
            // A missing extra counts as online.
            if (TextUtils.equals(action, offlineAction)) {
                mIsOffline = intent.getBooleanExtra("OFFLINE", false);
            } else if (TextUtils.equals(action, klAction)) {
                final XKLRsp klRsp = intent.getParcelableExtra("KL");
                // The key update and the reprocessing run on the pool thread, keeping decryption
                // and parsing off the thread that calls onReceive.
                HttpHelper.INSTANCE.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 更新密钥
                        RequestHelper.pushKL(mKL, klRsp);
                        // 重新处理缓存的响应
                        RequestHelper.processResponses(mHttpResponseList, dataEngineMap);
                    }
                });
            }
        }
    }

    /**
     * Builder whose setters return the same instance for chaining. init copies its fields once, so
     * later changes to it have no effect.
     */
    public static class RequestConfig {

        /**
         * Default used when setTimeOut is never called; getTimeOut returns it unchanged.
         */
        private int timeOut = 30000;

        private boolean offline;

        private String domainName;

        private String offlineDomainName;

        private boolean hostFilter;

        public RequestConfig() {
        }

        public RequestConfig setTimeOut(int mTimeOut) {
            this.timeOut = mTimeOut;
            return this;
        }

        public RequestConfig setOfflineMode(boolean offline) {
            this.offline = offline;
            return this;
        }

        public RequestConfig setDomainName(String domainName) {
            this.domainName = domainName;
            return this;
        }

        public RequestConfig setOfflineDomainName(String offlineDomainName) {
            this.offlineDomainName = offlineDomainName;
            return this;
        }

        public RequestConfig setHostFilter(boolean hostFilter) {
            this.hostFilter = hostFilter;
            return this;
        }
    }

}

/*
 * Runs a version check on a shared worker thread. It asks the configured primary domain, falls
 * back to the second domain when the first gives nothing, and reports through a
 * CheckResultCallback whether the answer is newer than the installed AppInfo. Settings are read
 * from VersionConfig, which holds an instance of the nested Callback builder. Each run calls
 * onCheckStart first, then exactly one of onNewVersion or onNoUpdate, unless a callback call
 * throws RemoteException.
 */
package com.lordara.base.version;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.version.bean.AppInfo;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.helper.VersionConfig;
import com.lordara.base.version.listener.CheckResultCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the update server for the newest version:
 * GET http://&lt;domain&gt;/&lt;api&gt;?package=&lt;package&gt;&amp;versionCode=&lt;code&gt;&amp;versionName=&lt;name&gt;,
 * answered by an AppVInfo as JSON. The second domain is tried when the first fails. A version code
 * above the installed one is a new version; anything else, or no answer, is no update.
 */
public class UpdateChecker {

    private static final String TAG = UpdateChecker.class.getSimpleName();
    /**
     * One thread serves every checker, so checks run one after another in the order check was
     * called, never in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * The client is shared, and the timeouts apply to each request, so a check that tries both
     * domains can wait through two of them.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    private final Context context;
    private final AppInfo appInfo;
    private final CheckResultCallback callback;
    private final boolean silent;

    public UpdateChecker(Context context, AppInfo appInfo, CheckResultCallback callback, boolean silent) {
        this.context = context;
        this.appInfo = appInfo;
        this.callback = callback;
        this.silent = silent;
    }

    /**
     * Runs on a worker thread; the callback is called from there. A silent check (made by the
     * service itself) only runs when auto check is on.
     */
    public void check() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onCheckStart();
                    AppVInfo info = null;
                    // When a silent check finds auto check off, info stays null and the run
                    // reports no update without sending any request.
                    if (!silent || VersionConfig.isAutoCheck()) {
                        info = request(VersionConfig.getDomainName());
                        // A null here covers an empty domain, a bad URL, a failed or body-less
                        // response and a parse error, because request turns all of them into null.
                        if (info == null) {
                            info = request(VersionConfig.getSecondDomainName());
                        }
                    }
                    // Only a strictly higher code counts: with installed code 5, an answer of 5 or
                    // 4 gives onNoUpdate and 6 gives onNewVersion.
                    if (info != null && info.versionCode > appInfo.versionCode) {
                        callback.onNewVersion(info);
                    } else {
                        callback.onNoUpdate();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the parsed answer from one domain, or null for any failure, which check treats as
     * the signal to try the next domain.
     */
    private AppVInfo request(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        // Domain and api are joined with a slash after an http scheme, without checking either;
        // HttpUrl.parse returns null when the result is not a valid URL.
        HttpUrl url = HttpUrl.parse("http://" + domain + "/" + VersionConfig.getApi());
        if (url == null) {
            return null;
        }
        // addQueryParameter encodes each value, so package and version names with spaces or
        // symbols reach the server intact.
        url = url.newBuilder()
                .addQueryParameter("package", appInfo.packageName)
                .addQueryParameter("versionCode", String.valueOf(appInfo.versionCode))
                .addQueryParameter("versionName", appInfo.versionName)
                .build();
        // Try-with-resources closes the response, and with it the body, on every path, including
        // the early return below.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body counts as a failure and is logged with the status
            // code.
            if (!response.isSuccessful() || body == null) {
                Logger.log(TAG, "check " + url + " failed: " + response.code());
                return null;
            }
            // JSON that cannot be parsed into AppVInfo throws and lands in the catch below, so it
            // also yields null.
            return new Gson().fromJson(body.string(), AppVInfo.class);
        } catch (Exception e) {
            Logger.log(TAG, "check " + url + " failed: " + e);
            return null;
        }
    }

    /**
     * Where and how to check, set by the application (BaseApplication.getVersionConfig).
     */
    public static class Callback {

        /**
         * Callback holds these five settings and offers chained setters. While nothing is set,
         * both domains are null, so request returns null at once and every check reports no
         * update.
         */
        private String domainName;
        private String secondDomainName;
        private String api;
        private boolean autoCheck;
        /**
         * Read through VersionConfig.isForceUpdate; ActivityCheckListener passes it to
         * VersionDialog as the dialog's force flag.
         */
        private boolean forceUpdate;

        public Callback setDomainName(String domainName) {
            this.domainName = domainName;
            return this;
        }

        public Callback setSecondDomainName(String secondDomainName) {
            this.secondDomainName = secondDomainName;
            return this;
        }

        public Callback setApi(String api) {
            this.api = api;
            return this;
        }

        public Callback setAutoCheck(boolean autoCheck) {
            this.autoCheck = autoCheck;
            return this;
        }

        public Callback setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public String getDomainName() {
            return domainName;
        }

        public String getSecondDomainName() {
            return secondDomainName;
        }

        public String getApi() {
            return api;
        }

        public boolean isAutoCheck() {
            return autoCheck;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }
    }
}

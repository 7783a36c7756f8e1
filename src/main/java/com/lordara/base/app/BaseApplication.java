/*
 * Application base that sets up shared services and tracks whether the app is in the foreground.
 * init stores the singleton and queues logging, HTTP, P2P and version-check setup on a
 * single-thread executor, while EventReporter starts on the calling thread. Only the main process,
 * whose process name equals the package name, also gets cache, Stetho and UUID setup, lifecycle
 * callbacks, the UI monitor and TvLayout. The lifecycle callbacks decide reporting on an
 * activity's first resume, start a two-second background check on each pause, and ask for a cache
 * release two seconds after any activity is destroyed. Startup tasks and background checks share
 * the one executor, so they run strictly one after another.
 */
package com.lordara.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.stetho.Stetho;
import com.lordara.base.cache.CacheConfig;
import com.lordara.base.cache.CacheManager;
import com.lordara.base.debug.CrashHandler;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.ndownload.DownloadHelper;
import com.lordara.base.nhttp.RequestManager;
import com.lordara.base.uimonitor.UiMonitor;
import com.lordara.base.utils.AppConfig;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.SystemUtils;
import com.lordara.base.utils.prefs.PrefsManager;
import com.lordara.base.version.UpdateChecker;
import com.lordara.base.version.VManager;
import com.zalnotix.base.reporter.ActionReportPage;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.p2p.P2PManager;
import com.zalnotix.tvlayout.TvLayoutConfig;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set at the start of init. Until then getInstance throws.
     */
    private static BaseApplication instance;

    /**
     * One worker thread, so tasks run in the order they are submitted: the logger and
     * RequestManager block always finishes before the cache block starts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected boolean isLogEnabled() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        instance = this;
        // This sets the handler only for the thread running onCreate, not for the executor thread.
        Thread.currentThread().setUncaughtExceptionHandler(CrashHandler.INSTANCE);
        debuggable = SystemUtils.isDebuggable(this);
        BaseApplication app = this;
        boolean isMain = TextUtils.equals(getPackageName(), ProcessUtils.getProcessName(app));
        // Creates the handler here, on the thread running onCreate, so the Handler binds to that
        // thread's looper and not to whichever thread would otherwise call getMainHandler first.
        getMainHandler();
        // Runs off the calling thread, so the subclass hooks isLogEnabled, createRequestConfig,
        // isVersionCheckEnabled and getVersionConfig are called on the executor thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppConfig.setLogEnabled(isLogEnabled());
                getAppStorage();
                Logger.init(app);
                RequestManager.INSTANCE.init(app, createRequestConfig());
                Logger.d(TAG, "isMain = " + isMain);
                P2PManager.INSTANCE.isShare(isMain);
                P2PManager.INSTANCE.init(app);
                if (isVersionCheckEnabled()) {
                    VManager.INSTANCE.init(app, getVersionConfig());
                }
            }
        });
        EventReporter.INSTANCE.init(this, debuggable ? 5000L : 0L, getReportPage());
        if (isMain) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // getCacheConfig is called twice, so an override should return the same value
                    // each time.
                    if (getCacheConfig() != null) {
                        CacheManager.getInstance().init(app, getCacheConfig());
                    }
                    if (debuggable) {
                        Stetho.initializeWithDefaults(app);
                    }
                    // Warms DeviceUuid's in-memory cache so later calls return without touching
                    // storage.
                    DeviceUuid.getUuid(app);
                }
            });
            RequestManager.INSTANCE.addHttpResponse(null);
        }

        if (isMain) {
            // Callbacks are registered only in the main process. In other processes reportEnabled
            // keeps its default of true and no background check ever runs.
            registerActivityLifecycleCallbacks(BaseApplication.this);
            if (debuggable)
                UiMonitor.get(BaseApplication.this).start();
            TvLayoutConfig.init(BaseApplication.this);

            onMainProcessInit();
        }
    }

    /**
     * 是否允许升级信息检查。
     */
    public abstract boolean isVersionCheckEnabled();

    /**
     * 版本信息配置信息
     */
    public abstract UpdateChecker.Callback getVersionConfig();

    /**
     * 上报页面信息
     */
    public abstract ActionReportPage getReportPage();

    /**
     * http配置信息
     */
    protected abstract RequestManager.RequestConfig createRequestConfig();

    @Override
    public void onTerminate() {
        if (this.debuggable) {
            UiMonitor.stop();
        }

        super.onTerminate();
    }

    /**
     * Posts through WeakHandler, which is bound to the looper of the thread that created it,
     * normally the one that ran init.
     */
    public void postToMainThread(Runnable r) {
        getMainHandler().post(r);
    }

    protected CacheConfig getCacheConfig() {
        return null;
    }

    public static BaseApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Application is not created.");
        }
        return instance;
    }

    /**
     * Being static synchronized, calls from the executor and the main thread are serialized on the
     * class.
     */
    public static synchronized PrefsManager getAppStorage() {
        return SystemUtils.getPrefsManager(getInstance());
    }

    protected void onMainProcessInit() {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        releaseCaches();
    }

    /**
     * Called on low memory and from the delayed MSG_RELEASE_CACHES message when the app is not in
     * the foreground.
     */
    public void releaseCaches() {
        VManager.INSTANCE.cancel();
        DownloadHelper.release();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.d(TAG, activity.getLocalClassName() + ".onActivityCreated() invoked.");
        // An app-wide flag: the next resume of any activity after a create works out reportEnabled
        // again.
        pendingFirstResume = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.d(TAG, "onActivityResumed");
        paused = false;
        foreground = true;

        // A resume inside the two-second window cancels the pending check. If the check is already
        // sleeping, the cancel interrupts it.
        if (backgroundCheck != null && !backgroundCheck.isCancelled()) {
            backgroundCheck.cancel(true);
        }

        if (pendingFirstResume) {
            pendingFirstResume = false;
            // reportEnabled is app-wide, so it holds the result for the most recently created
            // activity until the next create is followed by a resume.
            reportEnabled = isReportablePage(activity);
            if (reportEnabled) {
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    String pageName = baseActivity.getPageName();
                    // For example, page name "Home" with params {id: 3} gives the title
                    // "Home*{"id":3}". With no params it gives "Home*", and an empty name gives
                    // "*".
                    StringBuilder title = new StringBuilder(TextUtils.isEmpty(pageName) ? "" : pageName);
                    title.append("*");
                    String params = null;
                    Map<String, Object> pageParams = baseActivity.getPageParams();
                    if (pageParams != null && !pageParams.isEmpty()) {
                        try {
                            params = EventReporter.GSON.toJson(pageParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.setTitle(title.append(params != null ? params : "")
                            .toString());
                } else {
                    // Any activity that is not excluded and reaches this point must extend
                    // BaseActivity, or this resume crashes with this exception.
                    throw new ClassCastException("This Activity is not extends com.lordara.base." +
                            "app.BaseActivity.");
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every pause restarts the two-second check, cancelling any earlier one.
        startBackgroundCheck();
        Logger.d(TAG, "onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.d(TAG, activity.getLocalClassName() + ".onActivityDestroyed() invoked.");
        // Each destroy schedules a release two seconds later. The handler releases only if
        // AppUtils reports that the app is not in the foreground at that moment.
        getMainHandler().sendEmptyMessageDelayed(MSG_RELEASE_CACHES, 2000);
    }

    public boolean isDebug() {
        return debuggable;
    }

    /**
     * Static, with a weak reference, so queued delayed messages don't hold the application
     * strongly.
     */
    private static final class WeakHandler extends Handler {

        public WeakHandler(BaseApplication application) {
            applicationRef = new WeakReference<BaseApplication>(application);
        }

        private WeakReference<BaseApplication> applicationRef;

        @Override
        public void handleMessage(Message msg) {
            BaseApplication application = applicationRef.get();
            if (application != null) {
                switch (msg.what) {
                    case MSG_RELEASE_CACHES:
                        if (!AppUtils.isAppForeground(application,
                                application.getPackageName())) {
                            application.releaseCaches();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Lazy and synchronized. new Handler() takes the looper of the creating thread, which is why
     * init calls this early.
     */
    public final synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new WeakHandler(this);
        }
        return mainHandler;
    }

    private void startBackgroundCheck() {
        // Set before the task is submitted, so the checker sees paused as true unless a resume
        // clears it first.
        paused = true;
        if (backgroundCheck != null && !backgroundCheck.isCancelled()) {
            backgroundCheck.cancel(true);
        }

        backgroundCheck = executor.submit(foregroundChecker);
    }

    private static final int MSG_RELEASE_CACHES = 256;

    private static final String TAG = "BaseApplication";
    /**
     * 是否为调试模式。
     */
    private boolean debuggable;

    private boolean pendingFirstResume;

    /**
     * Volatile because the main thread writes these and the executor thread reads and writes them.
     */
    private volatile boolean paused;
    private volatile boolean foreground;

    private Future backgroundCheck;

    private boolean reportEnabled = true;

    private Handler mainHandler;

    /**
     * Sleeps until 2000 ms of uptime have passed since the task started, and sleeps again after an
     * early wake-up. An interrupt is recorded and the remaining time is still slept. Example:
     * paused at t=0 and resumed at t=500; the cancel interrupts the task, it sleeps on until
     * t=2000, then returns without changing foreground and with the interrupt flag set again.
     */
    private Runnable foregroundChecker = new Runnable() {
        @Override
        public void run() {
            boolean isInterrupted = false;
            final long now = SystemClock.uptimeMillis();
            long remaining = 2000;
            do {
                try {
                    Thread.sleep(remaining);
                } catch (InterruptedException e) {
                    isInterrupted = true;
                }

                remaining = now + 2000 - SystemClock.uptimeMillis();
            } while (remaining > 0);

            if (isInterrupted) {
                Thread.currentThread().interrupt();
                return;
            }

            // The process list is queried only when both paused and foreground are still true.
            // Otherwise foreground is simply set to true.
            if (!foreground || !paused) {
                foreground = true;
                Logger.d(TAG, "App still foreground");
            } else {
                final boolean foregroundState = com.jaredrummler.android.processes.AndroidProcesses.isMyProcessInTheForeground();
                Logger.d(TAG, "App isFg = " + foregroundState);
                if (foregroundState) {
                    foreground = true;
                    Logger.d(TAG, "App still foreground");
                } else {
                    foreground = false;
                    // Going to the background clears EventReporter's state.
                    EventReporter.INSTANCE.clear();
                    Logger.d(TAG, "App went background");
                }
            }
        }
    };

    /**
     * 获取排除在外的 {@link Activity} 。
     * <p>子类可根据需求重写此方法来定义，此过程中不需要上报的 Activity
     * @return 不需要上报的 Activity 类数组
     */
    protected Class[] getExcludedActivities() {
        return null;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    private boolean isReportablePage(Activity activity) {
        final Class[] excludedActivities = getExcludedActivities();
        if (excludedActivities != null && excludedActivities.length > 0) {
            for (Class clazz : excludedActivities) {
                // isInstance also matches subclasses, so excluding a class excludes every activity
                // that extends it.
                if (clazz.isInstance(activity)) {
                    Logger.w(TAG, "It can not report this page when it is " + clazz.getSimpleName());
                    return false;
                }
            }
        }
        return true;
    }
}

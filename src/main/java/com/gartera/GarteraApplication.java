/*
 * Sets up the application for the main process only. onCreate stores the instance for the static
 * init() accessor, then runs one-time startup work in the process whose name equals the package
 * name. That work covers crash reporting, file clearing, the proxy and local HTTP servers, the
 * native PPCore library, report setup, the token check service and the network receiver. The other
 * overrides give the base class its excluded payment activities, request config, page-report
 * target and update settings.
 */
package com.gartera;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.cyviria.SoManager;
import com.cyviria.ppcore.PPCore;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.debug.CrashHandler;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.nhttp.RequestManager;
import com.lordara.base.version.UpdateChecker;
import com.zalnotix.tvlayout.TvLayoutConfig;
import com.paypal.android.sdk.payments.LoginActivity;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmActivity;
import com.paypal.android.sdk.payments.PaymentMethodActivity;
import com.gartera.res.ResourceIds;
import com.gartera.config.ServerConfig;
import com.gartera.data.manager.ClearManager;
import com.gartera.data.manager.CrashLogManager;
import com.gartera.data.manager.LocalHttpServerManager;
import com.gartera.download.ProxyServer;
import com.gartera.service.CheckTokenService;
import com.gartera.task.CrashReporter;
import com.gartera.util.NetworkChangeReceiver;
import com.gartera.util.report.ReportHelper;
import com.zalnotix.base.reporter.ActionReportPage;

import io.card.payment.CardIOActivity;
import io.card.payment.DataEntryActivity;

import java.util.HashMap;

/**
 * Application
 */
public class GarteraApplication extends BaseApplication {

    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        // Assigned first so that init() returns this instance, instead of throwing, for every call
        // made after this line, including calls from the startup work below.
        sInstance = this;
        // Startup work runs before super.onCreate(), so it happens ahead of the base class setup.
        startBackgroundCheck();
        super.onCreate();

    }

    /**
     * 检测crash、清理文件、启动web服务等操作
     */
    private void startBackgroundCheck() {
        // 是否为application所在进程
        boolean isBaseProcess = TextUtils.equals(getPackageName(), ProcessUtils.getProcessName(this));
        // Secondary processes skip every startup step, so servers and services are started only by
        // the main process.
        if (!isBaseProcess) {
            return;
        }

        TvLayoutConfig.init(this, 1920, 1080);

        // crash捕获异常并上传日志
        CrashHandler.INSTANCE.setExtraTask(new CrashReporter());
        // Runs after CrashReporter is attached, so a crash during the upload or any later step
        // goes through that task.
        new CrashLogManager().uploadPendingLogs();

        // 清理文件
        new ClearManager().checkAndClear();

        //代理服务启动
        ProxyServer.start(this);

        //启动本地http服务
        LocalHttpServerManager.getInstance().startServer();

        //初始化PPCore
        initPPCore();

        ReportHelper.getInstance().init(this);

        startService(new Intent(this, CheckTokenService.class));

        NetworkChangeReceiver.register(this);
    }

    /**
     * Glide's memory cache is cleared and SoManager is initialised before PPCore.init. Its result
     * is only logged, and startup continues whatever it returns.
     */
    private void initPPCore() {
        Glide.get(this).clearMemory();
        SoManager.init(this);
        Log.e("PPCore", "initPPCore result:" + PPCore.init(this));
    }

    /**
     * Throws IllegalStateException if called before onCreate has assigned sInstance.
     */
    public static BaseApplication init() {
        if (sInstance == null) {
            throw new IllegalStateException("Application is not created.");
        }
        return sInstance;
    }

    @Override
    protected Class[] getExcludedActivities() {
        // The six PayPal and card.io payment activity classes are handed to the base class to
        // exclude.
        return new Class[]{LoginActivity.class, PaymentActivity.class, PaymentMethodActivity.class, PaymentConfirmActivity.class, CardIOActivity.class, DataEntryActivity.class};
    }

    @Override
    protected RequestManager.RequestConfig createRequestConfig() {
        return ServerConfig.getInstance().createRequestConfig();
    }

    @Override
    public ActionReportPage getReportPage() {
        HashMap<String, Object> extra = new HashMap<>();
        // Page events go to the report server of the settings.
        ServerConfig config = ServerConfig.getInstance();
        return new ActionReportPage((short) 17, extra).target(config.getReportHost(), config.getReportPort());
    }

    @Override
    public UpdateChecker.Callback getVersionConfig() {
        // Both update domains and the API path come from string resources; checks start
        // automatically and updates are not forced.
        return new UpdateChecker.Callback()
                .setDomainName(getString(ResourceIds.StringIds.update_domain_name))
                .setSecondDomainName(getString(ResourceIds.StringIds.update_second_domain_name))
                .setApi(getString(ResourceIds.StringIds.update_api))
                .setAutoCheck(true)
                .setForceUpdate(false);
    }

    @Override
    public boolean isVersionCheckEnabled() {
        return true;
    }

}

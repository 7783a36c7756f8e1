/*
 * Single entry point that fans analytics reports out to Umeng, Firebase and comScore. Umeng is
 * always used, while the Firebase and comScore reporters exist only when init finds their boolean
 * resources true, so every use of them is null-checked. init must precede the lifecycle calls,
 * which pass the stored Context to Umeng. Every report method funnels through dispatch.
 */
package com.gartera.util.report;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.lordara.base.debug.logger.Logger;
import com.gartera.bean.report.BaseUdpReport;
import com.gartera.res.ResourceIds;

public class ReportHelper {
    private static ReportHelper instance;
    private Context context;

    private UmengReporter umengReporter;
    private DeviceParams deviceParams;
    private FirebaseReporter firebaseReporter;
    private ComscoreReporter comscoreReporter;

    private ReportHelper() {
        umengReporter = new UmengReporter();
        deviceParams = new DeviceParams();
    }

    /**
     * Synchronized so that two threads making the first call at the same moment still share one
     * instance.
     */
    public synchronized static ReportHelper getInstance() {
        if (instance == null)
            instance = new ReportHelper();
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Resources res = context.getResources();

        boolean isReportToComScore = res.getBoolean(ResourceIds.BoolIds.report_to_com_score);
        boolean isReportToFirebase = res.getBoolean(ResourceIds.BoolIds.report_to_fire_base);
        Log.i("ReportHelper", "isReportToComScore:" + isReportToComScore);
        Log.i("ReportHelper", "isReportToFirebase:" + isReportToFirebase);
        deviceParams.fillParams(context);
        // The flags are read on each init; a reporter created by an earlier call stays in place
        // even if its flag is now false.
        if (isReportToComScore) {
            comscoreReporter = new ComscoreReporter();
        }
        if (isReportToFirebase) {
            firebaseReporter = new FirebaseReporter();
        }
        if (comscoreReporter != null) {
            comscoreReporter.init(context);
        }
        if (firebaseReporter != null) {
            firebaseReporter.init(context);
        }
    }

    public void onResume() {
        if (comscoreReporter != null) {
            comscoreReporter.start();
        }
        umengReporter.onResume(context);
    }

    public void onPause() {
        if (comscoreReporter != null) {
            comscoreReporter.stop();
        }
        umengReporter.onPause(context);
    }

    /**
     * Logs Firebase's app-open event; the separate openLive event comes from report.
     */
    public void reportOpenLive() {
        if (firebaseReporter != null) {
            firebaseReporter.logAppOpen();
        }
    }

    public void report(BaseUdpReport udpReport) {
        dispatch(udpReport);


        if (firebaseReporter != null) {
            firebaseReporter.logOpenLive();
        }
    }

    public void reportDirect(BaseUdpReport udpReport) {
        dispatch(udpReport);
    }

    public void reportWithParams(String leftModuleName, String menuName, BaseUdpReport udpReport) {
        dispatch(udpReport);

    }

    /**
     * 默默上报
     */
    public void reportSilently(BaseUdpReport udpReport) {
        dispatch(udpReport);

    }

    /**
     * A null report is logged and dropped before any reporter sees it. Otherwise Umeng always
     * receives it and Firebase only when enabled, while comScore gets no individual reports.
     */
    private void dispatch(BaseUdpReport udpReport) {
        if (udpReport == null) {
            Logger.d("ReportHelper", "report data is null");
            return;
        }

        umengReporter.report(udpReport);

        if (firebaseReporter != null) {
            firebaseReporter.report(udpReport);
        }

    }
}

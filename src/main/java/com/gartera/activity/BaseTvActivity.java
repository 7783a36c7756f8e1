/*
 * Base for the TV screen. It keeps the screen on, reports a UdpTvOpen event on every start, and
 * pairs analytics page tracking with resume and pause. It also runs a small state machine in which
 * setStatus calls onExit on the old BaseStatus and onEnter on the new one.
 */
package com.gartera.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.gartera.res.ResourceIds;
import com.gartera.bean.report.UdpTvOpen;
import com.gartera.status.BaseStatus;
import com.gartera.status.Status;
import com.gartera.util.report.ReportHelper;

/**
 * 电视的基类
 */
public abstract class BaseTvActivity extends GarteraActivity {
    private BaseStatus currentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set at creation so the display stays awake while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onInitViews() {
    }


    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.activity_name_tv);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ReportHelper.getInstance().report(new UdpTvOpen());
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and page start here are matched by the pause and page end in
        // onPause, under the same "TvActivity" name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("TvActivity");
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("TvActivity");
    }

    @Override
    protected void onRelease() {
    }

    @Override
    protected void onNetworkAvailable() {
    }

    @Override
    protected void onNetworkUnavailable() {
    }


    /**
     * A switch happens only when the Status values differ or either side is null. Passing a new
     * object with the same Status value keeps the old object and calls neither hook. Passing null
     * exits the current status and clears it.
     */
    protected void setStatus(BaseStatus status) {
        logMessage("status:" + status);
        if (currentStatus == null || status == null || currentStatus.getStatus() != status.getStatus()) {
            if (currentStatus != null) {
                currentStatus.onExit();
            }
            currentStatus = status;
            if (status != null) {
                logMessage("changeStatus:" + status.getStatus());
                status.onEnter();
            }
        }
    }

    /**
     * This returns false while no status is set.
     */
    protected boolean isInStatus(Status statusType) {
        return currentStatus != null && currentStatus.getStatus() == statusType;
    }

    protected void logMessage(String message) {
        Log.e("BaseTvActivity", "" + message);
    }
}

/*
 * Polls the token state with a repeating TimerManager task. start schedules the first run at once,
 * each onActive run schedules the next one, and stop cancels whichever run is pending. HTTP
 * replies come back through the HttpListener methods on this same object.
 */
package com.gartera.data.manager;

import android.content.Context;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.nhttp.http.HttpError;
import com.lordara.base.nhttp.listener.HttpListener;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.timer.TimerManager;
import com.gartera.Session;
import com.gartera.http.request2.CheckTokenRequest;
import com.gartera.util2.IntentUtil;

/**
 * Runs on TimerManager every 60 seconds. The token is checked only while the app is on top and
 * logged in. Replies 401 and 412 go to IntentUtil.
 */
public class CheckTokenManager extends TimerManager.Task implements HttpListener {

    private Context context;

    public CheckTokenManager(Context context) {
        this.context = context;
    }

    public void start() {
        scheduleCheckDelayed(0);
    }

    public void stop() {
        // Cancelling the pending run ends the loop, because only onActive schedules the next run
        // after start.
        checkToken();
    }

    // removes any pending check
    private void checkToken() {
        TimerManager.getInstance().cancel(this);
    }

    private void scheduleCheckDelayed(int delay) {
        // Cancelling before scheduling keeps at most one run of this task pending, so calling
        // start twice does not double the polling.
        checkToken();
        TimerManager.getInstance().schedule(this, delay);
    }

    @Override
    protected void onActive() {
        boolean isTop = AppUtils.isAppForeground(context, context.getPackageName());
        boolean isLogin = Session.getInstance().isLoggedIn();

        logDebug("isTop：" + isTop + "\nisLogin:" + isLogin);
        if (isTop && isLogin) {
            new CheckTokenRequest().execute(this, String.class);
        }
        // Reschedules even when the check was skipped, so polling goes on while the app is in the
        // background or logged out.
        scheduleCheckDelayed(60 * 1000);
    }

    @Override
    public void onHttpSuccess(String s, Object o) {
        logDebug("onHttpSuccess");
    }

    @Override
    public void onHttpError(String s, int i, HttpError httpError) {
        logDebug("onHttpError:" + i);
        // Any other error code is only logged.
        switch (i) {
            case 412:
            case 401:
                IntentUtil.gotoNotAuthorized(context, i);
                break;
        }
    }

    private void logDebug(String message) {
        Logger.d("CheckTokenManager", "" + message);
    }
}

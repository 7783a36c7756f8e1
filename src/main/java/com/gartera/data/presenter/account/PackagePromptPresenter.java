/*
 * Decides which account screen the settings view shows. When the app config reports authorized but
 * the stored prefs do not, it first runs an authorization request. Otherwise, or once that request
 * succeeds with stored authorization, it checks the session's package lists. With no packages the
 * view goes to activation; with packages, the expiry date of the first regular package picks the
 * expiring prompt, the all-expired screen or the normal screen. getExpireTag fills packageName and
 * remainDays just before promptExpiry reads them, so the two must run in that order.
 */
package com.gartera.data.presenter.account;

import android.util.Log;

import com.gartera.Session;
import com.gartera.bean.response.account.PackagesBean;
import com.gartera.config.AuthConfig;
import com.gartera.view.contract.SettingsContract;
import com.gartera.data.manager.AuthorizationManager;
import com.gartera.input.auth.AuthorizationPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PackagePromptPresenter implements AuthorizationManager.ResultCallback {

    private SettingsContract.SettingsView view;
    private AuthorizationManager authorizer;
    /**
     * Whole days left on the first package. Only the EXPIRING branch of getExpireTag sets it;
     * other branches leave the previous value, starting at 0.
     */
    private int remainDays = 0;
    private String packageName;

    public PackagePromptPresenter(SettingsContract.SettingsView view) {
        this.view = view;
    }

    public void init() {
        // A true result means an asynchronous request was started, so the package check runs later
        // from onResult instead of here.
        if (tryAuthorize()) {
            //  如果成功进入，提示成功
            logMessage("init Authorization true");
        } else {
            //  检查套餐
            checkPackages();
        }
    }

    @Override
    public void onResult(boolean success) {
        // startAuthorization showed the progress, so it is dismissed for every outcome before
        // branching.
        view.onProgressDismissed();
        if (success) {
            // A successful request is not enough: the stored prefs must now report authorization,
            // or the view is told the device is not authorized.
            if (AuthorizationPrefs.getInstance().isAuthorized()) {
                //  检查套餐
                checkPackages();
            } else {
                view.onNotAuthorized();
            }
        } else {
            // The view is asked to offer a retry, which can call startAuthorization again with the
            // same authorizer.
            view.onAuthorizationRetry();
        }
    }

    private boolean tryAuthorize() {
        boolean isTryAuthorize = false;
        // An attempt is made only when the config and the prefs disagree. In every other case it
        // returns false without touching the view.
        if (AuthConfig.getInstance().isAuthorized() && !AuthorizationPrefs.getInstance().isAuthorized()) {
            authorizer = new AuthorizationManager();
            authorizer.setCallback(this);
            startAuthorization();
            isTryAuthorize = true;
        }
        return isTryAuthorize;
    }

    /**
     * authorizer is created only in tryAuthorize, so this must follow a tryAuthorize call that
     * created it.
     */
    public void startAuthorization() {
        view.onProgressShown();
        authorizer.requestAuthorization();
    }

    private void checkPackages() {
        Session session = Session.getInstance();
        List<PackagesBean> packages = session.getPackages();
        List<PackagesBean> extraPackages = session.getExtraPackages();
        // Either list being non-empty is enough here. getExpireTag looks only at the regular list,
        // so a session that holds only extra packages ends on the normal screen.
        if ((packages != null && packages.size() != 0) ||
                (extraPackages != null && extraPackages.size() != 0)) {
            promptExpiry();
        } else {
            view.onGotoActivate();
        }
    }


    private void promptExpiry() {

        int expireTag = getExpireTag();
        logMessage("expireTag:" + expireTag);
        switch (expireTag) {
            case ExpireTag.EXPIRING:
                view.onShowExpirePrompt(packageName, remainDays + "");
                break;

            case ExpireTag.EXPIRED:
                view.onAllExpired();
                break;

            case ExpireTag.NONE:
                view.onNormal();
                break;

            default:
                break;
        }
    }

    private int getExpireTag() {
        Session session = Session.getInstance();
        List<PackagesBean> packages = session.getPackages();
        int tag;
        if (packages != null && packages.size() > 0) {
            PackagesBean bean = packages.get(0);
            String expires = bean.getExpires();
            try {
                //时间戳转化成秒
                long parseTime = parseExpireTime(expires);
                // The parsed date is midnight starting the expiry day, and one day is added so the
                // package stays valid through that whole day. The total is then turned from
                // milliseconds into seconds.
                long expireTime = (parseTime + 24 * 60 * 60 * 1000) / 1000;

                long now = System.currentTimeMillis() / 1000;
                long remainSec = expireTime - now;
                int remindTime = bean.getRemindDate();
                // A remind setting of zero or less is handled like an expiry that has already
                // passed: both give EXPIRED.
                if (remindTime > 0 && remainSec > 0) {
                    // Integer division truncates, so 200000 seconds left gives 2 days. With a
                    // remind date of 3, 2 <= 3 gives EXPIRING with remainDays 2; with a remind
                    // date of 1 it gives NONE. A result of 0 means less than a day but more than
                    // zero seconds remain.
                    int remainSecLong = (int) (remainSec / 86400);
                    if (remainSecLong <= remindTime) {
                        packageName = bean.getName();
                        remainDays = remainSecLong;
                        tag = ExpireTag.EXPIRING;
                    } else {
                        tag = ExpireTag.NONE;
                    }
                } else {
                    tag = ExpireTag.EXPIRED;
                }
            } catch (Exception e) {
                tag = ExpireTag.EXPIRED;
                e.printStackTrace();
            }

        } else {
            // An empty or null regular list leads to the normal screen.
            tag = ExpireTag.NONE;
        }
        return tag;
    }

    /**
     * Three distinct values that getExpireTag returns and promptExpiry switches on.
     */
    private static class ExpireTag {
        private static final int NONE = 0x03;
        private static final int EXPIRING = 0x01;
        private static final int EXPIRED = 0x02;
    }

    private long parseExpireTime(String expireTime) throws ParseException {
        // DateFormat.parse reads from the start of the text in the default time zone, so only the
        // year-month-day part matters.
        String format = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = simpleDateFormat.parse(expireTime);
        return date.getTime();
    }

    protected void logMessage(String msg) {
        // Messages go out at error level. The string concatenation turns a null message into the
        // text "null".
        Log.e("PackagePromptPresenter", "" + msg);
    }


}

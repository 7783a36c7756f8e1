/*
 * Single process-wide entry point that app code uses to reach the update service. init keeps the
 * application context, loads the version config, reports a finished upgrade and starts binding.
 * Each public call wraps its remote call in a Runnable. While a service is bound the Runnable runs
 * at once; otherwise it joins mRunnableList and a bind is started, and onServiceConnected runs the
 * list in order. The service fields and the list are shared with the connection callback, and the
 * instance lock guards the list. Calls made before init return without effect because mContext is
 * still null.
 */
package com.lordara.base.version;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.version.listener.ActivityCheckListener;
import com.lordara.base.version.listener.CheckCallbackStub;
import com.lordara.base.version.listener.ManualCheckListener;
import com.lordara.base.version.listener.UpdateCallback;
import com.lordara.base.version.listener.UpdateCheckListener;
import com.lordara.base.version.listener.UpdateListenerStub;
import com.lordara.base.version.helper.UpdateFileHelper;
import com.lordara.base.version.helper.VersionConfig;
import com.lordara.base.version.helper.VersionStore;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.udp.VersionReporter;
import com.lordara.base.version.udp.event.UpdateSuccess;

import java.io.File;
import java.util.ArrayList;

public enum VManager
{
    INSTANCE;

    private static final String TAG = VManager.class.getSimpleName();

    /**
     * Holds the application context, so keeping it for the singleton's lifetime does not hold on
     * to an activity.
     */
    private volatile Context mContext;
    private volatile IVService mService;
    private volatile boolean mIsBound;
    /**
     * The framework calls this when the bind started in bindVService completes or when the service
     * goes away.
     */
    private volatile ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder iVService) {

            Logger.log( TAG, "VService connected.");
            mService = IVService.Stub.asInterface(iVService);
            mIsBound = true;
            // Runs the calls that were queued while no service was bound. Queued calls run in the
            // order they were added. The public calls queue under the same lock, so none is added
            // between the run and the clear.
            synchronized (VManager.this) {
                for (Runnable r : mRunnableList) {
                    r.run();
                }
                mRunnableList.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

            Logger.log( TAG, "VService disconnected.");
            // From here on, public calls queue again and each one starts a new bind.
            mService = null;
            mIsBound = false;
        }
    };

    private volatile boolean mIsSkipFocus;
    /**
     * Runnables waiting for a bound service; every access happens under the instance lock.
     */
    private volatile ArrayList<Runnable> mRunnableList = new ArrayList<Runnable>();

    /**
     * Must run before any other call, because the others return early while mContext is null.
     * Returns the same instance, so calls can be chained.
     */
    public VManager init( Context context, UpdateChecker.Callback cb) {

        mContext = context.getApplicationContext();

        //初始化版本配置
        VersionConfig.init( mContext, cb);

        //升级上报
        reportUpgradeIfNeeded( mContext);

        //连接版本更新服务
        bindVService();

        return this;
    }

    public synchronized void setUDPPostfixHost(String host){
        //设置上报路由域名
        VersionReporter.INSTANCE.init(host);
    }

    /**
     * 版本升级后 发送升级成功事件上报
     */
    private synchronized void reportUpgradeIfNeeded(Context context) {

        // Example: a stored code of 5 and an installed code of 6 reports an upgrade from 5 to 6
        // and stores 6. The next launch then compares 6 with 6 and reports nothing. A lower
        // installed code also reports nothing.
        final int lastUpgradeVersionCode = VersionStore.getLastVersionCode( context);
        final int curVersion = AppUtils.getVersionCode( context);

        if (curVersion > lastUpgradeVersionCode) {
            UpdateSuccess updateSuccess = new UpdateSuccess();
            VersionReporter.INSTANCE.report( context, updateSuccess,  lastUpgradeVersionCode, curVersion);
            VersionStore.saveVersionCode( context, curVersion);
        }
    }

    private synchronized boolean bindVService() {

        Logger.log( TAG, "try bind vservice");
        // The service is started before it is bound, so it keeps running after unbindVService.
        // "isV" false keeps onStartCommand from triggering an update, and callers ignore the
        // returned bind result.
        Intent intent = new Intent( mContext, VService.class);
        intent.putExtra("isV", false);
        mContext.startService(intent);
        return mContext.bindService( intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    private synchronized void unbindVService() {

        // Unbinds only while bound, so a repeated cancel does not unbind twice.
        if ( mIsBound) {
            mContext.unbindService( mConnection);
            mIsBound = false;
        }
    }

    public synchronized void cancel() {

        if (mContext == null) {
            return;
        }

        // Cancels the remote download and then unbinds, so the next public call has to bind again.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    mService. cancel();
                    unbindVService();
                }
                catch (RemoteException e) {
                    e. printStackTrace();
                }
            }
        };

        if ( mService != null && mIsBound) {
            // Runs on the caller's thread, and the remote call blocks until the service replies.
            r. run();
        }
        else {
            mRunnableList. add( r);
            try {
                bindVService();
            }
            catch (Exception e) {
                e. printStackTrace();
            }
        }
    }

    /**
     * The listener is wrapped in a CheckCallbackStub so the service can call it back across
     * processes; false asks for a non-silent check.
     */
    public synchronized void check(final UpdateCheckListener listener) {
        if (mContext == null) {
            return;
        }

        final Runnable r = new Runnable() {

            @Override
            public void run() {

                try {
                    mService. check(new CheckCallbackStub(mContext, listener), false);
                }
                catch (RemoteException e) {
                    e. printStackTrace();
                }
            }
        };

        if ( mService != null && mIsBound) {
            r. run();
        }
        else {
            mRunnableList.add( r);
            bindVService();
        }
    }

    /**
     * 官方提供监听器 ActivityCheckListener
     */
    public synchronized void check(Activity activity) {

        check(new ActivityCheckListener( activity));
    }

    /**
     * 手动检查更新
     */
    public synchronized void manualCheck(Activity activity) {

        check(new ManualCheckListener( activity));
    }

    /**
     * The flag is only stored and read here.
     */
    public boolean isSkipFocus() {
        return mIsSkipFocus;
    }

    public void setSkipFocus(boolean isSkipFocus) {
        this.mIsSkipFocus = isSkipFocus;
    }

    public synchronized void start(final UpdateCallback callback, final AppVInfo info) {
        if (mContext == null || info == null) {
            return;
        }

        // When a package for info has already been downloaded, the callback hears onStart and
        // onSuccess at once and the service is not involved.
        File file = UpdateFileHelper.getDownloadedFile( mContext, info);
        if ( file != null) {
            if ( callback != null) {
                callback. onStart();
                callback. onSuccess( file.getAbsolutePath());
            }

            return;
        }

        final Runnable r = new Runnable() {

            @Override
            public void run() {

                try {
                    mService. start(new UpdateListenerStub(mContext, callback), info);
                }
                catch (RemoteException e) {
                    e. printStackTrace();
                }
            }
        };

        if ( mService != null && mIsBound) {
            r. run();
        }
        else {
            mRunnableList.add( r);
            bindVService();
        }
    }

    /**
     * 执行版本升级
     */
    public synchronized void execute() {
        if (mContext == null) {
            return;
        }
        // Sends "isV" true, which makes VService run a silent check and download any new version.
        // No bind or queue is involved.
        Intent intent = new Intent(mContext, VService.class);
        intent.putExtra("isV", true);
        mContext.startService(intent);
    }

    /**
     * The new listener replaces whatever listener the service holds, and that old listener
     * receives onReplaced.
     */
    public synchronized void setVListener(final UpdateCallback ul) {
        if (mContext == null) {
            return;
        }

        Logger.log( TAG, "setVListener invoked, ul = " + ul + ", service = " + mService);
        Runnable r = new Runnable() {

            @Override
            public void run() {

                try {
                    mService. setListener(new UpdateListenerStub(mContext, ul));
                }
                catch (RemoteException e) {
                    e. printStackTrace();
                }
            }
        };

        if ( mService != null && mIsBound) {
            r. run();
        }
        else {
            mRunnableList.add( r);
            bindVService();
        }
    }
}

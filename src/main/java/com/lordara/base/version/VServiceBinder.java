/*
 * Service-side implementation of the update contract, with one instance per service. check either
 * reports the update in progress or runs an UpdateChecker. start records the listener and begins
 * at most one download at a time, marked by updating. Download outcomes are posted to the
 * service's handler as progress, install or fail tasks, which update the shared fields and forward
 * to the single current listener. setListener hands the current state to a new listener before
 * replacing the old one. Most steps are also logged to VDRespManager and reported to
 * VersionReporter.
 */
package com.lordara.base.version;

import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.ndownload.DownloadListener;
import com.lordara.base.ndownload.DownloadRequest;
import com.lordara.base.ndownload.DownloadTask;
import com.lordara.base.ndownload.error.StorageError;
import com.lordara.base.version.listener.CheckResultCallback;
import com.lordara.base.version.listener.DownloadCallback;
import com.lordara.base.version.bean.AppInfo;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.helper.UpdateFileHelper;
import com.lordara.base.version.udp.VersionReporter;
import com.lordara.base.version.udp.event.DownloadFail;
import com.lordara.base.version.udp.event.DownloadStart;
import com.lordara.base.version.udp.event.DownloadSuccess;
import com.lordara.base.version.vdserver.VDRespManager;
import com.lordara.base.version.vdserver.VDResult;
import com.lordara.base.version.widget.StatusWidget;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

class VServiceBinder extends IVService.Stub {

    final VService service;
    /**
     * True from the start of a download until installTask, failTask or cancel clears it. check and
     * start read it to avoid starting a second download.
     */
    volatile boolean updating;
    /**
     * Highest progress seen so far. Only progressTask raises it, and setListener replays it to a
     * new listener.
     */
    volatile int progress;
    private volatile AppVInfo mUpdateInfo;
    private volatile DownloadTask mTask;
    /**
     * The one listener that receives download progress and results. setListener replaces it rather
     * than adding another.
     */
    volatile DownloadCallback listener;

    VServiceBinder(VService service) {

        this.service = service;
    }

    @Override
    public boolean onTransact( int code, Parcel data, Parcel reply, int flags) {

        boolean res = false;
        // A RuntimeException from a method is logged, reported to analytics and then rethrown into
        // the outer catch. It therefore never reaches the caller as a crash, and the call returns
        // false.
        try {
            try {
                res = super.onTransact(code, data, reply, flags);
            } catch (RuntimeException e) {
                Logger.error( VService.TAG, "Unexpected remote exception");
                e. printStackTrace();
                MobclickAgent.reportError(service.getApplicationContext(), e);
                throw e;
            }
        } catch (Throwable t) {
            // any failure of the transaction is swallowed and reported as not handled
        }

        return res;
    }

    @Override
    public void check( CheckResultCallback cb, boolean silent) throws RemoteException {

        // VDRespManager is initialised on every check, before the log entries are added.
        VDRespManager.INSTANCE.init(service.getApplication());
        VDRespManager.INSTANCE.add(new VDResult.VDInfo("静默更新 " + silent));

        VDRespManager.INSTANCE.add(new VDResult.VDInfo("检查更新"));
        Logger.log( VService.TAG, "isUpdating = " + updating);
        // While a download runs, the current listener is dropped and gets onReplaced. cb then
        // learns of the ongoing update from mUpdateInfo instead of a new request.
        if ( updating) {
            VDRespManager.INSTANCE.add(new VDResult.VDInfo("更新版本"  + mUpdateInfo.versionName + "中..."));
            setListener(null);
            cb.onUpdating(mUpdateInfo);

        } else {
            VDRespManager.INSTANCE.add(new VDResult.VDInfo("发起更新请求"));

            // silent is passed on to the checker, and the result reaches cb from there.
            new UpdateChecker( service, new AppInfo( service), cb, silent).check();

        }
    }

    @Override
    public void start( DownloadCallback callback, AppVInfo info) {

        // Runs first and on every call, so the caller gets onStart and the current progress
        // whether or not a download is already running.
        setListener( callback);

        if ( ! updating) {
            VDRespManager.INSTANCE.add(new VDResult.VDInfo("更新版本" + info.versionName));
            //如果没有下载中
            downloadUpdate( info);

            //改成下载中
            updating = true;
            // updating is cleared by installTask, failTask or cancel. Until then, further starts
            // only replace the listener.
            mUpdateInfo = info;
        }
    }

    /**
     * 取消更新
     */
    @Override
    public void cancel() {

        // Stops the download started in downloadUpdate, so it neither installs nor runs beside
        // the next one, and resets the state.
        if (mTask != null) {
            mTask.cancel();
        }
        // Cleared even when there is no task, so a later start begins a new download.
        updating = false;
        mUpdateInfo = null;
        Logger.log( VService.TAG, "cancel updating, isUpdating = " + updating);
    }

    /**
     * Silent check used when the service is started with "isV" true. A new version goes straight
     * to start with dl, whose callbacks do nothing. Any listener a client had set is therefore
     * replaced by dl and receives onReplaced.
     */
    @Override
    public void checkUpdate() throws RemoteException {

        final DownloadCallback dl = new DownloadCallback.Stub() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onReplaced() {
            }

            @Override
            public void onSuccess(String apk) {
                // installTask has already opened the install prompt for apk.
            }

            @Override
            public void onFail(String status) {
            }
        };

        check(new CheckResultCallback.Stub() {

            @Override
            public void onCheckStart() {}

            @Override
            public void onUpdating(AppVInfo info) {}

            @Override
            public void onNewVersion(AppVInfo info) {
                start(dl, info);
            }

            @Override
            public void onNoUpdate() {}
        }, true);
    }

    /**
     * 设置监听器(如取消、进度等)
     */
    @Override
    public void setListener(DownloadCallback listener) {

        // Order: the new listener gets onStart and the current progress, the old one gets
        // onReplaced, and then the field changes. Example: at progress 40, a new listener gets
        // onStart and then onProgress(40). A RemoteException skips the remaining calls, but the
        // field is still replaced. Passing null just drops the current listener.
        try {
            if (listener != null) {
                listener.onStart();
                listener.onProgress( progress);
            }

            if ( this.listener != null) {
                this.listener.onReplaced();
            }
        }
        catch (RemoteException e) {
            e. printStackTrace();
        }
        this.listener = listener;

        Logger.log( VService.TAG, "mVListener change to " + this.listener);
    }

    private void downloadUpdate( final AppVInfo info) {

        // A null directory is treated as lack of storage, and the failure goes through the handler
        // like any other outcome.
        String downloadBase = UpdateFileHelper.getDownloadDir( service);

        if (downloadBase == null) {
            //存储空间不足
            VDRespManager.INSTANCE.add(new VDResult.VDInfo("下载升级包失败："+ new StorageError().getMessage()));
            service.handler.post( failTask(new StorageError().getMessage()));

        } else {

            // Downloads from info.download, with info.p2p, into downloadBase and checks the file
            // against info.md5. The task is kept so that cancel can stop it.
            mTask = DownloadRequest. create( info.download, info.p2p)
                    .saveDir( downloadBase)
                    .md5(info.md5)
                    .start(new DownloadListener() {
                        // Each callback only logs, reports and posts its outcome to the handler;
                        // the shared fields change there.
                        @Override
                        public void onProgress( DownloadTask entry, int progress) {
                            VDRespManager.INSTANCE.add(new VDResult.VDInfo("下载升级包中：" + progress));
                            service.handler.post( progressTask( progress));
                        }

                        @Override
                        public void onError( DownloadTask entry, String url,
                                        Exception e) {
                            VDRespManager.INSTANCE.add(new VDResult.VDInfo("下载升级包失败："+ e.getMessage()));

                            // The failure report carries the installed version code and the target
                            // version code.
                            final int curVersion = AppUtils.getVersionCode(service);
                            final int downloadVersion = info.versionCode;

                            DownloadFail downloadFail = new DownloadFail(service, e.getMessage());
                            VersionReporter.INSTANCE.report(service, downloadFail, curVersion, downloadVersion);

                            service.handler.post( failTask(e.getMessage()));
                        }

                        // Nothing is posted on cancel, because cancel itself has already reset the
                        // state.
                        @Override
                        public void onCancel( DownloadTask entry, String url) {
                        }

                        @Override
                        public void onComplete( DownloadTask entry, File file,
                                        boolean memory, int speed) {

                            final int curVersion = AppUtils.getVersionCode(service);
                            final int downloadVersion = info.versionCode;

                            //执行下载成功的上报
                            DownloadSuccess downloadSuccess
                                    = new DownloadSuccess(file.getAbsolutePath());
                            VersionReporter.INSTANCE.report(service, downloadSuccess, curVersion, downloadVersion);

                            VDRespManager.INSTANCE.add(new VDResult.VDInfo("下载升级包成功 , 版本为：from "+curVersion+" to "+downloadVersion +"  文件地址：" +file.getAbsolutePath() ));

                            service.handler.post( installTask(file));
                        }
                    });

            //记录下载任务
            final int curVersion = AppUtils.getVersionCode(service);
            final int downloadVersion = info.versionCode;
            // Reported once for each download launched, with the installed and target version
            // codes.
            DownloadStart downloadStart = new DownloadStart();
            VersionReporter.INSTANCE.report(service, downloadStart, curVersion, downloadVersion);
        }
    }

    private Runnable progressTask( final int progress) {

        return new Runnable() {

            @Override
            public void run() {

                // Only a higher value is kept and sent. Example: at 30, an incoming 25 is ignored,
                // while a 35 is stored, broadcast as "35" and sent to the listener.
                if ( VServiceBinder.this.progress < progress) {
                    VServiceBinder.this.progress = progress;
                    Logger.log( VService.TAG, service.getPackageName()
                            + " update progress = " + VServiceBinder.this.progress);
                    broadcastStatus("" + VServiceBinder.this.progress);

                    if ( listener != null) {
                        try {
                            listener. onProgress( VServiceBinder.this. progress);
                        }
                        catch (RemoteException e) {
                            e. printStackTrace();
                        }
                    }
                }
            }
        };
    }

    private Runnable installTask( final File file) {

        return new Runnable() {

            @Override
            public void run() {

                    // The download is over, so the next check or start may look again.
                    updating = false;

                    // A missing file ends here with no listener callback.
                    if (  file == null || ! file.exists()) {
                        return;
                    }

                    VDRespManager.INSTANCE.add(new VDResult.VDInfo("进行安装升级包"));

                    // Opens the install prompt before the listener hears of success.
                    AppUtils.installApk( service, file.getAbsolutePath() );

                    if ( listener != null) {
                        try {
                            listener. onSuccess( file.getAbsolutePath());
                        }
                        catch (RemoteException e) {
                            e. printStackTrace();
                        }
                    }
                }
            };
    }

    private Runnable failTask( final String msg) {

        return new Runnable() {

            @Override
            public void run() {

                // Clearing the flag lets the next check or start try again, and the listener then
                // receives the error message.
                updating = false;

                if ( listener != null) {
                    try {
                        listener. onFail( msg);
                    }
                    catch (RemoteException e) {
                        e. printStackTrace();
                    }
                }
            }
        };
    }

    final void broadcastStatus(String status) {

        // setPackage limits delivery to receivers in this app's package. The status carries the
        // progress as text.
        Intent intent = new Intent( StatusWidget.ACTION_STATUS);
        intent.putExtra( "status", status);
        intent.setPackage(service.getPackageName());
        service.getApplicationContext().sendBroadcast(intent);
    }
}

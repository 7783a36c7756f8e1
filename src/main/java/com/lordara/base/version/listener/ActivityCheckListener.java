/*
 * Reacts to a check result by showing VersionDialog on the activity. It holds the activity weakly
 * and acts only in onYes, so its other callbacks do nothing.
 */
package com.lordara.base.version.listener;

import android.app.Activity;

import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.helper.UpdateFileHelper;
import com.lordara.base.version.helper.VersionConfig;
import com.lordara.base.version.widget.VersionDialog;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Shows VersionDialog over the activity when a newer version is found (offering to install the
 * package when it is already downloaded); says nothing otherwise.
 */
public class ActivityCheckListener implements UpdateCheckListener {

    /**
     * The reference is weak, so a pending check result does not keep a closed activity in memory;
     * subclasses read it too.
     */
    protected final WeakReference<Activity> activityRef;

    public ActivityCheckListener(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(AppVInfo info) {
    }

    @Override
    public void onYes(AppVInfo info) {
        Activity activity = activityRef.get();
        // A gone or finishing activity can no longer show a dialog, so the result is dropped.
        if (activity != null && !activity.isFinishing()) {
            boolean force = VersionConfig.isForceUpdate();
            // When a matching package is already downloaded, the dialog is built with
            // createForFile and that file; otherwise create is given no file.
            File file = UpdateFileHelper.getDownloadedFile(activity, info);
            VersionDialog dialog = file != null ? VersionDialog.createForFile(activity, info, force, file)
                    : VersionDialog.create(activity, info, force, null);
            dialog.show();
        }
    }

    @Override
    public void onNo() {
    }
}

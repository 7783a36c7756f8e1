/*
 * Runs an app update check through VManager, then either installs a package that was already
 * downloaded or starts a new download. checkUpdate hands VManager a check listener. When an update
 * is reported through onYes, installCachedApk compares the stored file with the reported md5 and,
 * on a match, opens UpdateActivity with that file path. Otherwise VManager.start downloads with
 * the download callback, whose onSuccess stores the received string under "update_apk_path" in
 * VodInfoSp, where the next check looks for it.
 */
package com.gartera.mould.phone.helper;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lordara.base.utils.HashUtils;
import com.lordara.base.version.VManager;
import com.lordara.base.version.listener.UpdateCallback;
import com.lordara.base.version.listener.UpdateCheckListener;
import com.lordara.base.version.bean.AppVInfo;
import com.gartera.GarteraApplication;
import com.gartera.mould.phone.activity.UpdateActivity;
import com.gartera.util2.IntentUtil;
import com.gartera.util2.VodInfoSp;

import java.io.File;

public class UpdateChecker {
    private static final String TAG = UpdateChecker.class.getSimpleName();

    public void checkUpdate() {
        // Download callback, passed both to start and to setVListener, so either route ends in the
        // same logging and path storage.
        UpdateCallback callback = new UpdateCallback() {
            @Override
            public void onStart() {
                Log.i(TAG, "----vl-----onStart-");
            }

            @Override
            public void onProgress(int progress) {
                Log.i(TAG, "----vl-----onProgress-" + progress);
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "----vl-----onStop-");
            }

            @Override
            public void onSuccess(String msg) {
                Log.i(TAG, "----vl-----onSucceed-" + msg);
                VodInfoSp.getInstance().putString("update_apk_path", msg);
            }

            @Override
            public void onFailure(String msg) {
                Log.i(TAG, "----vl-----onFailed-" + msg);
            }
        };

        UpdateCheckListener checkListener = new UpdateCheckListener() {
            @Override
            public void onStart() {
                Log.i(TAG, "----crl-----onStart-");
            }

            @Override
            public void onProgress(AppVInfo info) {
                Log.i(TAG, "----crl-----onProgress-" + info);
                // Attaches the download callback while the check reports progress.
                VManager.INSTANCE.setVListener(callback);
            }

            @Override
            public void onYes(AppVInfo info) {
                Log.i(TAG, "----crl-----onYes-" + info);
                if (!installCachedApk(info.md5)) {
                    VManager.INSTANCE.start(callback, info);
                }
            }

            @Override
            public void onNo() {
                Log.i(TAG, "----crl-----onNo-");
            }
        };
        VManager.INSTANCE.check(checkListener);
        Log.i(TAG, "----UpdateManager-----check-");
    }

    /**
     * Returns true only when the stored path is non-empty, names an existing regular file and
     * HashUtils.checkFileHash matches md5. Every other case returns false, which leads the caller
     * to a fresh download.
     */
    private boolean installCachedApk(String md5) {
        String path = VodInfoSp.getInstance().getString("update_apk_path", null);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                boolean isSame = HashUtils.checkFileHash(path, md5);
                if (isSame) {
                    Intent intent = new Intent(GarteraApplication.init().getBaseContext(), UpdateActivity.class);
                    intent.putExtra("com.gartera.update.intent.extra", path);
                    IntentUtil.startActivity(GarteraApplication.init().getBaseContext(), intent);
                    return true;
                }
            }
        }
        return false;
    }
}

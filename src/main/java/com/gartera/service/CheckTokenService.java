/*
 * Keeps a CheckTokenManager running for the service's lifetime: onCreate builds and starts it,
 * onDestroy stops it, and no client can bind.
 */
package com.gartera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gartera.data.manager.CheckTokenManager;

/**
 * Runs the token watchdog (CheckTokenManager) for as long as the service lives.
 */
public class CheckTokenService extends Service {

    private CheckTokenManager checkTokenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is given the app-wide context rather than the service itself.
        checkTokenManager = new CheckTokenManager(getApplicationContext());
        checkTokenManager.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate a killed service, which runs onCreate again and
        // starts a fresh manager; repeated startService calls reach only here and start nothing
        // more.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        checkTokenManager.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

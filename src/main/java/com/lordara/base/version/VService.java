/*
 * Android service that hands a VServiceBinder to bound clients. When started with "isV" true, it
 * runs that binder's silent check and download in process. Its handler is created on the main
 * thread and receives the binder's posted download results.
 */
package com.lordara.base.version;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

public class VService extends Service {

    static final String TAG = VService.class.getSimpleName();

    Handler handler = new Handler();

    private final IVService.Stub stub = new VServiceBinder( this);

    @Override
    public IBinder onBind(Intent intent) {

        return stub;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getBooleanExtra("isV", false)) {
            triggerUpdate();
        }

        // Asks the system to restart the service and redeliver the last intent if its process is
        // killed.
        return START_REDELIVER_INTENT;
    }

    private void triggerUpdate() {

        try {
            stub.checkUpdate();
        }
        catch (RemoteException e) {
            e. printStackTrace();
        }
    }
}

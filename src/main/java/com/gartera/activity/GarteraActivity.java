/*
 * Common base for the app's activities. It applies the saved locale on creation and keeps a public
 * resumed flag. It registers with the default EventBus from onStart to onStop and forwards
 * NetworkChangeEvent to the network hooks. It also tells ReportHelper about resume and pause.
 * Subclasses fill in the abstract hooks for views, release and network state.
 */
package com.gartera.activity;

import android.os.Bundle;

import com.lordara.base.app.BaseActivity;
import com.gartera.config.AppLocaleConfig;
import com.gartera.input.debug.DebugKeyManager;
import com.gartera.event.NetworkChangeEvent;
import com.gartera.util.report.ReportHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class GarteraActivity extends BaseActivity {
    private DebugKeyManager debugKeyManager;
    public boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale();
        // resumed is set here as well as in onResume, so code that checks it sees true between
        // onCreate and the first onResume.
        resumed = true;
    }

    private void applyLocale() {
        AppLocaleConfig.getInstance().applyLocale();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration covers this class and its subclasses, so every @Subscribe method, such as
        // the splash area-code handler, receives events only while the activity is started.
        EventBus.getDefault().register(this);
        onNetworkUnavailable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportHelper.getInstance().onResume();
        resumed = true;


        // A new manager is created on every resume and released on pause, so key patterns are
        // listened for only while the activity is in front.
        debugKeyManager = new DebugKeyManager(this);
        debugKeyManager.registerPatterns();
    }


    @Override
    protected void onPause() {
        super.onPause();
        ReportHelper.getInstance().onPause();
        resumed = false;
        if (debugKeyManager != null) {
            debugKeyManager.release();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // onRelease runs before super.onDestroy, while the activity is still intact.
        onRelease();
        onNetworkAvailable();
        super.onDestroy();
    }

    protected abstract void onInitViews();

    protected abstract void onRelease();

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NetworkChangeEvent event) {
        if (event.networkOk) {
            onNetworkAvailable();
        } else {
            onNetworkUnavailable();
        }
    }


    protected abstract void onNetworkAvailable();

    protected abstract void onNetworkUnavailable();
}

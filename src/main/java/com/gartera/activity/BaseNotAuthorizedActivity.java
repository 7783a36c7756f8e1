/*
 * Base screen shown when authorization fails. On creation it reads the int extra
 * "notAuthorizedType" and passes it to a subclass hook: 401 calls onUnauthorized, 412 calls
 * initSdk, and any other value is ignored. clearAuthorization is a helper that subclasses can call
 * to empty the session and reset the shared shown flag.
 */
package com.gartera.activity;

import android.os.Bundle;
import android.util.Log;

import com.gartera.Session;
import com.gartera.res.ResourceIds;
import com.gartera.util2.IntentUtil;

public abstract class BaseNotAuthorizedActivity extends GarteraActivity {

    @Override
    protected void onInitViews() {}

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.activity_name_not_authorized);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("NotAuthorized","Activity");
        // A missing extra yields -1, which lands in default, so the screen opens but neither hook
        // runs.
        switch (getIntent().getIntExtra("notAuthorizedType", -1)){
            case 401:
                onUnauthorized();
                break;
            case 412:
                initSdk();
                break;
            default:
                break;
        }
    }

    protected void clearAuthorization(){
        Session.getInstance().clear();
        IntentUtil.notAuthorizedShown = false;
    }

    protected abstract void onUnauthorized();


    protected abstract void initSdk();

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onNetworkAvailable() {

    }

    @Override
    protected void onNetworkUnavailable() {

    }
}

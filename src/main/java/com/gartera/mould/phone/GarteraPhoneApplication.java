package com.gartera.mould.phone;

import com.gartera.GarteraApplication;

/**
 * Adds nothing to GarteraApplication's startup.
 */
public class GarteraPhoneApplication extends GarteraApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

/*
 * Loads the customer id and the authorization switches from string and boolean resources when the
 * singleton is first created, then logs them as JSON. loadFromResources overwrites the field
 * initializers, and because it is public, calling it again rereads the resources into the same
 * instance.
 */
package com.gartera.config;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.lordara.base.debug.logger.Logger;
import com.gartera.GarteraApplication;
import com.gartera.res.ResourceIds;

/**
 * 客户Id及授权设置
 */
public class AuthConfig {

    private static AuthConfig instance;

    // 是否有授权
    private boolean authorized = true;

    // 客户Id
    private String customerId = "";

    // 是否有系统授权
    private boolean systemAuthorized = false;

    // 是否检查app
    private boolean appCheckEnabled = false;

    private AuthConfig() {
        loadFromResources();
    }

    /**
     * Synchronized, so concurrent first calls create one instance and read the resources only
     * once.
     */
    public static synchronized AuthConfig getInstance() {
        if (instance == null) {
            instance = new AuthConfig();
        }
        return instance;
    }

    public void loadFromResources() {
        Resources resources = GarteraApplication.init().getResources();
        customerId = resources.getString(ResourceIds.StringIds.customerId);
        authorized = resources.getBoolean(ResourceIds.BoolIds.is_have_authorization);
        systemAuthorized = resources.getBoolean(ResourceIds.BoolIds.is_have_system_authorization);
        appCheckEnabled = resources.getBoolean(ResourceIds.BoolIds.is_app_check);
        Logger.d("VooConfig", toString());
    }


    public boolean isAuthorized() {
        return authorized;
    }

    public String getCustomerId() {
        return customerId;
    }

    @Override
    public String toString() {
        // Gson serializes the instance fields; the static instance field is left out.
        return new Gson().toJson(this);
    }
}

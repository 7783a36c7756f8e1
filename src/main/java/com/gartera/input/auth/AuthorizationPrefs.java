/*
 * Keeps the device's encrypted authorization in the "Authorization" preferences file, keyed by the
 * serial number from Session. isAuthorized decrypts the stored text, parses it with Gson into
 * AuthorizationBen, and accepts it only while the server time is below its valid time. getInstance
 * creates the single instance on first use.
 */
package com.gartera.input.auth;

import android.util.Log;

import com.google.gson.Gson;
import com.gartera.Session;
import com.gartera.bean.AuthorizationBen;
import com.gartera.util2.AesUtil;

/**
 * 鉴权management
 */
public class AuthorizationPrefs extends SharedPrefs {

    private static AuthorizationPrefs instance;
    private Gson gson = new Gson();
    private AuthorizationPrefs() {
        super("Authorization");
    }

    public static AuthorizationPrefs getInstance() {
        if (instance == null)
            instance = new AuthorizationPrefs();
        return instance;
    }

    /**
     * The text is stored as given, one entry per serial, replacing any earlier one.
     */
    public void saveAuthorization(String aes) {
        putString(Session.getInstance().getSn(), aes);
    }


    /**
     * Returns null when decryption yields an empty string or the JSON fails to parse, since parse
     * errors are swallowed.
     */
    private AuthorizationBen parseAuthorization() {
        String json = AesUtil.decrypt(getString(Session.getInstance().getSn()));
        AuthorizationBen bean = null;
        if (!json.equals("")) {
            Log.e("AuthorizationSpUtil", "json:" + json);
            try {
                bean = gson.fromJson(json, AuthorizationBen.class);
            } catch (Exception e) {

            }
        }

        return bean;
    }

    /**
     * Nothing stored means not authorized, with no decryption attempted; a bean that failed to
     * parse also counts as not authorized.
     */
    public boolean isAuthorized() {
        boolean isHave = false;
        if (!getString(Session.getInstance().getSn()).equals("")) {
            AuthorizationBen bean = parseAuthorization();
            long time = Session.getInstance().getServerTime();
            if (bean != null && time < bean.getValid_time()) {
                isHave = true;
            }
            Log.e("AuthorizationSpUtil", "bean:" + bean);
            Log.e("AuthorizationSpUtil", "time:" + time);
            Log.e("AuthorizationSpUtil", "isHave:" + isHave);
        }
        return isHave;
    }
}

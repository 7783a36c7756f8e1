/*
 * Holds the signed-in account state for the whole app in one lazily created instance: credentials,
 * token, serial number, account type, rate, favourite ids, two package lists and the last server
 * time. Callers fill it through setters. isLoggedIn requires account, sn and token to all be
 * non-empty, and clear() resets the fields and disables AppLocaleConfig. setSn also passes the
 * serial number to DeviceInfo and to PPCore.login4.
 */
package com.gartera;

import android.util.Log;

import com.cyviria.ppcore.PPCore;
import com.gartera.bean.response.account.PackagesBean;
import com.gartera.config.AppLocaleConfig;

import java.util.List;

/**
 * session
 */
public class Session {

    private String token;
    private String sn;
    private String account;
    private String password;
    private String areaCodeNum;
    private String areaCodeStr;
    private String validationCode;
    private int accountType;
    private float rate;
    private List<Integer> favoriteIds;
    private List<PackagesBean> packages;
    private List<PackagesBean> extraPackages;

    /**
     * Server time as given to setServerTime; lastUpdateTime records the local clock at that call
     * in whole seconds.
     */
    private long serverTime;
    private long lastUpdateTime;

    private Session() {

    }

    private static Session instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public void clear() {
        // Strings are emptied rather than nulled; isLoggedIn rejects both, so it returns false
        // after clear().
        token = "";
        sn = "";
        account = "";
        password = "";
        areaCodeNum = "";
        validationCode = "";
        accountType = 0;
        rate = 0;
        favoriteIds = null;
        serverTime = 0;
        lastUpdateTime = 0;
        AppLocaleConfig config = AppLocaleConfig.getInstance();
        config.setEnabled(false);

        // setPackages stores the caller's list without copying, so clear() empties that same list
        // for any other holder before dropping the reference.
        if(packages != null) {
            packages.clear();
            packages = null;
        }
        if(extraPackages != null) {
            extraPackages.clear();
            extraPackages = null;
        }
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        // Milliseconds divided by 1000 with truncation, e.g. 5,999 ms is stored as 5.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        this.serverTime = serverTime;
    }

    public List<Integer> getFavoriteIds() {
        return favoriteIds;
    }

    public void setFavoriteIds(List<Integer> favoriteIds) {
        this.favoriteIds = favoriteIds;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAreaCodeNum() {
        return areaCodeNum;
    }

    public void setAreaCodeNum(String areaCodeNum) {
        this.areaCodeNum = areaCodeNum;
    }

    public String getAreaCodeStr() {
        return areaCodeStr;
    }

    public void setAreaCodeStr(String areaCodeStr) {
        this.areaCodeStr = areaCodeStr;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        // DeviceInfo and the field get the value even when it is null or empty; only the PPCore
        // login is skipped then.
        com.lordara.base.device.DeviceInfo.setSn(sn);
        this.sn = sn;

        if (sn == null || sn.equals("")){
            Log.e("PPCore", "login4 error,SN is null");
        }else {
            // A non-empty sn must be a decimal int: "1024" logs in with 1024, while other text
            // makes Integer.valueOf throw NumberFormatException after the field is already set.
            // GarteraApplication must already be created, or init() throws.
            Log.e("PPCore", "login4:" + PPCore.login4(GarteraApplication.init(), Integer.valueOf(sn).intValue()));
        }
    }

    public void setValidationCode(String code){
        this.validationCode = code;
    }

    public String getValidationCode(){
        return validationCode;
    }
    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * All three values are required; a token without an sn, for example, still counts as logged
     * out.
     */
    public boolean isLoggedIn() {
         return account != null && !account.equals("") && sn != null && !sn.equals("") && token != null && !token.equals("");
    }

    public List<PackagesBean> getPackages() {
        return packages;
    }

    public void setPackages(List<PackagesBean> packages) {
        // Each package in a non-empty list is marked effective, and the list itself is stored, so
        // the caller's objects change too.
        if (packages != null && packages.size() > 0) {
            for (int i = 0; i < packages.size(); i++) {
                packages.get(i).setEffective(true);
            }
        }
        this.packages = packages;
    }

    public List<PackagesBean> getExtraPackages() {
        return extraPackages;
    }

    /**
     * Unlike setPackages, these entries are stored without being marked effective.
     */
    public void setExtraPackages(List<PackagesBean> extraPackages) {
        this.extraPackages = extraPackages;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    @Override
    public String toString() {
        // Lists the credential fields and accountType only; times, rate and package lists are left
        // out.
        return "Session{" +
                "token='" + token + '\'' +
                ", sn='" + sn + '\'' +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", areaCodeNum='" + areaCodeNum + '\'' +
                ", areaCodeStr='" + areaCodeStr + '\'' +
                ", accountType=" + accountType +
                '}';
    }
}

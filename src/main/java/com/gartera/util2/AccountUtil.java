/*
 * Saves and loads the current login account as AES-encrypted JSON under the "Account" key in
 * VodInfoSp. saveCurrentAccount builds the account from Session. loadAccount reverses the steps
 * and returns null when nothing is stored or anything fails.
 */
package com.gartera.util2;

import android.util.Log;

import com.google.gson.Gson;
import com.lordara.base.debug.logger.Logger;
import com.gartera.Session;
import com.gartera.bean.AccountBean;

/**
 * Description :保存账号
 */
public class AccountUtil {
    public static void saveCurrentAccount(){
        AccountBean accountBean = new AccountBean();
        Session session = Session.getInstance();
        int type = session.getAccountType();
        Log.e("AccountUtil","type:"+type);
        // Type 1 stores the account string as a phone number with its area code, and type 2 stores
        // it as an email. Any other type stores neither, but sn, password and type are still
        // saved.
        switch (type){
            case 1:
                accountBean.setPhone(session.getAccount());
                accountBean.setAreaCode(session.getAreaCodeNum());
                break;
            case 2:
                accountBean.setEmail(session.getAccount());
                break;
            default:
                break;
        }
        accountBean.setSn(session.getSn());
        accountBean.setPassword(session.getPassword());
        accountBean.setType(type);
        saveAccount(accountBean);
    }

    public static void saveAccount(AccountBean accountBean){
        Gson gson = new Gson();
        String account = gson.toJson(accountBean);
        try {
            // AesUtil.encrypt catches its own errors and returns "" on failure, so an empty string
            // may be what gets stored.
            account = AesUtil.encrypt(account);
            Log.e("AccountUtil", "account:" + account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VodInfoSp.getInstance().putString("Account", account);

    }

    public static AccountBean loadAccount(){
        String account = VodInfoSp.getInstance().getString("Account");
        AccountBean accountBean = null;
        // An empty stored value means no account, and the method returns null. Decrypt or parse
        // failures are caught and also leave accountBean null.
        if(!account.equals("")){
            try {
                account = AesUtil.decrypt(account);
                Logger.debug("AccountUtil","read account");
                Gson gson = new Gson();
                accountBean = gson.fromJson(account,AccountBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return accountBean;
    }
}

/*
 * Gathers live TV and account options from boolean, integer and string resources when the
 * synchronized singleton is first built. These cover registration by phone or email, package and
 * free status, favorites, parental lock, time shift, play type and typeface. The field
 * initializers only describe the state before loadConfig runs. Every field except visible is then
 * replaced by a resource value, and the result is logged as JSON. Callers read the values through
 * getters; visible is the only field with a setter, so the rest stay fixed for the process.
 */
package com.gartera.config;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.lordara.base.debug.logger.Logger;
import com.gartera.GarteraApplication;
import com.gartera.res.ResourceIds;

/**
 * Live Tv 配置
 */
public class LiveTvConfig {

    private static LiveTvConfig instance;

    // 是否允许手机号注册
    private boolean canRegisterByPhone;
    // 是否允许邮箱注册
    private boolean canRegisterByEmail;
    // 当前套餐是否为免费
    private boolean isFree;
    private int userRegisterType;
    // 是否隐藏邀请码输入
    private boolean hideInvitationCodeView;
    private int sourcesType = 0;
    // 是否有套餐
    private boolean havePackage = true;
    // 是否循环播放
    private boolean liveTvCircle = true;
    // 是否需要设置亲子锁
    private boolean liveTvHaveLock = true;
    // 是否有收藏频道
    private boolean liveTvHaveFavorite = true;
    private boolean liveTvStart = true;
    // 是否开启时移
    private boolean liveTvTimeShift = true;
    // 是否从登录界面直接进入首页
    private boolean loginToHome = true;
    // 播放直播或时移方式
    private int liveTvPlayType = -1;
    private boolean allTypeSelect = false;
    // 时移天数
    private int timeShiftDay = 1;
    // 是否开启列表亲子锁
    private boolean liveLockInAll = true;
    // 是否二维码购买套餐
    private boolean packagePurchaseOfQr = true;
    private boolean lockUserSix = true;
    private boolean userSystemTypeface = false;
    /**
     * visible is the one field not read from resources; it starts true and changes only through
     * setVisible.
     */
    private boolean visible = true;
    // 邮箱注册地区排除
    private String registerEmailExcludeAreas = "";

    private LiveTvConfig() {
        loadConfig();
    }

    /**
     * Synchronized lazy creation, so the resources are read once even if several threads ask at
     * the same time.
     */
    public static synchronized LiveTvConfig getInstance() {
        if (instance == null) {
            instance = new LiveTvConfig();
        }
        return instance;
    }

    public boolean isHideInvitationCodeView() {
        return hideInvitationCodeView;
    }

    private void loadConfig() {
        Resources resources = GarteraApplication.init().getResources();

        liveTvCircle = resources.getBoolean(ResourceIds.BoolIds.is_live_tv_circle);
        liveTvHaveFavorite = resources.getBoolean(ResourceIds.BoolIds.is_live_tv_have_favorite);
        liveTvHaveLock = resources.getBoolean(ResourceIds.BoolIds.is_live_tv_have_lock);
        liveTvStart = resources.getBoolean(ResourceIds.BoolIds.is_live_tv_start);
        liveTvTimeShift = resources.getBoolean(ResourceIds.BoolIds.is_live_tv_time_shift);
        liveLockInAll = resources.getBoolean(ResourceIds.BoolIds.is_live_lock_in_all);
        loginToHome = resources.getBoolean(ResourceIds.BoolIds.is_login_to_home);
        canRegisterByPhone = resources.getBoolean(ResourceIds.BoolIds.is_can_register_by_phone);
        canRegisterByEmail = resources.getBoolean(ResourceIds.BoolIds.is_can_register_by_email);
        isFree = resources.getBoolean(ResourceIds.BoolIds.isFree);
        havePackage = resources.getBoolean(ResourceIds.BoolIds.is_have_package);
        allTypeSelect = resources.getBoolean(ResourceIds.BoolIds.is_all_type_select);

        // Integer options come from integer resources, so a missing resource id throws
        // Resources.NotFoundException on the first getInstance call.
        liveTvPlayType = resources.getInteger(ResourceIds.IntegerIds.live_tv_play_type);
        sourcesType = resources.getInteger(ResourceIds.IntegerIds.sources_type);
        timeShiftDay = resources.getInteger(ResourceIds.IntegerIds.time_shift_day);
        userRegisterType = resources.getInteger(ResourceIds.IntegerIds.user_register_type);

        hideInvitationCodeView = resources.getBoolean(ResourceIds.BoolIds.is_hide_invitation_code_view);
        packagePurchaseOfQr = resources.getBoolean(ResourceIds.BoolIds.is_package_purchase_of_qr);
        lockUserSix = resources.getBoolean(ResourceIds.BoolIds.is_lock_user_six);
        userSystemTypeface = resources.getBoolean(ResourceIds.BoolIds.is_user_system_typeface);
        // Kept as one raw resource string; no parsing into separate areas happens here.
        registerEmailExcludeAreas = resources.getString(ResourceIds.StringIds.register_email_exclude_areas);


        Logger.d("VooConfig", toString());
    }

    public boolean isUserSystemTypeface() {
        return userSystemTypeface;
    }

    public boolean isLockUserSix() {
        return lockUserSix;
    }

    public boolean isLiveLockInAll() {
        return liveLockInAll;
    }

    public int getLiveTvPlayType() {
        return liveTvPlayType;
    }

    public int getUserRegisterType() {
        return userRegisterType;
    }

    public boolean isLiveTvTimeShift() {
        return liveTvTimeShift;
    }

    public boolean isLiveTvHaveLock() {
        return liveTvHaveLock;
    }

    public boolean isLiveTvHaveFavorite() {
        return liveTvHaveFavorite;
    }

    public boolean isLiveTvStart() {
        return liveTvStart;
    }

    public boolean isLiveTvCircle() {
        return liveTvCircle;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isHavePackage() {
        return havePackage;
    }

    public String getRegisterEmailExcludeAreas() {
        return registerEmailExcludeAreas;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Gson serializes all instance fields, so the log line lists every option, visible
        // included.
        return new Gson().toJson(this);
    }
}

/*
 * Base activity that ties each screen into page reporting and key-combination listening. onCreate
 * registers five key-pattern listeners, and onKeyUp passes every released key to
 * KeyPatternManager. onResume forwards to EventReporter only while BaseApplication reports that
 * reporting is enabled; onPause always forwards. Results for permission request code 1 are
 * gathered into a map and handed to onPermissionsResult. BaseApplication reads getPageName and
 * getPageParams on an activity's first resume to build the title it sets.
 */
package com.lordara.base.app;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.lordara.base.keypattern.KeyPattern;
import com.lordara.base.keypattern.KeyPatternManager;
import com.lordara.base.keypattern.patterns.AppInfoKeyPattern;
import com.lordara.base.keypattern.patterns.DebugModeKeyPattern;
import com.lordara.base.keypattern.patterns.LogUploadKeyPattern;
import com.lordara.base.keypattern.patterns.NetworkInfoKeyPattern;
import com.lordara.base.keypattern.patterns.VersionInfoKeyPattern;
import com.zalnotix.base.reporter.EventReporter;

import java.util.Map;

/**
 * <p>Description:所有要求实现统计的 {@link android.app.Activity} 的父类。
 * <p>Usage:继承本类并复写 {@link #getPageName()} 方法即可自动统计页面。
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Results accumulate across permission requests, so later answers overwrite earlier ones for
     * the same permission. onDestroy clears the map and drops it.
     */
    private ArrayMap<String, Boolean> permissionResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerKeyPatterns(new AppInfoKeyPattern(), new DebugModeKeyPattern(),
                new LogUploadKeyPattern(), new NetworkInfoKeyPattern(), new VersionInfoKeyPattern());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is the value BaseApplication last worked out from its excluded-activity list
        // when an activity first resumed.
        if (BaseApplication.getInstance().isReportEnabled()) {
            onOtherAppChanged(EventReporter.INSTANCE.isOtherApp());
            EventReporter.INSTANCE.onResume(this, shouldReportPage());
        }

    }

    /**
     * 当应用切换回前端时被调用。
     * <p>当你的应用退到后台，使用电视自带功能或其他软件时将被调用。
     * <p>
     * 但是在部分设备上可能无法检测其他应用，甚至程序被回收后仍认为有其他应用，需谨慎使用。
     */
    protected void onOtherAppChanged(boolean isOtherApp) {
    }

    /**
     * 自定义权限申请逻辑，在回调此方法之前，将会保存 {@link #permissionResults} 的结果。
     * <p>如果在此方法结束之前，有访问 {@link #permissionResults} ，需要注意空指正报错问题。
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onPermissionsResult(ArrayMap<String, Boolean> permissionResults) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 1 is handled. If the request came back with no grant results and
            // no earlier results exist, the map is never created and the callback receives null.
            // For example, permissions [CAMERA] with grants [PERMISSION_GRANTED] gives {CAMERA:
            // true}.
            case 1: {
                int length = grantResults.length;
                if (length > 0) {
                    if (permissionResults == null) {
                        permissionResults = new ArrayMap<>();
                    }
                    for (int i = 0; i < length; i++) {
                        // grantResults and permissions are paired by index.
                        permissionResults.put(permissions[i],
                                (grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    }
                }
                onPermissionsResult(permissionResults);
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventReporter.INSTANCE.onPause(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release goes to the key-pattern manager before the default handling, and the
        // return value is taken from super.
        KeyPatternManager.INSTANCE.onKeyClick(this, keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (permissionResults != null) {
            permissionResults.clear();
            permissionResults = null;
        }
        super.onDestroy();
    }

    /**
     * 注册特定键码组合监听器
     *
     * @param keyPattern 特定键码组合，将会按照参数顺序进行注册
     */
    public void registerKeyPatterns(KeyPattern... keyPattern) {
        KeyPatternManager.INSTANCE.register(keyPattern);
    }

    /**
     * {@link EventReporter} 是否对该页面进行上报分析。
     *
     * @return 子类可根据需求重写此方法，来过滤统计该页面的次数及时长。
     */
    protected boolean shouldReportPage() {
        // Returning false passes false to EventReporter.onResume for this page.
        return true;
    }

    /**
     * 获取该页面参数集合。方便在页面统计中，提供数据分析。
     *
     * @return 子类可根据需求重写方法，来返回需要上报的值。
     */
    protected Map<String, Object> getPageParams() {
        // A null or empty map means nothing is appended after the '*' in the page title.
        return null;
    }

    /**
     * 获取页面名称。利用此方法可获取当前页面的名称，以便上报统计用。
     *
     */
    protected abstract String getPageName();
}

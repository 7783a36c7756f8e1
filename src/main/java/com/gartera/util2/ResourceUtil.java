package com.gartera.util2;

import android.content.Context;

import com.gartera.GarteraApplication;

/**
 * <br>类描述:通过资源名称获取资源id的工具类
 * <br>功能详细描述:
 */

public class ResourceUtil {
    /**
     * 获取资源id
     *
     * @param defType     资源类型
     * @param name        资源名称
     * @return 资源id
     */
    public static int getResourceId(String defType, String name) {
        Context context = GarteraApplication.init();
        String packageName = context.getPackageName();
        // Returns 0 when no resource of that name and type exists in the app package.
        return context.getResources().getIdentifier(name, defType, packageName);
    }


}

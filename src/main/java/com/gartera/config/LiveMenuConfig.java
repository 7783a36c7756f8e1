/*
 * Loads the live menu item names from a string array resource on first access and keeps them for
 * the life of the process.
 */
package com.gartera.config;

import com.gartera.GarteraApplication;
import com.gartera.res.ResourceIds;

import java.util.Arrays;

/**
 * 直播菜单配置
 */
public class LiveMenuConfig {

    private static LiveMenuConfig instance;

    private String[] menuItems;

    private LiveMenuConfig() {
        loadMenuItems();
    }

    public static LiveMenuConfig getInstance() {
        if (instance == null) {
            instance = new LiveMenuConfig();
        }
        return instance;
    }

    private void loadMenuItems() {
        menuItems = GarteraApplication.init().getResources().getStringArray(ResourceIds.ArrayIds.live_menu_config);
    }

    public boolean hasParentalLock() {
        // Joins the array into one bracketed string and searches it for the literal as a
        // substring, so it also matches inside a longer item name.
        return Arrays.toString(menuItems).contains("亲子锁");
    }

    public String[] getMenuItems() {
        return menuItems;
    }
}

/*
 * Gathers the R ids that the live menu rows and number-channel items look up, split into nested
 * holders by resource type so a caller writes ResourceIds.DrawableIds.x instead of reaching into
 * R. Each field takes its R value when its holder class is first loaded and is never reassigned,
 * so an id changes only when the resource itself is renamed or regenerated.
 */
package com.gartera.resource;

import com.gartera.res.R;

/**
 * Resource ids used by the live menu and number-channel views; each equals its R value.
 */
public final class ResourceIds {

    /**
     * Private and empty so the class is only a namespace and is never instantiated.
     */
    private ResourceIds() {
    }

    /**
     * Drawable ids for the menu row icons, one per menu action, each named as it is in R, with
     * spellings such as menu_delect_collection_selector left as they are, so a rename in the
     * resources must be made here too.
     */
    public static final class DrawableIds {
        public static final int menu_activation_package_selector = R.drawable.menu_activation_package_selector;
        public static final int menu_add_collection_selector = R.drawable.menu_add_collection_selector;
        public static final int menu_buy_package_selector = R.drawable.menu_buy_package_selector;
        public static final int menu_delect_collection_selector = R.drawable.menu_delect_collection_selector;
        public static final int menu_feedback_selector = R.drawable.menu_feedback_selector;
        public static final int menu_lock_selector = R.drawable.menu_lock_selector;
        public static final int menu_network_test_selector = R.drawable.menu_network_test_selector;
        public static final int menu_personal_center_selector = R.drawable.menu_personal_center_selector;
        public static final int menu_source_selector = R.drawable.menu_source_selector;
        public static final int menu_upgrade_selector = R.drawable.menu_upgrade_selector;
    }

    /**
     * One layout for the whole live menu and one for a single number-channel row.
     */
    public static final class LayoutIds {
        public static final int live_tv_menu_layout = R.layout.live_tv_menu_layout;
        public static final int number_channel_item = R.layout.number_channel_item;
    }

    /**
     * Strings in three families by prefix: menu entry labels (tv_menu_*, buy_package, global_lock
     * and the like), feedback reasons (tv_feedback_*) and version-check messages
     * (settings_about_*).
     */
    public static final class StringIds {
        public static final int buy_package = R.string.buy_package;
        public static final int global_lock = R.string.global_lock;
        public static final int global_personal = R.string.global_personal;
        public static final int lock_unlock = R.string.lock_unlock;
        public static final int menu_modify_password = R.string.menu_modify_password;
        public static final int settings_about_check_version = R.string.settings_about_check_version;
        public static final int settings_about_latest_version = R.string.settings_about_latest_version;
        public static final int settings_about_new_version = R.string.settings_about_new_version;
        public static final int tv_data_loading_error = R.string.tv_data_loading_error;
        public static final int tv_feedback_channel_slow = R.string.tv_feedback_channel_slow;
        public static final int tv_feedback_screen_black = R.string.tv_feedback_screen_black;
        public static final int tv_feedback_video_can_not_play = R.string.tv_feedback_video_can_not_play;
        public static final int tv_feedback_video_exception = R.string.tv_feedback_video_exception;
        public static final int tv_feedback_video_slow = R.string.tv_feedback_video_slow;
        public static final int tv_feedback_video_static = R.string.tv_feedback_video_static;
        public static final int tv_feedback_video_voice_error = R.string.tv_feedback_video_voice_error;
        public static final int tv_menu_activation_package = R.string.tv_menu_activation_package;
        public static final int tv_menu_add_collection = R.string.tv_menu_add_collection;
        public static final int tv_menu_delete_collection = R.string.tv_menu_delete_collection;
        public static final int tv_menu_feedback = R.string.tv_menu_feedback;
        public static final int tv_menu_network_test = R.string.tv_menu_network_test;
        public static final int tv_menu_select_source = R.string.tv_menu_select_source;
    }

    /**
     * View ids; like every field here, each is its R.id value, so two names never share an id
     * unless R does.
     */
    public static final class ViewIds {
        public static final int adapter_live_menu = R.id.adapter_live_menu;
        public static final int channel_name = R.id.channel_name;
        public static final int channel_number = R.id.channel_number;
        public static final int feedback_item = R.id.feedback_item;
        public static final int feedback_list_view = R.id.feedback_list_view;
        public static final int menu_list_view = R.id.menu_list_view;
        public static final int menu_title = R.id.menu_title;
    }
}

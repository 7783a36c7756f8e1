/*
 * Maps resource names to int ids from this package's R class, which the unqualified R resolves to
 * because nothing is imported. The ids are grouped by resource kind in nested classes that mirror
 * R's own groups. Every field is a plain int, so the compiler accepts any of them wherever an int
 * fits; only the holder's name tells a layout id from a view id. If an R name is renamed or
 * removed, its line here stops compiling. If the R fields are compile-time constants, these are
 * too, and javac copies the values into callers.
 */
package com.gartera.mould.phone;

/**
 * Resource ids of the phone screens under the names their callers use; each equals its R value.
 */
public final class ResourceIds {

    /**
     * Layout ids for setContentView or LayoutInflater.inflate. For example, layout.title_view is a
     * layout id while id.title_view is a view id; findViewById(layout.title_view) returns null
     * unless some view happens to carry that number.
     */
    public static final class layout {
        public static final int activity_change_lock_pass = R.layout.activity_change_lock_pass;
        public static final int activity_live_phone = R.layout.activity_live_phone;
        public static final int activity_phone_login = R.layout.activity_phone_login;
        /**
         * activity_phone_login and activity_phone_login_register are two distinct layouts.
         * string.activity_name_phone_login_register has the same stem but is a string id.
         */
        public static final int activity_phone_login_register = R.layout.activity_phone_login_register;
        public static final int activity_unlocked = R.layout.activity_unlocked;
        public static final int activity_update = R.layout.activity_update;
        public static final int adapter_buy_package = R.layout.adapter_buy_package;
        public static final int adapter_channel_phone_info = R.layout.adapter_channel_phone_info;
        public static final int adapter_language = R.layout.adapter_language;
        public static final int adapter_live_channel_protrait_type = R.layout.adapter_live_channel_protrait_type;
        public static final int adapter_my_package = R.layout.adapter_my_package;
        public static final int adapter_number_select = R.layout.adapter_number_select;
        public static final int adapter_portrait_channel_info = R.layout.adapter_portrait_channel_info;
        public static final int brightness_volume_view = R.layout.brightness_volume_view;
        public static final int dialog_area_code = R.layout.dialog_area_code;
        public static final int dialog_ask = R.layout.dialog_ask;
        public static final int dialog_prompt = R.layout.dialog_prompt;
        public static final int dialog_result = R.layout.dialog_result;
        public static final int guide_layout = R.layout.guide_layout;
        public static final int live_control_layout = R.layout.live_control_layout;
        public static final int live_loading_view = R.layout.live_loading_view;
        public static final int live_net_error_layout = R.layout.live_net_error_layout;
        public static final int live_phone_channel_view = R.layout.live_phone_channel_view;
        public static final int number_channel_phone_layout = R.layout.number_channel_phone_layout;
        public static final int phone_area_code_item = R.layout.phone_area_code_item;
        public static final int protrait_channel = R.layout.protrait_channel;
        public static final int title_view = R.layout.title_view;
    }

    /**
     * View ids for findViewById and layout rules. If the same id is used in several layouts,
     * findViewById returns the first match in the tree it searches.
     */
    public static final class id {
        /**
         * area_cede and area_code are separate fields, each read from its own R.id entry of
         * exactly that name, so renaming either means renaming the resource too.
         */
        public static final int area_cede = R.id.area_cede;
        public static final int area_code = R.id.area_code;
        public static final int area_code_listview = R.id.area_code_listview;
        public static final int area_name = R.id.area_name;
        public static final int ask_message = R.id.ask_message;
        public static final int ask_title = R.id.ask_title;
        public static final int back = R.id.back;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int change_lock_pass = R.id.change_lock_pass;
        public static final int channel_collect = R.id.channel_collect;
        public static final int channel_info = R.id.channel_info;
        public static final int channel_item = R.id.channel_item;
        public static final int channel_list_view = R.id.channel_list_view;
        public static final int channel_lock = R.id.channel_lock;
        public static final int channel_name = R.id.channel_name;
        public static final int channel_number = R.id.channel_number;
        public static final int channel_type_list_view = R.id.channel_type_list_view;
        public static final int debugView = R.id.debugView;
        public static final int demo = R.id.demo;
        public static final int drag_layout = R.id.drag_layout;
        public static final int electricity = R.id.electricity;
        public static final int forget_pass = R.id.forget_pass;
        public static final int full_screen = R.id.full_screen;
        /**
         * guide_brightness, guide_channel, guide_volume and the understand_* entries are six
         * separate view ids. layout.guide_layout is a layout id and style.guide_dialog is a style
         * id, all plain ints.
         */
        public static final int guide_brightness = R.id.guide_brightness;
        public static final int guide_channel = R.id.guide_channel;
        public static final int guide_volume = R.id.guide_volume;
        public static final int icon = R.id.icon;
        public static final int language_name = R.id.language_name;
        public static final int left = R.id.left;
        public static final int live_control_view = R.id.live_control_view;
        /**
         * These two are view ids inside a layout, while layout.live_loading_view is the layout
         * resource itself. findViewById needs the former and inflate needs the latter.
         */
        public static final int live_tv_loading_image_progress = R.id.live_tv_loading_image_progress;
        public static final int live_tv_loading_progress_text = R.id.live_tv_loading_progress_text;
        public static final int loadingLayout = R.id.loadingLayout;
        public static final int lock_edit = R.id.lock_edit;
        public static final int lock_menu = R.id.lock_menu;
        public static final int login = R.id.login;
        public static final int marquee = R.id.marquee;
        public static final int message = R.id.message;
        public static final int modify_content = R.id.modify_content;
        public static final int modify_status = R.id.modify_status;
        public static final int network_error_layout = R.id.network_error_layout;
        public static final int new_pass_edit = R.id.new_pass_edit;
        public static final int new_pass_repeat_edit = R.id.new_pass_repeat_edit;
        public static final int no_channel = R.id.no_channel;
        public static final int number_channel_edit = R.id.number_channel_edit;
        public static final int number_channel_lis_view = R.id.number_channel_lis_view;
        public static final int number_item = R.id.number_item;
        public static final int ok = R.id.ok;
        public static final int old_pass_edit = R.id.old_pass_edit;
        public static final int out_date = R.id.out_date;
        public static final int package_name = R.id.package_name;
        public static final int package_price = R.id.package_price;
        public static final int pass_word = R.id.pass_word;
        public static final int personal = R.id.personal;
        public static final int phone_number = R.id.phone_number;
        public static final int portrait_channel_view = R.id.portrait_channel_view;
        public static final int portrait_layout = R.id.portrait_layout;
        public static final int progress = R.id.progress;
        public static final int register = R.id.register;
        public static final int result_sub_title = R.id.result_sub_title;
        public static final int result_title = R.id.result_title;
        public static final int right = R.id.right;
        public static final int root = R.id.root;
        public static final int root_layout = R.id.root_layout;
        public static final int search = R.id.search;
        public static final int setting = R.id.setting;
        public static final int success = R.id.success;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        /**
         * Same name as layout.title_view but an R.id value; the two ints are unrelated.
         */
        public static final int title_view = R.id.title_view;
        public static final int top_layout = R.id.top_layout;
        public static final int type_item = R.id.type_item;
        public static final int type_name = R.id.type_name;
        public static final int understand_brightness = R.id.understand_brightness;
        public static final int understand_channel = R.id.understand_channel;
        public static final int understand_volume = R.id.understand_volume;
        public static final int unlock = R.id.unlock;
        public static final int videoView = R.id.videoView;
        public static final int video_layout = R.id.video_layout;
    }

    /**
     * String ids resolved through getString or getText for the current locale. The field is an id,
     * not text, so concatenating it yields digits rather than words.
     */
    public static final class string {
        /**
         * activity_name_* entries are string ids. Activity.setTitle(int) takes such an id
         * directly, while setTitle(CharSequence) needs getString first.
         */
        public static final int activity_name_apk_update = R.string.activity_name_apk_update;
        public static final int activity_name_login = R.string.activity_name_login;
        public static final int activity_name_modify_lock_password = R.string.activity_name_modify_lock_password;
        public static final int activity_name_package_prompt = R.string.activity_name_package_prompt;
        public static final int activity_name_phone_login_register = R.string.activity_name_phone_login_register;
        public static final int activity_name_tv = R.string.activity_name_tv;
        public static final int activity_name_unlock = R.string.activity_name_unlock;
        public static final int authorization_error_out = R.string.authorization_error_out;
        public static final int authorization_error_request = R.string.authorization_error_request;
        public static final int change_child_lock_pass = R.string.change_child_lock_pass;
        public static final int child_unlock_success = R.string.child_unlock_success;
        public static final int global_all = R.string.global_all;
        public static final int global_collection = R.string.global_collection;
        public static final int global_exit = R.string.global_exit;
        public static final int global_lock = R.string.global_lock;
        public static final int global_ok = R.string.global_ok;
        public static final int global_prompt = R.string.global_prompt;
        public static final int global_retry = R.string.global_retry;
        public static final int position_key = R.string.position_key;
        public static final int settings_package_recharge_success_until = R.string.settings_package_recharge_success_until;
        public static final int toast_repeat_back_exit_live_tv = R.string.toast_repeat_back_exit_live_tv;
        public static final int tv_data_loading = R.string.tv_data_loading;
        public static final int tv_data_loading_error = R.string.tv_data_loading_error;
        public static final int update_now = R.string.update_now;
        public static final int update_prompt = R.string.update_prompt;
        public static final int update_prompt_message = R.string.update_prompt_message;
    }

    /**
     * Drawable ids for setImageResource or ContextCompat.getDrawable. Pairs such as
     * landspace_collection and landspace_no_collection are separate resources, so switching a view
     * between them means setting the other id.
     */
    public static final class drawable {
        public static final int back_black = R.drawable.back_black;
        public static final int bg_login = R.drawable.bg_login;
        public static final int landspace_collection = R.drawable.landspace_collection;
        public static final int landspace_no_collection = R.drawable.landspace_no_collection;
        public static final int live_brightness = R.drawable.live_brightness;
        public static final int live_close_lock = R.drawable.live_close_lock;
        public static final int live_open_lock = R.drawable.live_open_lock;
        public static final int live_volume = R.drawable.live_volume;
        public static final int live_volume_close = R.drawable.live_volume_close;
        public static final int portrait_collection = R.drawable.portrait_collection;
        public static final int portrait_no_collection = R.drawable.portrait_no_collection;
    }

    /**
     * Style ids go where an API takes a style or theme resource, such as a Dialog theme argument
     * or PopupWindow.setAnimationStyle. A layout or view id passed there still compiles, since all
     * are ints.
     */
    public static final class style {
        public static final int anim_live_tv_channel_popup_window = R.style.anim_live_tv_channel_popup_window;
        public static final int area_code_dialog = R.style.area_code_dialog;
        public static final int ask_dialog = R.style.ask_dialog;
        public static final int guide_dialog = R.style.guide_dialog;
    }

    /**
     * isDemo is the id of a boolean resource. Its value comes from
     * Resources.getBoolean(bool.isDemo) and can differ by resource qualifier; the id itself is
     * neither true nor false.
     */
    public static final class bool {
        public static final int isDemo = R.bool.isDemo;
    }

    /**
     * black is a color resource id. ContextCompat.getColor(context, color.black) yields the ARGB
     * int; passing color.black straight to setBackgroundColor would paint the id's bits as a
     * color.
     */
    public static final class color {
        public static final int black = R.color.black;
    }

    /**
     * view_holder_tag is read from R.color. TagIds.view_holder_tag in com.gartera.res reads the
     * same name from that package's R, so the two agree only if those R entries do.
     */
    public static final class tag {
        public static final int view_holder_tag = R.color.view_holder_tag;
    }

    /**
     * Animation ids for AnimationUtils.loadAnimation. Each _in entry has an _out partner for the
     * same top or bottom position, so entering and leaving load different files.
     */
    public static final class anim {
        public static final int live_bottom_popup_in = R.anim.live_bottom_popup_in;
        public static final int live_bottom_popup_out = R.anim.live_bottom_popup_out;
        public static final int live_top_popup_in = R.anim.live_top_popup_in;
        public static final int live_top_popup_out = R.anim.live_top_popup_out;
    }
}

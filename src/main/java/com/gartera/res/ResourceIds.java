/*
 * Gathers the app's resource ids from this package's R class into nested holders, one per resource
 * kind. The CamelCase holders (ArrayIds, BoolIds, ViewIds and the rest) and the lower-case ones
 * (color, dimen, drawable, id, layout, string) are separate groups. One kind can sit in both, as
 * R.id values do in ViewIds and id, and R.drawable values do in DrawableIds and drawable. Every
 * field is a plain int, so the compiler does not check that an id reaches a parameter of its kind;
 * the holder name is the only guide.
 */
package com.gartera.res;

/**
 * Resource ids of the app under the names the callers use; each equals its R value.
 */
public final class ResourceIds {

    /**
     * The private constructor keeps other classes from instantiating the outer holder. The nested
     * classes declare no constructor, so they keep the default public one.
     */
    private ResourceIds() {
    }

    /**
     * Array resource ids. Values are read with Resources.getStringArray, getIntArray or
     * obtainTypedArray, whichever matches the array's element type in its XML; a mismatched getter
     * still compiles because the id is an int.
     */
    public static final class ArrayIds {
        public static final int dict_groups = R.array.dict_groups;
        public static final int live_menu_config = R.array.live_menu_config;
        public static final int server_array = R.array.server_array;
    }

    /**
     * Boolean resource ids read with Resources.getBoolean. Each flag's value lives in the resource
     * files and can differ between resource qualifiers, so one id can yield true in one
     * configuration and false in another.
     */
    public static final class BoolIds {
        public static final int isFree = R.bool.isFree;
        public static final int isHttps = R.bool.isHttps;
        public static final int is_all_type_select = R.bool.is_all_type_select;
        public static final int is_app_check = R.bool.is_app_check;
        public static final int is_can_register_by_email = R.bool.is_can_register_by_email;
        public static final int is_can_register_by_phone = R.bool.is_can_register_by_phone;
        public static final int is_have_authorization = R.bool.is_have_authorization;
        public static final int is_have_package = R.bool.is_have_package;
        public static final int is_have_system_authorization = R.bool.is_have_system_authorization;
        public static final int is_hide_invitation_code_view = R.bool.is_hide_invitation_code_view;
        public static final int is_live_lock_in_all = R.bool.is_live_lock_in_all;
        public static final int is_live_tv_circle = R.bool.is_live_tv_circle;
        public static final int is_live_tv_have_favorite = R.bool.is_live_tv_have_favorite;
        public static final int is_live_tv_have_lock = R.bool.is_live_tv_have_lock;
        public static final int is_live_tv_start = R.bool.is_live_tv_start;
        public static final int is_live_tv_time_shift = R.bool.is_live_tv_time_shift;
        public static final int is_lock_user_six = R.bool.is_lock_user_six;
        public static final int is_login_to_home = R.bool.is_login_to_home;
        public static final int is_package_purchase_of_qr = R.bool.is_package_purchase_of_qr;
        public static final int is_user_system_typeface = R.bool.is_user_system_typeface;
        public static final int report_to_com_score = R.bool.report_to_com_score;
        public static final int report_to_fire_base = R.bool.report_to_fire_base;
    }

    /**
     * One drawable id kept apart from the lower-case drawable group below. Both read R.drawable,
     * so the choice of holder does not change the value.
     */
    public static final class DrawableIds {
        public static final int dialog_big_info = R.drawable.dialog_big_info;
    }

    /**
     * Integer resource ids. For example, getInteger(IntegerIds.service_tv_report_port) returns the
     * number written in the resource file, while the field alone is the generated id, an unrelated
     * int.
     */
    public static final class IntegerIds {
        /**
         * Comparing these fields with a number tests the id, not the configured value.
         * IntegerIds.sources_type == 1 checks the generated id, while
         * getResources().getInteger(IntegerIds.sources_type) == 1 checks the resource.
         */
        public static final int live_tv_play_type = R.integer.live_tv_play_type;
        public static final int service_tv_report_port = R.integer.service_tv_report_port;
        public static final int sources_type = R.integer.sources_type;
        public static final int time_shift_day = R.integer.time_shift_day;
        public static final int user_register_type = R.integer.user_register_type;
    }

    /**
     * Layout ids for setContentView or LayoutInflater.inflate. The lower-case layout group further
     * down holds more R.layout values under other names.
     */
    public static final class LayoutIds {
        public static final int activity_splash = R.layout.activity_splash;
        public static final int activity_web = R.layout.activity_web;
        public static final int adapter_channel_info = R.layout.adapter_channel_info;
        public static final int adapter_feed_back = R.layout.adapter_feed_back;
        public static final int adapter_live_menu = R.layout.adapter_live_menu;
        public static final int adapter_live_type = R.layout.adapter_live_type;
        public static final int adapter_number_channel = R.layout.adapter_number_channel;
        public static final int epg_adapter = R.layout.epg_adapter;
        public static final int epg_day_adapter = R.layout.epg_day_adapter;
        /**
         * layout_time_shift is a layout resource. ViewIds.layout_time_shift_normal and
         * layout_time_shift_null are view ids with a longer name, each a separate int.
         */
        public static final int layout_time_shift = R.layout.layout_time_shift;
    }

    /**
     * String ids read with getString or getText for the current locale. The group mixes code_*
     * texts, activity_name_* titles, global_* words and entries whose names end in _key or _value,
     * all the same int kind.
     */
    public static final class StringIds {
        public static final int activity_name_not_authorized = R.string.activity_name_not_authorized;
        public static final int activity_name_splash = R.string.activity_name_splash;
        public static final int activity_name_system_authorized = R.string.activity_name_system_authorized;
        public static final int activity_name_tv = R.string.activity_name_tv;
        public static final int activity_name_web_ad = R.string.activity_name_web_ad;
        /**
         * The code_* fields are only string ids; this class holds no mapping from a request or
         * server result to one of them. Adding a result text means adding the string resource and
         * a field here with the same name, or this file stops compiling.
         */
        public static final int code_account_activated = R.string.code_account_activated;
        public static final int code_account_empty = R.string.code_account_empty;
        public static final int code_account_error = R.string.code_account_error;
        public static final int code_account_exist = R.string.code_account_exist;
        public static final int code_account_is_disabled = R.string.code_account_is_disabled;
        public static final int code_account_not_registered = R.string.code_account_not_registered;
        public static final int code_agents_not_allowed = R.string.code_agents_not_allowed;
        public static final int code_area_code_can_not_empty = R.string.code_area_code_can_not_empty;
        public static final int code_balance_insufficient = R.string.code_balance_insufficient;
        public static final int code_card_has_recharge = R.string.code_card_has_recharge;
        public static final int code_card_is_not_balance = R.string.code_card_is_not_balance;
        public static final int code_card_not_activation = R.string.code_card_not_activation;
        public static final int code_card_not_package_information = R.string.code_card_not_package_information;
        public static final int code_card_number_empty = R.string.code_card_number_empty;
        public static final int code_card_number_error = R.string.code_card_number_error;
        public static final int code_card_user_not_exist = R.string.code_card_user_not_exist;
        public static final int code_default_package_error = R.string.code_default_package_error;
        public static final int code_default_package_init_error = R.string.code_default_package_init_error;
        public static final int code_details_balance = R.string.code_details_balance;
        public static final int code_details_info_error = R.string.code_details_info_error;
        public static final int code_details_price_error = R.string.code_details_price_error;
        public static final int code_details_price_negative = R.string.code_details_price_negative;
        public static final int code_email_empty = R.string.code_email_empty;
        public static final int code_email_error = R.string.code_email_error;
        public static final int code_email_registered = R.string.code_email_registered;
        public static final int code_error_again_password_empty = R.string.code_error_again_password_empty;
        public static final int code_http_connect_exception = R.string.code_http_connect_exception;
        public static final int code_http_connect_timeout = R.string.code_http_connect_timeout;
        public static final int code_http_request_fail = R.string.code_http_request_fail;
        public static final int code_http_socket_timeout = R.string.code_http_socket_timeout;
        public static final int code_illegal_parameter = R.string.code_illegal_parameter;
        public static final int code_invitation_code_empty = R.string.code_invitation_code_empty;
        public static final int code_invitation_code_not_exist = R.string.code_invitation_code_not_exist;
        public static final int code_new_password_empty = R.string.code_new_password_empty;
        public static final int code_not_content = R.string.code_not_content;
        public static final int code_not_login = R.string.code_not_login;
        public static final int code_old_password_empty = R.string.code_old_password_empty;
        public static final int code_old_password_error = R.string.code_old_password_error;
        public static final int code_package_can_not_recharge = R.string.code_package_can_not_recharge;
        public static final int code_package_not_expired = R.string.code_package_not_expired;
        public static final int code_package_price_error = R.string.code_package_price_error;
        public static final int code_param_error = R.string.code_param_error;
        public static final int code_password_empty = R.string.code_password_empty;
        public static final int code_password_error = R.string.code_password_error;
        public static final int code_password_not_same = R.string.code_password_not_same;
        public static final int code_phone_can_not_empty = R.string.code_phone_can_not_empty;
        public static final int code_phone_format_error = R.string.code_phone_format_error;
        public static final int code_phone_has_register = R.string.code_phone_has_register;
        public static final int code_request_fail = R.string.code_request_fail;
        public static final int code_request_too_fast = R.string.code_request_too_fast;
        public static final int code_server_error = R.string.code_server_error;
        public static final int code_sn_authorization_fail = R.string.code_sn_authorization_fail;
        public static final int code_sn_authorization_insufficient = R.string.code_sn_authorization_insufficient;
        public static final int code_sn_authorization_network_error = R.string.code_sn_authorization_network_error;
        public static final int code_verification_code_can_not_empty = R.string.code_verification_code_can_not_empty;
        public static final int code_verification_code_error = R.string.code_verification_code_error;
        public static final int code_verification_code_has_out = R.string.code_verification_code_has_out;
        public static final int customerId = R.string.customerId;
        /**
         * Names ending in _key and _value come as separate ids with a shared prefix, as
         * debug_tv_key_time_key and debug_tv_key_time_value do. Each getString call resolves only
         * the one id it is given.
         */
        public static final int debug_tv_key_time_key = R.string.debug_tv_key_time_key;
        public static final int debug_tv_key_time_value = R.string.debug_tv_key_time_value;
        public static final int global_change_password_confirm = R.string.global_change_password_confirm;
        public static final int global_change_password_confirm_with_punctuate = R.string.global_change_password_confirm_with_punctuate;
        public static final int global_exit = R.string.global_exit;
        public static final int global_live = R.string.global_live;
        public static final int global_version_string = R.string.global_version_string;
        /**
         * global_week_1 to global_week_7, global_week_today and global_week_yesterday are
         * independent ids, and nothing here orders them. A weekday number must be mapped by naming
         * each field, not by adding an offset to global_week_1.
         */
        public static final int global_week_1 = R.string.global_week_1;
        public static final int global_week_2 = R.string.global_week_2;
        public static final int global_week_3 = R.string.global_week_3;
        public static final int global_week_4 = R.string.global_week_4;
        public static final int global_week_5 = R.string.global_week_5;
        public static final int global_week_6 = R.string.global_week_6;
        public static final int global_week_7 = R.string.global_week_7;
        public static final int global_week_today = R.string.global_week_today;
        public static final int global_week_yesterday = R.string.global_week_yesterday;
        public static final int is_can_out_key = R.string.is_can_out_key;
        public static final int is_can_out_value = R.string.is_can_out_value;
        public static final int is_show_image_path_key = R.string.is_show_image_path_key;
        public static final int is_show_image_path_value = R.string.is_show_image_path_value;
        public static final int key_comscore_c2_value = R.string.key_comscore_c2_value;
        public static final int key_comscore_publisher_secret_code = R.string.key_comscore_publisher_secret_code;
        public static final int lock_modify_password_error = R.string.lock_modify_password_error;
        public static final int lock_pass_word_should_more = R.string.lock_pass_word_should_more;
        public static final int lock_password_not_six = R.string.lock_password_not_six;
        public static final int lock_unlock_new_password_empty = R.string.lock_unlock_new_password_empty;
        public static final int lock_unlock_password_error = R.string.lock_unlock_password_error;
        public static final int register_email_exclude_areas = R.string.register_email_exclude_areas;
        public static final int server_url_off_line = R.string.server_url_off_line;
        public static final int service_tv_report = R.string.service_tv_report;
        public static final int settings_password_new = R.string.settings_password_new;
        public static final int settings_password_old = R.string.settings_password_old;
        public static final int settings_register_phone_can_not_empty = R.string.settings_register_phone_can_not_empty;
        public static final int shell_voice_key = R.string.shell_voice_key;
        public static final int shell_voice_value = R.string.shell_voice_value;
        public static final int system_authorization_info = R.string.system_authorization_info;
        public static final int tv_epg_now_name_default = R.string.tv_epg_now_name_default;
        public static final int tv_epg_status_history = R.string.tv_epg_status_history;
        public static final int update_api = R.string.update_api;
        public static final int update_domain_name = R.string.update_domain_name;
        public static final int update_second_domain_name = R.string.update_second_domain_name;
    }

    /**
     * view_holder_tag reads R.color.view_holder_tag. The phone ResourceIds' tag.view_holder_tag
     * reads the same name from its own package's R, so the two ints match only if those R entries
     * do.
     */
    public static final class TagIds {
        public static final int view_holder_tag = R.color.view_holder_tag;
    }

    /**
     * View ids for findViewById; these and the lower-case id group below all read R.id, split only
     * by holder. The same name can also mean another kind: ViewIds.channel_type_item is an R.id
     * value, but layout.channel_type_item is an R.layout value, two unrelated ints.
     */
    public static final class ViewIds {
        public static final int adapter_live_menu = R.id.adapter_live_menu;
        public static final int channel_info_item = R.id.channel_info_item;
        public static final int channel_type_item = R.id.channel_type_item;
        public static final int epg_content_item = R.id.epg_content_item;
        public static final int epg_day_item = R.id.epg_day_item;
        public static final int feedback_item = R.id.feedback_item;
        public static final int feedback_name = R.id.feedback_name;
        public static final int feedback_num = R.id.feedback_num;
        public static final int layout_time_shift_normal = R.id.layout_time_shift_normal;
        public static final int layout_time_shift_null = R.id.layout_time_shift_null;
        public static final int logo_view = R.id.logo_view;
        public static final int number_channel_item = R.id.number_channel_item;
        public static final int splash_ad_image_view = R.id.splash_ad_image_view;
        public static final int splash_bg = R.id.splash_bg;
        public static final int splash_clip_fill_view = R.id.splash_clip_fill_view;
        public static final int splash_image_view = R.id.splash_image_view;
        public static final int splash_version_text_view = R.id.splash_version_text_view;
        public static final int time_shift_button_left = R.id.time_shift_button_left;
        public static final int time_shift_button_right = R.id.time_shift_button_right;
        public static final int time_shift_line_view = R.id.time_shift_line_view;
        public static final int time_shift_week = R.id.time_shift_week;
        public static final int web_view = R.id.web_view;
    }

    /**
     * Color resource ids. ContextCompat.getColor(context, color.bg_black_60) gives the ARGB int to
     * draw with; passing the field itself to setBackgroundColor would draw the id's bits as a
     * color.
     */
    public static final class color {
        public static final int bg_black_60 = R.color.bg_black_60;
        public static final int global_c_02 = R.color.global_c_02;
        public static final int phone_c_00 = R.color.phone_c_00;
    }

    /**
     * Dimension ids. Resources.getDimensionPixelSize turns global_t_03 into whole pixels for the
     * current density, and getDimension returns the float value; the field itself is an id, not a
     * size.
     */
    public static final class dimen {
        public static final int global_t_03 = R.dimen.global_t_03;
        public static final int global_t_05 = R.dimen.global_t_05;
    }

    /**
     * Drawable ids for setImageResource, setBackgroundResource or ContextCompat.getDrawable. Each
     * entry is its own resource, so showing another look means setting another of these ids.
     */
    public static final class drawable {
        public static final int channel_info_time_focus = R.drawable.channel_info_time_focus;
        public static final int channel_type_all_selector = R.drawable.channel_type_all_selector;
        public static final int channel_type_collect_selector = R.drawable.channel_type_collect_selector;
        public static final int channel_type_default = R.drawable.channel_type_default;
        public static final int channel_type_lock_selector = R.drawable.channel_type_lock_selector;
        public static final int channel_type_unlock_selector = R.drawable.channel_type_unlock_selector;
        public static final int edit_text_input_selector = R.drawable.edit_text_input_selector;
        public static final int edit_text_none_selector = R.drawable.edit_text_none_selector;
    }

    /**
     * More R.id values, split from ViewIds only by holder. channel_name, channel_number and
     * type_name here come from this package's R, while the phone ResourceIds reads the same names
     * from its own R, so equal names need not mean equal ints.
     */
    public static final class id {
        public static final int channelLock = R.id.channelLock;
        public static final int channelTimeShift = R.id.channelTimeShift;
        public static final int channel_explain = R.id.channel_explain;
        public static final int channel_name = R.id.channel_name;
        public static final int channel_number = R.id.channel_number;
        public static final int collect_image_view = R.id.collect_image_view;
        public static final int epg_channel_number_info_text = R.id.epg_channel_number_info_text;
        public static final int epg_channel_number_num = R.id.epg_channel_number_num;
        public static final int epg_day = R.id.epg_day;
        public static final int epg_name = R.id.epg_name;
        public static final int epg_status = R.id.epg_status;
        public static final int epg_time = R.id.epg_time;
        public static final int epv_view_time_shift_left = R.id.epv_view_time_shift_left;
        public static final int epv_view_time_shift_right = R.id.epv_view_time_shift_right;
        public static final int epv_view_time_shift_text = R.id.epv_view_time_shift_text;
        public static final int ivChannelCollect = R.id.ivChannelCollect;
        public static final int iv_channel = R.id.iv_channel;
        public static final int layout_epg_later_layout = R.id.layout_epg_later_layout;
        public static final int layout_epg_later_text = R.id.layout_epg_later_text;
        public static final int layout_epg_now_layout = R.id.layout_epg_now_layout;
        public static final int layout_epg_now_text = R.id.layout_epg_now_text;
        public static final int layout_epg_view_image = R.id.layout_epg_view_image;
        public static final int layout_epg_view_name = R.id.layout_epg_view_name;
        public static final int lock_image_view = R.id.lock_image_view;
        public static final int logo = R.id.logo;
        public static final int time_shift_image_view = R.id.time_shift_image_view;
        public static final int tv_channel_warning = R.id.tv_channel_warning;
        public static final int type_image_view = R.id.type_image_view;
        public static final int type_name = R.id.type_name;
    }

    /**
     * More R.layout values for inflation. Where a name also appears among the view ids, each int
     * must go to the API of its own kind: the layout id to inflate and the view id to
     * findViewById.
     */
    public static final class layout {
        public static final int channel_item_content = R.layout.channel_item_content;
        public static final int channel_type_item = R.layout.channel_type_item;
        /**
         * ViewIds.epg_day_item has the same name but holds an R.id value.
         * findViewById(layout.epg_day_item) searches by a layout id and returns null unless some
         * view carries that number.
         */
        public static final int epg_day_item = R.layout.epg_day_item;
        public static final int epg_item = R.layout.epg_item;
        public static final int layout_channel_error_info = R.layout.layout_channel_error_info;
        public static final int layout_tv_channel_info = R.layout.layout_tv_channel_info;
        public static final int logo_layout = R.layout.logo_layout;
    }

    /**
     * A second string group. These three read this package's R, while the phone ResourceIds.string
     * reads global_all, global_collection and global_lock from its own R, so the two sets of ints
     * are equal only if those R entries are.
     */
    public static final class string {
        public static final int global_all = R.string.global_all;
        public static final int global_collection = R.string.global_collection;
        public static final int global_lock = R.string.global_lock;
    }
}

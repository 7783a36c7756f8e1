/*
 * Collects the colour, dimension, drawable and string ids that the time-shift line is drawn with,
 * grouped by resource type in nested holders; every value is copied from R when its holder loads.
 */
package com.gartera.resources;

import com.gartera.res.R;

/**
 * Resource ids used by the time-shift line; each equals its R value.
 */
public final class ResourceIds {

    /**
     * Private so the class only serves as a namespace.
     */
    private ResourceIds() {
    }

    public static final class ColorIds {
        public static final int global_c_01 = R.color.global_c_01;
        public static final int global_c_02 = R.color.global_c_02;
        public static final int global_c_03 = R.color.global_c_03;
        public static final int global_c_05 = R.color.global_c_05;
        public static final int time_shift_line = R.color.time_shift_line;
    }

    public static final class DimenIds {
        public static final int global_t_04 = R.dimen.global_t_04;
        public static final int global_t_06 = R.dimen.global_t_06;
    }

    /**
     * Bar drawables, one named for the focused state and one for the normal state.
     */
    public static final class DrawableIds {
        public static final int time_shift_bar_focus = R.drawable.time_shift_bar_focus;
        public static final int time_shift_bar_normal = R.drawable.time_shift_bar_normal;
    }

    public static final class StringIds {
        public static final int global_week_today = R.string.global_week_today;
        public static final int global_week_yesterday = R.string.global_week_yesterday;
        public static final int tv_epg_now_name_default = R.string.tv_epg_now_name_default;
    }
}

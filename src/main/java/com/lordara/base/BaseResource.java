/*
 * Groups the R ids used by the base package's version dialog and its strings into nested classes
 * by resource type, named Color, Drawable, Id, Layout and string as they stand. Each value is
 * copied from R when its holder loads, so these ids always track the generated R.
 */
package com.lordara.base;

import com.gartera.res.R;

/**
 * Resource ids used by the lordara base classes; each equals its R value.
 */
public final class BaseResource {

    /**
     * Private so the class only serves as a namespace.
     */
    private BaseResource() {
    }

    public static final class Color {
        public static final int version_black_dark = R.color.version_black_dark;
    }

    public static final class Drawable {
        public static final int version_dialog_bg_dark = R.drawable.version_dialog_bg_dark;
    }

    public static final class Id {
        public static final int version_bg_left = R.id.version_bg_left;
        public static final int version_bg_right = R.id.version_bg_right;
        public static final int version_cancel = R.id.version_cancel;
        public static final int version_description = R.id.version_description;
        public static final int version_hint = R.id.version_hint;
        public static final int version_ok = R.id.version_ok;
        public static final int version_updating = R.id.version_updating;
        public static final int version_version = R.id.version_version;
    }

    public static final class Layout {
        public static final int dialog_version = R.layout.dialog_version;
    }

    /**
     * Lower-case name kept as it is; callers write BaseResource.string.brkl.
     */
    public static final class string {
        public static final int brkl = R.string.brkl;
        public static final int broffline = R.string.broffline;
    }
}

/*
 * Groups three resource ids into nested classes named after the resource kinds, so a call reads
 * BaseResourceIds.layout.dialog_layout_progress.
 */
package com.gartera.base;

/**
 * Resource ids of the shared progress dialog under the names its callers use; each equals its R
 * value.
 */
public final class BaseResourceIds {

    public static final class style {
        public static final int full_dialog = R.style.full_dialog;
    }

    public static final class layout {
        public static final int dialog_layout_progress = R.layout.dialog_layout_progress;
    }

    public static final class id {
        public static final int dialog_progress_bar = R.id.dialog_progress_bar;
    }
}

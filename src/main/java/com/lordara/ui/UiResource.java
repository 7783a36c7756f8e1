/*
 * Re-exports resource ids from the com.gartera.res R class, grouped into nested classes by
 * resource type, so widget code can refer to UiResource instead of that R directly. Every field is
 * a static final copied from R when its nested class is first loaded, and nothing else lives here.
 */
package com.lordara.ui;

import com.gartera.res.R;

/**
 * Resource ids and styleables used by the lordara widgets; each equals its R value.
 */
public final class UiResource {

    /**
     * Private constructor: the class only carries constants and is never instantiated.
     */
    private UiResource() {
    }

    /**
     * Drawable resource ids, each taking its value from the matching R.drawable entry.
     */
    public static final class Drawable {
        public static final int control_bright = R.drawable.control_bright;
        public static final int control_dark = R.drawable.control_dark;
        public static final int default_focus = R.drawable.default_focus;
        public static final int default_gradientprogressbar_layer = R.drawable.default_gradientprogressbar_layer;
        public static final int not_sound = R.drawable.not_sound;
        public static final int progressbar_circle = R.drawable.progressbar_circle;
        public static final int sound = R.drawable.sound;
    }

    /**
     * View ids, each taking its value from the matching R.id entry.
     */
    public static final class Id {
        public static final int gradient_Bg = R.id.gradient_Bg;
        public static final int progressBar_Bg = R.id.progressBar_Bg;
        public static final int progress_Bg = R.id.progress_Bg;
    }

    /**
     * Styleable arrays and their attribute indices: an int[] is passed to obtainStyledAttributes,
     * and each int field is the index of one attribute in the returned TypedArray. For example,
     * AutoSlideTextView_asDuration is read from a TypedArray obtained with AutoSlideTextView.
     */
    public static final class Styleable {
        public static final int[] AutoSlideTextView = R.styleable.AutoSlideTextView;
        public static final int AutoSlideTextView_asDuration = R.styleable.AutoSlideTextView_asDuration;
        public static final int AutoSlideTextView_asMode = R.styleable.AutoSlideTextView_asMode;
        public static final int AutoSlideTextView_asRepeat = R.styleable.AutoSlideTextView_asRepeat;
        public static final int[] GradientProgressBar = R.styleable.GradientProgressBar;
        public static final int GradientProgressBar_gpLayerDra = R.styleable.GradientProgressBar_gpLayerDra;
        /**
         * HoverView indices are only valid with a TypedArray obtained from the HoverView array;
         * using them with another group's array reads the wrong attribute.
         */
        public static final int[] HoverView = R.styleable.HoverView;
        public static final int HoverView_hvBorderColor = R.styleable.HoverView_hvBorderColor;
        public static final int HoverView_hvBorderEditEnable = R.styleable.HoverView_hvBorderEditEnable;
        public static final int HoverView_hvBorderWidth = R.styleable.HoverView_hvBorderWidth;
        public static final int HoverView_hvCornerRadius = R.styleable.HoverView_hvCornerRadius;
        public static final int HoverView_hvForegroundColor = R.styleable.HoverView_hvForegroundColor;
        public static final int HoverView_hvHoverBackgroundColor = R.styleable.HoverView_hvHoverBackgroundColor;
        public static final int HoverView_hvIdleBackgroundColor = R.styleable.HoverView_hvIdleBackgroundColor;
        public static final int[] SoundControlView = R.styleable.SoundControlView;
        public static final int SoundControlView_soundSize = R.styleable.SoundControlView_soundSize;
        /**
         * SwitchView has the largest attribute set (colours, texts, sizes, padding and the open
         * state), each read by index from the SwitchView TypedArray.
         */
        public static final int[] SwitchView = R.styleable.SwitchView;
        public static final int SwitchView_floatingColor = R.styleable.SwitchView_floatingColor;
        public static final int SwitchView_isOpen = R.styleable.SwitchView_isOpen;
        public static final int SwitchView_moveDistance = R.styleable.SwitchView_moveDistance;
        public static final int SwitchView_statusOffColor = R.styleable.SwitchView_statusOffColor;
        public static final int SwitchView_statusOffText = R.styleable.SwitchView_statusOffText;
        public static final int SwitchView_statusOnColor = R.styleable.SwitchView_statusOnColor;
        public static final int SwitchView_statusOnText = R.styleable.SwitchView_statusOnText;
        public static final int SwitchView_statusPadding = R.styleable.SwitchView_statusPadding;
        public static final int SwitchView_textColor = R.styleable.SwitchView_textColor;
        public static final int SwitchView_textMargin = R.styleable.SwitchView_textMargin;
        public static final int SwitchView_textSize = R.styleable.SwitchView_textSize;
    }
}

/*
 * Mutable pair of a Locale and a flag for whether it is the current one; the constructor takes
 * both.
 */
package com.gartera.bean;

import java.util.Locale;

public class LanguageBean {
    private Locale mLocale;
    private boolean mIsCurrent;

    public LanguageBean(Locale mLocale, boolean mIsCurrent) {
        this.mLocale = mLocale;
        this.mIsCurrent = mIsCurrent;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public void setLocale(Locale mLocale) {
        this.mLocale = mLocale;
    }

    public boolean isCurrent() {
        return mIsCurrent;
    }

    public void setCurrent(boolean mIsCurrent) {
        this.mIsCurrent = mIsCurrent;
    }
}

/*
 * Holds only the action string of the download status broadcast; no behaviour lives in this class.
 */
package com.lordara.base.version.widget;

/**
 * Download status broadcast by VService: action ACTION_STATUS, extra "status" (the progress in
 * percent, as text), limited to the app's own package.
 */
public class StatusWidget {

    public static final String ACTION_STATUS = "com.lordara.base.version.action.STATUS";
}

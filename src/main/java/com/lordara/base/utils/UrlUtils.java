/*
 * Cuts a url down to its part before the first query or fragment marker, for reports.
 */
package com.lordara.base.utils;

public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The url without its query and fragment, for reports; "" for null.
     */
    public static String format(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // The earlier marker wins: "a?q#f" gives "a", and "a/b#x?y" gives "a/b".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}

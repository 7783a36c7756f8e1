/*
 * Adds nothing to CommonData; its constructor passes the context and p2pver straight through.
 */
package com.lordara.base.ndownload.report;

import android.content.Context;

/**
 * The common data sent with each download report.
 */
class HttpCommonData extends CommonData {

    HttpCommonData(Context context, int p2pver) {
        super(context, p2pver);
    }
}

/*
 * Update event with the fixed action id 4 that carries the failure reason as a public field,
 * stored as given.
 */
package com.lordara.base.version.udp.event;

import android.content.Context;

/**
 * A package download failed, with the reason.
 */
public class DownloadFail extends BaseEvent {

    public final String reason;

    public DownloadFail(Context context, String reason) {
        this.reason = reason;
    }

    @Override
    public int actionId() {
        return 4;
    }
}

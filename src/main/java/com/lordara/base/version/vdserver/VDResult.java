/*
 * Holds the list of trace steps, each pairing its message with the time of day captured when the
 * step was created.
 */
package com.lordara.base.version.vdserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The trace of update steps VDRespManager keeps.
 */
public class VDResult {

    /**
     * Not synchronized itself; VDRespManager only touches it inside its synchronized methods.
     */
    public final List<VDInfo> infos = new ArrayList<>();

    /** One step, stamped with the time it was recorded. */
    public static class VDInfo {

        public final String time;
        public final String msg;

        public VDInfo(String msg) {
            // A new SimpleDateFormat per step, since that class is not thread safe; the time uses
            // the default time zone, for example 14:03:07.251.
            this.time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
            this.msg = msg;
        }

        @Override
        public String toString() {
            return time + " " + msg;
        }
    }
}

/*
 * Fires on U U D D L R L R 3. The toast shows the target path at once, on the calling thread. A
 * separate "log-save" thread creates the directory and waits for the logcat process, which keeps
 * the main thread free. Failures are only logged, with no toast.
 */
package com.lordara.base.keypattern.patterns;

import android.app.Activity;
import android.widget.Toast;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.keypattern.KeyPattern;

import java.io.File;
import java.io.IOException;

/**
 * Debug shortcut: saves this process's log (logcat -d) to files/logs/logcat.txt for collection.
 */
public class LogUploadKeyPattern extends KeyPattern {

    public LogUploadKeyPattern() {
        super("UUDDLRLR3");
    }

    @Override
    public void onMatch(Activity activity) {
        final File dir = new File(activity.getFilesDir(), "logs");
        final File file = new File(dir, "logcat.txt");
        Toast.makeText(activity, "saving log to " + file, Toast.LENGTH_LONG).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dir.mkdirs();
                    // -d dumps the buffer and exits, which is what lets waitFor return.
                    Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", file.getAbsolutePath()}).waitFor();
                } catch (IOException | InterruptedException e) {
                    Logger.error("LogUploadKeyPattern", Logger.getStackTrace(e));
                }
            }
        }, "log-save").start();
    }
}

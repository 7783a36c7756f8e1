/*
 * Callback that CrashHandler runs with the crashing thread and its exception.
 */
package com.lordara.base.debug;

/**
 * Extra work done for an uncaught exception before the crash goes on (see CrashHandler).
 */
public interface ExceptionHandler {

    void handle(Thread thread, Throwable ex);
}

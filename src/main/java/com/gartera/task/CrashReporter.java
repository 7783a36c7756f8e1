/*
 * Receives each uncaught exception and saves it to local storage through a new CrashLogManager.
 */
package com.gartera.task;

import com.lordara.base.debug.ExceptionHandler;
import com.gartera.data.manager.CrashLogManager;

/**
 * <br>类描述:捕获未被捕获的异常，并保存到本地
 * <br>功能详细描述:
 */

public class CrashReporter implements ExceptionHandler {
    @Override
    public void handle(Thread thread, Throwable ex) {
        CrashLogManager manager = new CrashLogManager();
        manager.saveCrash(ex);
    }
}

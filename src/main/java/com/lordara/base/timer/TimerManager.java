/*
 * Singleton that runs Task callbacks after a delay on the main thread through one Handler bound to
 * the main looper. Each Task owns a fixed Runnable, and that Runnable is the identity schedule and
 * cancel use to find its pending run.
 */
package com.lordara.base.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs delayed tasks on the main thread. A task is pending at most once: scheduling it again
 * moves its run to the new time.
 */
public class TimerManager {

    private static final TimerManager INSTANCE = new TimerManager();

    /**
     * Bound to the main looper, so onActive runs on the main thread whatever thread called
     * schedule.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    public void schedule(Task task, long delayMillis) {
        // Removing any pending run before posting keeps at most one run per task. Schedule with
        // 1000 ms and then with 200 ms, and the task runs once, after about 200 ms.
        handler.removeCallbacks(task.runner);
        handler.postDelayed(task.runner, delayMillis);
    }

    public void cancel(Task task) {
        handler.removeCallbacks(task.runner);
    }

    public abstract static class Task {
        /**
         * One Runnable per Task instance, created with it; removeCallbacks matches on this object,
         * so two Task objects never cancel each other.
         */
        private final Runnable runner = new Runnable() {
            @Override
            public void run() {
                onActive();
            }
        };

        /**
         * Called on the main thread when the delay has passed.
         */
        protected abstract void onActive();
    }
}

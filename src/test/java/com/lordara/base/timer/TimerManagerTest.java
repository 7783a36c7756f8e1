/*
 * Checks that the singleton timer manager runs a scheduled task once after its delay, drops a
 * cancelled task, and replaces a pending run when the same task is scheduled again. Robolectric's
 * paused main looper stands in for the clock. idle advances it by a set number of milliseconds and
 * runs whatever came due, so each assertion reads the run count at an exact moment.
 */
package com.lordara.base.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerManagerTest {

    /**
     * Counts calls to onActive, which the manager invokes when the task fires; runs is read
     * directly by the assertions.
     */
    private static class CountingTask extends TimerManager.Task {
        int runs;

        @Override
        protected void onActive() {
            runs++;
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void scheduledTaskRunsOnceAfterItsDelay() {
        CountingTask task = new CountingTask();
        TimerManager.getInstance().schedule(task, 1000);

        // 999 ms is one short of the delay, so the count must still be 0; the next 1 ms reaches
        // exactly 1000.
        idle(999);
        assertEquals(0, task.runs);
        idle(1);
        assertEquals(1, task.runs);
        // A further 5000 ms shows the task runs only once and does not repeat.
        idle(5000);
        assertEquals(1, task.runs);
    }

    @Test
    public void cancelledTaskDoesNotRun() {
        CountingTask task = new CountingTask();
        TimerManager.getInstance().schedule(task, 1000);
        TimerManager.getInstance().cancel(task);

        idle(2000);
        assertEquals(0, task.runs);
    }

    @Test
    public void schedulingAgainMovesThePendingRun() {
        CountingTask task = new CountingTask();
        TimerManager.getInstance().schedule(task, 1000);
        // The second schedule replaces the first. Nothing runs at 1000 ms, and the single run
        // comes at 3000 ms, counted from the moment of scheduling.
        TimerManager.getInstance().schedule(task, 3000);

        idle(2999);
        assertEquals(0, task.runs);
        idle(1);
        assertEquals(1, task.runs);
    }
}

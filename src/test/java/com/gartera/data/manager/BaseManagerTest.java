/*
 * Builds a BaseManager on a worker thread that has no Looper and has already ended when the
 * message is sent. A message delayed by 1 s must then be delivered exactly once, with what 7,
 * after the main looper is advanced by 2 s.
 */
package com.gartera.data.manager;

import android.os.Looper;
import android.os.Message;

import com.gartera.DataTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class BaseManagerTest {

    @Test
    public void managerMadeOnAThreadWithoutLooperGetsItsDelayedMessage() throws Exception {
        final List<Integer> received = new ArrayList<>();
        // A one-element array lets the lambda pass the manager back. join makes the write visible
        // to this thread.
        final BaseManager[] manager = new BaseManager[1];
        Thread worker = new Thread(() -> manager[0] = new BaseManager(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onMessage(Message msg) {
                received.add(msg.what);
            }
        });
        worker.start();
        worker.join();

        manager[0].sendDelayedMessage(7, 1000);
        // Robolectric's virtual clock covers the 1 s delay without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, received.size());
        assertEquals(7, (int) received.get(0));
    }
}

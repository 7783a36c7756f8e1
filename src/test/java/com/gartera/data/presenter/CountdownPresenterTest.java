/*
 * Traces the view calls CountdownPresenter makes after a code was sent. onSendCodeSuccess comes
 * first, then one onCountdown a second from 60 down to 0, driven by the main looper. An error
 * reply is then passed through with its code.
 */
package com.gartera.data.presenter;

import android.os.Looper;

import com.gartera.view.contract.CountdownContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountdownPresenterTest {

    @Test
    public void sentCodeStartsSixtySecondCountdown() {
        RecordingView view = new RecordingView();
        CountdownPresenter presenter = new CountdownPresenter(view, 2);

        presenter.onSuccess("code", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("sent", view.calls.get(0));
        // After 30 seconds of looper time the last tick shown is 30, that is 60 counted down by
        // one each second.
        assertEquals("30", view.calls.get(view.calls.size() - 1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // 62 calls in all: "sent" plus 61 ticks for 60 down to 0. The extra 40 seconds run past 0
        // with no further ticks, so the countdown stops at zero.
        assertEquals(62, view.calls.size());
        assertEquals("0", view.calls.get(61));

        presenter.onError("code", 500, null);
        // onError hands its status code unchanged to onSendCodeFailed.
        assertEquals("failed 500", view.calls.get(62));
    }

    private static class RecordingView implements CountdownContract.CountdownView {
        final List<String> calls = new ArrayList<>();

        @Override public void onCountdown(int seconds) { calls.add(String.valueOf(seconds)); }
        @Override public void onSendCodeFailed(int code) { calls.add("failed " + code); }
        @Override public void onSendCodeSuccess() { calls.add("sent"); }
        @Override public void showErrors(List<Integer> resources) { }
        @Override public void setLoading(boolean isLoading) { }
    }
}

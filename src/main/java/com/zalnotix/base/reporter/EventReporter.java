/*
 * Process-wide reporter. Callers hand it events, which are turned into bytes at once and sent as
 * UDP datagrams after delayMillis on one daemon thread. Activity callbacks drive page exposure:
 * onResume takes the page name and params from the title and reports through the ActionReportPage
 * given to init, and onPause stores the page as the previous one. clear marks the app as
 * backgrounded and raises a generation counter, so sends still waiting are dropped. init must run
 * before page reports or common data can work.
 */
package com.zalnotix.base.reporter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordara.base.debug.logger.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Sends events as UDP datagrams to the host and port each event names, and reports page
 * exposures of the activities. Sends run on one background thread, delayMillis after report.
 */
public enum EventReporter {
    INSTANCE;

    private static final String TAG = "EventReporter";

    /**
     * Shared Gson instance exposed for building event JSON.
     */
    public static final Gson GSON = new Gson();

    /**
     * A single thread with the same delay for every send, so datagrams go out one at a time in the
     * order report was called. Being a daemon, it does not keep the JVM from exiting.
     */
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "EventReporter");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private Context context;
    private long delayMillis;
    private ActionReportPage reportPage;
    private Map<String, Object> commonData;
    private String currentPage;
    private volatile boolean otherApp;
    /** Raised by clear(); sends queued under an older value are dropped. */
    private volatile int generation;

    public void init(Context context, long delayMillis, ActionReportPage reportPage) {
        // The application context, so holding it in this singleton does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        this.delayMillis = delayMillis;
        this.reportPage = reportPage;
        // A missing previous page is replaced with an empty string before the first exposure.
        if (reportPage != null && reportPage.getLastPage() == null) {
            reportPage.setLastPage("");
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * The device's data sent with every action event, read once. Null values are left out.
     */
    public synchronized Map<String, Object> getCommonData() {
        // Built on the first call after init and cached. Before init an empty map is returned
        // without caching, so a later call still builds the real data.
        if (commonData == null) {
            if (context == null) {
                return Collections.emptyMap();
            }
            Map<String, Object> data = new HashMap<>();
            for (Map.Entry<String, Object> entry : new DefaultCommonData(context).data.entrySet()) {
                if (entry.getValue() != null) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
            // Unmodifiable, so the single cached map handed to every caller cannot be changed by
            // any of them.
            commonData = Collections.unmodifiableMap(data);
        }
        return commonData;
    }

    /**
     * True after the app went to the background (see clear), until the next page resumes.
     */
    public boolean isOtherApp() {
        return otherApp;
    }

    /**
     * Reports the exposure of the page. The page name and its JSON params come from the title,
     * which BaseApplication sets to "name*params".
     */
    public void onResume(Activity activity, boolean report) {
        otherApp = false;
        CharSequence title = activity.getTitle();
        // Example: a title of home*{"tab":1} gives page home and params {"tab":1}. A title without
        // '*' is all page name, with null params.
        String text = title == null ? "" : title.toString();
        int star = text.indexOf('*');
        currentPage = star >= 0 ? text.substring(0, star) : text;
        // currentPage is set even when nothing is reported, so onPause still records it.
        if (!report || reportPage == null) {
            return;
        }
        String params = star >= 0 ? text.substring(star + 1) : null;
        reportPage.setReportPage(currentPage);
        Event event = new UDPEvent(reportPage.getEventId())
                .addActionName(reportPage.getActionName())
                .addCommonData(new HashMap<>(reportPage.getCommon()))
                .addExtObj(reportPage.getExtra(params))
                .setLogTag("page");
        // Without a host from reportPage, the target stays as the event was built; report drops
        // the event if that names no host.
        if (!TextUtils.isEmpty(reportPage.getHost())) {
            event.target(reportPage.getHost(), reportPage.getPort());
        }
        report(event);
    }

    /**
     * The paused page becomes the previous page of the next exposure.
     */
    public void onPause(Activity activity) {
        // currentPage is null after clear, so a pause following the background switch keeps the
        // emptied previous page.
        if (reportPage != null && currentPage != null) {
            reportPage.setLastPage(currentPage);
        }
    }

    /**
     * The app went to the background: drops the sends still waiting and forgets the previous
     * page.
     */
    public void clear() {
        // Every task already scheduled captured the old value, so each one returns without
        // sending.
        generation++;
        otherApp = true;
        currentPage = null;
        if (reportPage != null) {
            reportPage.setLastPage("");
        }
    }

    public void reporterError(String error) {
        Logger.error(TAG, error);
    }

    /**
     * The bytes are taken now; the datagram goes out on the sender thread. An event naming no
     * host (host, or prefix and postfix) or no port is not sent.
     */
    public void report(Event event) {
        // Serialisation happens on the caller's thread: later changes to the event do not alter
        // what is sent, and a failure is logged and ends here.
        final byte[] data;
        try {
            data = event.getBytes();
        } catch (Exception e) {
            reporterError("Event bytes failed : " + Logger.getStackTrace(e));
            return;
        }
        final String host = targetHost(event);
        final int port = event.getPort();
        final String tag = event.getLogTag() == null ? TAG : event.getLogTag();
        // A port of 0 or below counts as missing.
        if (TextUtils.isEmpty(host) || port <= 0) {
            Logger.d(tag, "no target, not sent : " + event.content());
            return;
        }
        // Captured now and compared when the task runs, so a clear within the delay cancels this
        // send.
        final int queuedGeneration = generation;
        sender.schedule(new Runnable() {
            @Override
            public void run() {
                if (queuedGeneration != generation) {
                    return;
                }
                send(tag, host, port, data);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * The event's host, or prefix and postfix joined as a domain name ("hevent" + "example.com").
     */
    static String targetHost(Event event) {
        if (!TextUtils.isEmpty(event.getHost())) {
            return event.getHost();
        }
        String prefix = event.getPrefix();
        String postfix = event.getPostfix();
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(postfix)) {
            return null;
        }
        // Example: prefix hevent with postfix .example.com or example.com gives hevent.example.com
        // in both cases.
        return postfix.startsWith(".") ? prefix + postfix : prefix + "." + postfix;
    }

    private static void send(String tag, String host, int port, byte[] data) {
        // Host lookup and sending run on the sender thread, off the caller's. Each datagram uses a
        // new socket, closed in finally even when lookup or send throws, and failures are only
        // logged, never retried.
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
            Logger.d(tag, "sent " + data.length + " bytes to " + host + ":" + port);
        } catch (Exception e) {
            Logger.w(tag, "send to " + host + ":" + port + " failed : " + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}

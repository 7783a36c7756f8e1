/*
 * Builds a debug overlay in code: a column of five white, shadowed text lines with a sync table
 * under it, all top left. setChannel wipes every line, the video-info history and any pending
 * poll, then writes the title, and the other setters each fill one line. requestRlpSync fetches an
 * id from the local HTTP endpoint and starts pollRlpSync, which fetches a JSON list and then
 * schedules itself again through handler message 1 after 1000 ms. Sync rows are posted to the UI
 * thread. releaseHandler stops the loop and must not be followed by setChannel, because clearViews
 * still uses the handler.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.cyviria.ppcore.PPCore;
import com.cyviria.ppcore.Timer;
import com.gartera.bean.PlayInfo;
import com.gartera.bean.TvReleaseList;
import com.gartera.data.manager.ReportManager;
import com.gartera.util.HttpHelper2;
import com.zalnotix.tvlayout.TvFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugView extends TvFrameLayout {
    TextView titleView;
    TextView urlView;
    TextView downloadView;
    TextView videoInfoView;
    TextView statusView;
    DebguSyncView syncView;

    /**
     * Remembers which info keys setVideoInfo has already accepted, so a repeated key changes
     * nothing.
     */
    private Map<String, Boolean> addedVideoKeys = new HashMap<>();
    /**
     * Keeps accepted entries in arrival order, and setVideoInfo rebuilds the whole line from this
     * list.
     */
    private List<VideoInfo> videoInfos = new ArrayList<>();

    private TvReleaseList channel;

    public DebugView(Context context) {
        this(context, null);
    }

    public DebugView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The overlay has no layout file: five text lines over the sync table, top left.
     */
    private void initViews(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = addLine(column);
        urlView = addLine(column);
        downloadView = addLine(column);
        videoInfoView = addLine(column);
        statusView = addLine(column);
        syncView = new DebguSyncView(context);
        column.addView(syncView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView addLine(LinearLayout column) {
        TextView line = new TextView(getContext());
        line.setTextColor(Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        column.addView(line);
        return line;
    }

    /**
     * Clears before storing the channel, so nothing from the previous channel stays on screen and
     * no poll stays queued.
     */
    public void setChannel(TvReleaseList channel) {
        clearViews();
        this.channel = channel;
        titleView.setText("PLAY:" + channel.getName() + "(" + channel.getNum() + ")");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_CAPS_LOCK) {
            // Deliberate crash triggered by this debug key
            int i = 100 / 0;
        }
        return super.dispatchKeyEvent(event);
    }

    private void clearViews() {
        urlView.setText("");
        downloadView.setText("");
        addedVideoKeys.clear();
        videoInfos.clear();
        videoInfoView.setText("");
        statusView.setText("");
        syncView.clearRows();
        // Drops a queued poll tick; pollRlpSync still returns early on a null rlpId, since
        // requestRlpSync resets it.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    public void setUrl(List<String> url) {
        // The list is joined by ReportManager before it is shown.
        urlView.setText("URL:" + ReportManager.getInstance().joinUrls(url));
    }

    public void setUrl(String url) {
        urlView.setText("URL:" + url);
    }

    public void setDownloadInfo(int percent, int rate, long time) {
        downloadView.setText("DOWNLOAD:  p:" + percent + "  r:" + rate + "   t:" + time);
    }

    /**
     * Only the first call for each info value is kept, with its type and time; later calls with
     * the same info are ignored even if they bring a new time. The line shows every kept entry as
     * label:time, in order, each followed by three spaces, for example "hd:120   sd:340   ".
     */
    public void setVideoInfo(String info, String type, long time) {
        if (!addedVideoKeys.containsKey(info)) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.key = info;
            videoInfo.label = type;
            videoInfo.time = time;
            videoInfos.add(videoInfo);
            addedVideoKeys.put(info, true);

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoInfos.size(); i++) {
                VideoInfo vi = videoInfos.get(i);
                sb.append(vi.label).append(":").append(vi.time).append("   ");
            }
            videoInfoView.setText(sb.toString());
        }
    }

    /**
     * Created without a Looper argument, so messages run on the thread that built the view; what 1
     * is the only message handled and means run pollRlpSync again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                pollRlpSync();
            }
        }
    };

    /**
     * Removes all queued messages and nulls the field, which the poll callback checks to stop
     * rescheduling.
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void clearStatusText() {
        statusView.setText("");
    }

    /**
     * Starts at 0, so the first PlayInfo with getSd not 0 resets the timer.
     */
    private int lastSd;
    private Timer timer = new Timer();

    /**
     * With a null info the status line is cleared. The number in brackets after D is
     * timer.getTime() divided by 1000, counted from the last change of getSd; the d line is getSd
     * minus getVd, and R is getRate integer-divided by 1024, for example 5000 gives "4KB/s".
     */
    public void updatePlayInfo(PlayInfo info) {
        StringBuilder sb = new StringBuilder();
        if (info != null) {
            if(lastSd != info.getSd()) {
                lastSd = info.getSd();
                timer.reset();
            }
            sb.append("D:" + info.getSd()).append("(" + timer.getTime()/1000L + ")").append("\n");
            sb.append("S:" + info.getS()).append("\n");
            sb.append("V:" + info.getVd()).append("\n");
            sb.append("I:" + info.getVideoInfo()).append("\n");
            sb.append("d:" + (info.getSd() - info.getVd())).append("\n");
            sb.append("R:" + info.getRate() / 1024 + "KB/s").append("\n");
            sb.append("P:" + info.getPer() + " %").append("\n");
        }
        statusView.setText(sb.toString());
    }

    private String rlpId;

    /**
     * Clears rlpId first, so a poll tick that arrives before the new reply does nothing.
     */
    public void requestRlpSync() {
        rlpId = null;
        HttpHelper2.fetchText(PPCore.getHttpUrl() + "/RlpSync", new HttpHelper2.Callback() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Takes the text between the first ">" and the next "<": for "<id>42</id>"
                        // lastIndex is 3, nextIndex is 6, and rlpId becomes "42". If no "<"
                        // follows, substring throws, the catch logs it, and polling never starts.
                        int lastIndex = result.indexOf(">");
                        int nextIndex = result.indexOf("<", lastIndex + 1);
                        rlpId = result.substring(lastIndex + 1, nextIndex);
                        pollRlpSync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void pollRlpSync() {
        if (rlpId != null) {
            HttpHelper2.fetchText(PPCore.getHttpUrl() + "/RlpSync/" + rlpId, new HttpHelper2.Callback() {
                @Override
                public void onResult(String result) {
                    // A reply that arrives after releaseHandler ends the loop.
                    if (handler == null) return;
                    if (!TextUtils.isEmpty(result)) {
                        // The reply is parsed as a JSON array of RlpItem, whose fields are mapped
                        // by the SerializedName keys below.
                        List<RlpItem> rlpItems = new Gson().fromJson(result, new TypeToken<List<RlpItem>>() {
                        }.getType());
                        updateRlpList(rlpItems);
                        Log.e("DebugView", "startRlpSyncUpdate:" + rlpItems.size());
                        if (handler.hasMessages(1)) {
                            handler.removeMessages(1);
                        }
                        // Both branches queue the next tick after removing any queued one, so at
                        // most one poll is waiting and an empty reply does not end the loop.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        if (handler.hasMessages(1)) {
                            handler.removeMessages(1);
                        }
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            });
        }
    }

    private void updateRlpList(final List<RlpItem> rlpItems) {
        if (rlpItems != null) {
            // Replies arrive on the fetch thread; the view is changed on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    syncView.setRows(rlpItems);
                }
            });
        }
    }

    /**
     * One entry of the video-info line; key is the dedup key and label and time are what is
     * printed.
     */
    static class VideoInfo {
        String key;
        String label;
        long time;
    }

    // The JSON keys are a..h
    static class RlpItem {
        @SerializedName("b")
        int id;
        @SerializedName("c")
        int startTime;
        @SerializedName("d")
        int endTime;
        @SerializedName("e")
        int channelNumber;
        @SerializedName("f")
        int playStatus;
        @SerializedName("g")
        int index;
        @SerializedName("h")
        int duration;
        @SerializedName("a")
        String name = "";
    }
}

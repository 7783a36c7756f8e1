/*
 * Races several sources for one channel. start begins the first pending source, and a weakly held
 * handler then calls pollItems every 100 until one source reaches the progress threshold. Each
 * poll samples every live item, logs a status code, elapsed time and wait value, and reports the
 * leader's progress. It then either makes the leader current and releases the rest, starts the
 * next pending source, or drops a stalled one. With no live item and no untried source left it
 * reports error 1, and release also clears the static StatusHandler reference.
 */
package com.gartera.player.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyviria.download.BaseDownload;
import com.cyviria.ppcore.Timer;
import com.gartera.bean.tv.TvUrlBean;
import com.gartera.data.manager.ReportManager;
import com.gartera.player.bean.MultiInfo;
import com.gartera.player.bean.MultiItem;
import com.gartera.player.bean.MultiItemInfo;
import com.gartera.player.http.StatusHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MultiDownloader extends BaseDownloader {

    /**
     * Gates pollItems and scheduleNext; initState sets it and stop clears it.
     */
    private Boolean polling = false;
    private Handler pollHandler = null;

    private Timer raceTimer;

    // per-round status codes
    private List<Integer> statusList;
    // elapsed time at each round
    private List<Long> timeList;
    // per-round wait value derived from the progress gained
    private List<Integer> waitList;
    // started download items
    private List<MultiItem> items;
    private long startTime;
    private int round;
    // 当前下载成功的源位置
    private int currentIndex = 0;
    /**
     * Progress the leading item must reach for pollItems to pick it.
     */
    private static int speedThreshold = 30;
    /**
     * Item timer reading beyond which the slowest live item is dropped, if it is also past its own
     * execute time.
     */
    private static int idleLimit = 4000;
    /**
     * 1000*60*60 = 3,600,000; an item whose timer exceeds it is released on the next poll.
     */
    private static int maxAge = 1000 * 60 * 60;
    // rounds since the last source was started
    private int sinceSwitch = 0;

    private ReportManager reportManager;
    private DownloadTask current;
    /**
     * Untried sources; start and pollItems remove from the front, so what remains matches the tail
     * of urlHistory, which getMultiInfo relies on.
     */
    private List<TvUrlBean> pendingSources;
    private List<String> urlHistory;

    public MultiDownloader(Context context) {
        super(context);
        pollHandler = new WeakHandler(this);
    }

    /**
     * Holds the downloader weakly so a queued poll does not keep it alive, and ignores the message
     * once the owner is gone. The default Handler constructor binds it to the looper of the thread
     * that creates the MultiDownloader.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<MultiDownloader> owner;

        public WeakHandler(MultiDownloader owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner.get() != null) {
                if (msg.what == 1) {
                    owner.get().pollItems();
                }
            }
        }
    }

    @Override
    public void setUrlList(List<TvUrlBean> urlList) {
        // The list is copied because start and pollItems remove entries from pendingSources; a
        // null list leaves none, so start reports error 2.
        super.setUrlList(urlList);
        // save source
        if (pendingSources != null) {
            pendingSources.clear();
            pendingSources = null;
        }
        if (urlList != null) {
            pendingSources = new ArrayList<>();
            pendingSources.addAll(urlList);
        }
    }

    @Override
    public void start() {
        if (pendingSources == null || pendingSources.size() == 0) {
            notifyError(2);
            return;
        }
        // A static reference that release clears only if it still points at this instance.
        StatusHandler.downloader = this;
        // reset state
        initState();
        // urlHistory is created by initState, so that call must come before this loop.
        for (int i = 0; i < pendingSources.size(); i++) {
            urlHistory.add(pendingSources.get(i).getValue());
        }
        // start the first item
        startItem(pendingSources.remove(0));
        // schedule next
        scheduleNext();
    }

    /**
     * Round 0 is logged as status 1 at time 0 with wait 0; every later poll adds one entry to each
     * list, so each holds round+1 entries.
     */
    private void initState() {
        round = 0;
        currentIndex = 0;
        sinceSwitch = 0;

        statusList = new ArrayList<>();
        items = new ArrayList<>();
        timeList = new ArrayList<>();
        // start timer
        polling = true;
        raceTimer = new Timer();
        // add first download status
        statusList.add(1);
        timeList.add(0L);

        urlHistory = new ArrayList<>();
        waitList = new ArrayList<>();
        waitList.add(0);
    }

    @Override
    public void stop() {
        polling = false;
        cancelScheduled();
        if (current != null) {
            current.stop();
        }
        // The current task is only stopped, not released, so release can still free it; every
        // other task is released, though its item keeps the reference.
        for (int i = 0; items != null && i < items.size(); i++) {
            MultiItem item = items.get(i);
            DownloadTask task = item.getDownloader();
            // release downloader which is not current
            if (task != null && (current == null || current != task)) {
                task.release();
            }
        }
    }

    @Override
    public void release() {
        // stop all
        stop();
        // release current
        if (current != null) {
            current.release();
            current = null;
        }
        if (StatusHandler.downloader == this) {
            StatusHandler.downloader = null;
        }
    }

    public MultiInfo getMultiInfo() {
        MultiInfo multi = new MultiInfo();
        // round+1 matches the entry count of the three lists passed here.
        multi.setRound(round + 1);
        multi.setStatus(statusList);
        multi.setTimes(timeList);
        multi.setWaits(waitList);
        // add download item info
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                MultiItem item = items.get(i);
                MultiItemInfo itemInfo = new MultiItemInfo();
                itemInfo.setUrl(item.getUrl());
                itemInfo.setStart(item.getStart());
                itemInfo.setCurProgress(item.getCurProgress());
                itemInfo.setProgress(item.getProgress());
                itemInfo.setHd(item.isHd());
                multi.addItem(itemInfo);
            }
        }
        // add pending source
        if (pendingSources != null && pendingSources.size() > 0) {
            // URLs are taken from urlHistory starting at index historical - pending; e.g. 5
            // sources with 2 started give pending 3 and the first pending URL at index 2.
            int pending = pendingSources.size();
            int historical = urlHistory.size();
            for (int i = 0; i < pendingSources.size(); i++) {
                TvUrlBean bean = pendingSources.get(i);
                MultiItemInfo itemInfo = new MultiItemInfo();
                itemInfo.setUrl(urlHistory.get(historical - pending + i));
                itemInfo.setHd(bean.isHD());
                multi.addItem(itemInfo);
            }
        }
        return multi;
    }

    @Override
    public int getCurrentProgress() {
        return current != null ? current.getProgress() : 0;
    }

    @Override
    public int getRate() {
        return current != null ? current.getRate() : 0;
    }

    @Override
    public String getUrl() {
        // currentIndex is set together with current when a source wins, so the lookup returns the
        // playing task's URL.
        return current == null ? "" : items.get(currentIndex).getUrl();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void pollItems() {
        if (!polling) {
            return;
        }
        // inc round
        round++;
        // record elapsed time
        timeList.add(raceTimer.getTime());
        // Counts polls since the last source was started; compared against the wait value below.
        sinceSwitch++;
        // store download info list
        List<DownloadInfo> infos = new ArrayList<>();
        // max progress item info
        int maxProgress = -1;
        int max = -1;
        // min progress item info
        int minProgress = Integer.MAX_VALUE;
        int min = -1;
        // change progress
        int progressDelta = 0;
        // check items
        for (int i = 0; i < items.size(); i++) {
            MultiItem item = items.get(i);
            DownloadTask downloader = item.getDownloader();
            // Items whose task is null (released, timed out or never created) are skipped.
            if (downloader != null) {
                // check timeout
                if (item.getTime() > maxAge) {
                    // release downloader
                    downloader.release();
                    item.setDownloader(null);
                } else {
                    // prepare if necessary
                    downloader.ensurePrepared();
                    // get info
                    DownloadInfo info = toInfo(downloader);
                    infos.add(info);
                    // get progress
                    int progress = downloader.getProgress();
                    // The baseline only moves when a new source starts, so progressDelta sums what
                    // all live items gained since then.
                    int preProgress = item.getCheckPregress();
                    item.updateProgress(progress);
                    if (progress != preProgress) {
                        progressDelta += progress - preProgress;
                    }
                    // >= lets a later item win a tie for the maximum, while < keeps the earlier
                    // item on a tie for the minimum.
                    if (progress >= maxProgress) {
                        max = i;
                        maxProgress = progress;
                    }
                    if (progress < minProgress) {
                        min = i;
                        minProgress = progress;
                    }
                }
            }
        }
        // statistical percent total change.
        int messageWait = (progressDelta + (10 - 1)) / 10;
        // messageWait is progressDelta/10 rounded up, e.g. 25 gained gives (25+9)/10 = 3. The more
        // progress since the last switch, the more polls pass before another source is started.
        waitList.add(messageWait);
        boolean ready = maxProgress >= speedThreshold;
        // 取进度最大的路的数据进行进度通知，不是速度最快
        if (infos.size() != 0) {
            // infos is only non-empty when some live item set max in the same branch, so max
            // indexes an item with a task.
            notifyProgress(maxProgress, items.get(max).getDownloader().getRate() / 1024, raceTimer.getTime());
        }
        if (ready) { // download ready.
            // switch item
            current = items.get(max).getDownloader();
            // stop loading items
            for (int i = 0; i < items.size(); i++) {
                MultiItem item = items.get(i);
                // item.release nulls each losing task, so those items no longer count as alive.
                if (i != max) {
                    // release
                    item.release();
                }
            }
            // mark
            currentIndex = max;
            // notify
            notifyInfo(toInfo(current), max, raceTimer.getTime());
            // No scheduleNext follows on this path, so polling ends once a source wins, although
            // polling stays true.
            notifyPlay(current.getPlayUrl(), raceTimer.getTime());
            // log
            statusList.add(4);
        } else { // download not ready.
            // Each round logs one code: 0 when no source is left, 2 while waiting, 1 when a source
            // is started. Code 3 later replaces the last entry when no task and no source remain.
            if (pendingSources == null || pendingSources.size() == 0) {
                statusList.add(0);
            } else {
                // Example: with messageWait 3, a new source is held off until the fourth poll
                // after the last switch.
                if (sinceSwitch <= messageWait) {
                    statusList.add(2);
                } else {
                    // whether the last started item is still within its execute time
                    boolean startItem = false;
                    // get last started item
                    int seq = items.size() - 1;
                    if (seq > -1) {
                        MultiItem item = items.get(seq);
                        // While the item's timer is below its execute time, the next source waits
                        // even though messageWait has passed.
                        startItem = item.getTime() < item.getExecuteTime();
                    }
                    // keep waiting for the last started item
                    if (startItem) {
                        statusList.add(2);
                    } else {
                        // switch baseline
                        for (int i = 0; i < items.size(); i++) {
                            MultiItem item = items.get(i);
                            item.updateCheckProgress();
                        }
                        // start next
                        startItem(pendingSources.remove(0));
                        // Reset after the start so the scheduling check below reschedules this
                        // poll.
                        sinceSwitch = 0;
                        statusList.add(1);
                    }
                }
            }
            // 进度最小源超时，将其结束
            if (min != max && min > -1) {
                MultiItem item = items.get(min);
                // Only the slowest item is dropped, only when it differs from the leader, and only
                // once its timer has passed both idleLimit and its own execute time.
                if (item.getTime() > idleLimit && item.getTime() > item.getExecuteTime()) {
                    item.getDownloader().release();
                    item.setDownloader(null);
                }
            }
            // counting
            int alive = 0;
            for (int i = 0; i < items.size(); i++) {
                MultiItem item = items.get(i);
                // check whether dead
                if (item.getDownloader() != null) {
                    alive++;
                }
            }
            // schedule next, also while a source was just started or untried sources remain
            if (alive > 1 || sinceSwitch == 0 || (pendingSources != null && pendingSources.size() > 0)) {
                scheduleNext();
            } else {
                // With one live item left and nothing pending, the min item is rechecked against
                // maxAge and polled again while within it.
                if (alive == 1 && min > -1) {
                    MultiItem item = items.get(min);
                    // only one item, check timeout
                    if (item.getTime() > maxAge) {
                        // release downloader
                        item.release();
                    } else {
                        scheduleNext();
                        // still alive: no error
                        return;
                    }
                }
                // mark status
                statusList.remove(statusList.size() - 1);
                statusList.add(3);
                // notify
                notifyError(1);
            }
        }
    }

    private void startItem(TvUrlBean sourceInfo) {
        String url = sourceInfo.getValue();
        BaseDownload download = createDownload(url, sourceInfo.getSourceType());
        DownloadTask downloader = null;
        if (download != null) {
            downloader = new DownloadTask(download, reportManager, startTime);
        }
        // The item is added even when the factory returned null; its null task counts as dead in
        // later polls.
        MultiItem item = new MultiItem(round, url, downloader, sourceInfo.isHD(), sourceInfo.getExecuteTime());
        items.add(item);
        if (downloader != null) {
            downloader.start(url);
        }
    }

    private void scheduleNext() {
        if (polling) {
            cancelScheduled();
            // Cancelling first keeps at most one poll queued.
            pollHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    private void cancelScheduled() {
        if (pollHandler.hasMessages(1)) {
            pollHandler.removeMessages(1);
        }
    }

    private DownloadInfo toInfo(DownloadTask task) {
        DownloadInfo info = new DownloadInfo();
        info.setId(0 + "");
        info.setSrcUrl(task.getSrcUrl());
        info.setProgress(task.getProgress());
        info.setRate(task.getRate());
        return info;
    }

}

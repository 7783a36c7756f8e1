/*
 * Fills a channel row's TextView with the name of the program airing now, doing the lookup off the
 * UI thread. Tasks run one at a time on a single shared thread. The view's tag records which
 * channel it currently shows, so a result for a recycled row is dropped. When there is no cache,
 * no matching program or an empty guide, the default title is shown instead.
 */
package com.gartera.util2;

import android.widget.TextView;

import com.gartera.GarteraApplication;
import com.gartera.res.ResourceIds;
import com.gartera.bean.EpgData;
import com.gartera.bean.EpgPrograms;
import com.gartera.data.manager.EpgCacheManager;
import com.gartera.util.DateUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <br>类描述:频道列表中用于更新节目单标题的任务
 * <br>功能详细描述:
 */
public class EpgTitleUpdater {

    /**
     * A single thread runs queued tasks one at a time in submission order, including tasks from
     * runInBackground.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 显示TextView中的EPG节目单当前正在播放节目的标题
     *
     * @param channelId 频道id
     * @param epgTitle 频道epg当前播放节目的标题TextView
     */
    public static void showEpgTitle(int channelId, TextView epgTitle) {
        // The tag is set on the caller's thread before the task is queued. A later call for the
        // same view with another channel therefore overwrites it, and the earlier task's
        // isViewBound check fails.
        epgTitle.setTag(channelId);
        executor.execute(new EpgTitleUpdateTask(channelId, epgTitle));
    }

    public static void runInBackground(Runnable task) {
        // Work queued here waits behind any pending title updates and delays them in turn.
        executor.execute(task);
    }

    private static class EpgTitleUpdateTask implements Runnable {
        private int channelId;
        private TextView titleView;

        public EpgTitleUpdateTask(int channelId, TextView view) {
            this.channelId = channelId;
            this.titleView = view;
        }

        @Override
        public void run() {
            String date = DateUtils.getCurrentDate();
            final EpgCacheManager epgManager = EpgCacheManager.getInstance();
            // On a cache miss, the guide is requested and the default title is shown right away;
            // the real title appears only on a later call.
            if (epgManager.hasCache(channelId, date)) {
                EpgData data = epgManager.loadEpg(channelId, date);
                if (data != null) {
                    List<EpgPrograms> programsList = data.getPrograms();
                    if (programsList != null && programsList.size() > 0) {
                        int size = programsList.size();
                        for (int i = 0; i < size; i++) {
                            final long currentTime = System.currentTimeMillis();
                            final EpgPrograms programs = programsList.get(i);
                            // The start is exclusive and the end inclusive. For a 10:00 to 11:00
                            // program, 10:00 exactly does not match and 11:00 exactly does.
                            if (currentTime > programs.getBeginTime()
                                    && currentTime <= programs.getEndTime()
                                    && isViewBound()) {
                                // The text is set through post because the TextView must be
                                // changed on the UI thread.
                                titleView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        titleView.setText(programs.getName());
                                    }
                                });
                                // Returning here skips the default title below.
                                return;
                            }
                        }
                    }
                }
            } else {
                EpgCacheManager.getInstance().requestEpg(channelId, date);
            }

            // This is reached on a cache miss, with null data, an empty list, or no program
            // covering the current time.
            if (isViewBound()) {
                titleView.post(new Runnable() {
                    @Override
                    public void run() {
                        String defaultEpgName = GarteraApplication.init().getString(ResourceIds.StringIds.tv_epg_now_name_default);
                        titleView.setText(defaultEpgName);
                    }
                });
            }
        }

        /**
         * 判断 view 是否已经复用
         *
         * @return true view 未 复用, false view 已经复用
         */
        private boolean isViewBound() {
            // channelId is boxed to Integer for equals, which matches the Integer tag set in
            // showEpgTitle.
            return titleView != null && titleView.getTag() != null && titleView.getTag().equals(channelId);
        }
    }
}

/*
 * Runs the phone live-TV screen: a video player that sits above a channel list in portrait and
 * fills the screen in landscape. Playback is driven by private state objects. InitState's onEnter
 * picks PLAY, LOADING or NETWORK_ERROR from connectivity and whether channels are loaded, and each
 * state's onEnter and onExit show or hide overlays or start and stop the player. Event-bus
 * callbacks, delivered on the main thread, feed buffering rates into the loading overlay, react to
 * network loss and recovery, and refresh the channel list when data arrives. Orientation changes
 * go through the overridden setRequestedOrientation, which keeps the fullScreen flag and the
 * layout sizes in step.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordara.base.utils.NetworkUtils;
import com.gartera.activity.BaseTvActivity;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.data.manager.ChannelSelectManager;
import com.gartera.data.manager.MarqueeAdManager;
import com.gartera.data.manager.PlayerManager;
import com.gartera.data.presenter.live.LiveTvPresenter;
import com.gartera.event.BufferingUpdateEvent;
import com.gartera.event.ChannelDataUpdateEvent;
import com.gartera.event.NetworkChangeEvent;
import com.gartera.event.OpenDebugEvent;
import com.gartera.event.PlayChannelEvent;
import com.gartera.event.PlayOnBufferEvent;
import com.gartera.event.PlayOnReplayEvent;
import com.gartera.event.PlaySelectEvent;
import com.gartera.mould.phone.ResourceIds.bool;
import com.gartera.mould.phone.ResourceIds.id;
import com.gartera.mould.phone.ResourceIds.layout;
import com.gartera.mould.phone.ResourceIds.string;
import com.gartera.mould.phone.dialog.GuideDialog;
import com.gartera.mould.phone.event.SearchClickEvent;
import com.gartera.mould.phone.event.BackClickEvent;
import com.gartera.mould.phone.widget.DragLayout;
import com.gartera.mould.phone.widget.LandSpaceChannelPopupWindow;
import com.gartera.mould.phone.widget.LiveControlView;
import com.gartera.mould.phone.widget.LivePortraitChannelView;
import com.gartera.mould.phone.widget.LoadingLayout;
import com.gartera.mould.phone.widget.NetworkErrorLayout;
import com.gartera.mould.phone.widget.NumberSelectPopupWindow;
import com.gartera.status.BaseStatus;
import com.gartera.status.Status;
import com.gartera.ui.widget.ControlMarqueeView;
import com.gartera.ui.widget.live.DebugView;
import com.gartera.ui.widget.live.LiveTvVideoView;
import com.gartera.util2.VodInfoSp;
import com.zalnotix.tvlayout.TvLayoutConfig;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LivePhoneActivity extends BaseTvActivity implements View.OnClickListener {
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press in portrait always shows the toast rather than exiting.
     */
    private long lastBackTime;
    private LiveTvVideoView videoView;
    private LandSpaceChannelPopupWindow channelDialog;
    private DebugView debugView;
    /**
     * Written only by setRequestedOrientation: true only after an exact LANDSCAPE request.
     */
    private boolean fullScreen;
    private DragLayout dragLayout;
    private ChannelSelectManager channelSelectManager;
    private ViewGroup videoLayout;
    private ViewGroup portraitLayout;
    private ViewGroup rootLayout;
    private ImageView fullScreenButton;
    private ImageView personalButton;
    private LoadingLayout loadingLayout;
    private NetworkErrorLayout networkErrorLayout;
    private LiveControlView liveControlView;
    private LivePortraitChannelView portraitChannelView;
    private ControlMarqueeView marquee;
    private PlayerManager playerManager;
    private ChannelDataManager channelManager;
    private MarqueeAdManager marqueeController;
    private NumberSelectPopupWindow numberSelectPopup;
    public LiveTvPresenter liveTvPresenter;
    private View demoView;
    /**
     * Kept so dismissPopups can close the guide if it is still on screen when the activity stops.
     */
    private GuideDialog firstRunDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelManager = ChannelDataManager.getInstance();
        // channelSelectManager is a ChannelSelectManager, which tracks the selected type and
        // channel. channelManager is the ChannelDataManager singleton that holds the channel data.
        channelSelectManager = new ChannelSelectManager();
        // Created before initViews, because initViews hands the video and debug views to this
        // manager.
        playerManager = new PlayerManager(this);
        initViews();
        // Built after initViews, because the marquee view is only looked up there and would still
        // be null before it.
        marqueeController = new MarqueeAdManager(marquee);
    }

    private void initViews() {
        setContentView(layout.activity_live_phone);
        portraitChannelView = (LivePortraitChannelView) findViewById(id.portrait_channel_view);
        marquee = (ControlMarqueeView) findViewById(id.marquee);
        videoLayout = (ViewGroup) findViewById(id.video_layout);
        fullScreenButton = (ImageView) findViewById(id.full_screen);
        portraitLayout = (ViewGroup) findViewById(id.portrait_layout);
        loadingLayout = (LoadingLayout) findViewById(id.loadingLayout);
        networkErrorLayout = (NetworkErrorLayout) findViewById(id.network_error_layout);
        rootLayout = (ViewGroup) findViewById(id.root_layout);
        dragLayout = (DragLayout) findViewById(id.drag_layout);
        videoView = (LiveTvVideoView) findViewById(id.videoView);
        playerManager.setVideoView(videoView);
        debugView = (DebugView) findViewById(id.debugView);
        playerManager.setDebugView(debugView);
        dragLayout.setLiveTvActivityWeakReference(this);
        // Positions are restored before they are read on the next line, so the portrait list opens
        // on the remembered type and channel.
        channelSelectManager.restoreLastPosition(true);
        portraitChannelView.setChannelData(ChannelDataManager.getInstance().getTypeLists(), channelSelectManager.getTypePosition(), channelSelectManager.getChannelPosition());
        fullScreenButton.setOnClickListener(this);
        personalButton = (ImageView) findViewById(id.personal);
        liveControlView = (LiveControlView) findViewById(id.live_control_view);
        personalButton.setOnClickListener(this);
        demoView = findViewById(id.demo);
        // Whether the demo view is visible comes from a boolean resource rather than from runtime
        // state.
        if (getResources().getBoolean(bool.isDemo))
            demoView.setVisibility(View.VISIBLE);
        else demoView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new presenter is created on every start and paired with the stop call in onStop.
        liveTvPresenter = new LiveTvPresenter(true);
        liveTvPresenter.start();
        // Each visible start re-runs the INIT decision, so returning to the screen re-checks the
        // network and the channel data.
        refreshStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Popups are closed first so none outlives the stopped screen; channelDialog is nulled
        // there, so the next showChannelDialog builds a new one.
        dismissPopups();
        liveTvPresenter.stop();
        channelSelectManager.reportCloseChannel();
        // STOP is entered last, after the presenter is stopped and the channel close has been
        // reported.
        setStatus(new StopState());
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    protected void onDestroy() {
        if (debugView != null) {
            debugView.releaseHandler();
        }
        super.onDestroy();
    }

    /**
     * Hides the control bar, creates the landscape channel popup only once, and passes it the
     * current data and positions on every call. It is shown only when not already visible, so
     * calling it again on an open popup just refreshes its contents.
     */
    public void showChannelDialog() {
        if (liveControlView.isShown()) {
            liveControlView.setVisibility(View.GONE);
        }
        if (channelDialog == null) channelDialog = new LandSpaceChannelPopupWindow(this);
        int typePosition = channelSelectManager.getTypePosition();
        int channelPosition = channelSelectManager.getChannelPosition();
        channelDialog.setChannelData(ChannelDataManager.getInstance().getTypeLists(), typePosition, channelPosition);
        if (!channelDialog.isShowing()) channelDialog.showAtLocation(rootLayout, Gravity.LEFT, 0, 0);
    }

    public void showNumberSelectPopup() {
        // Any earlier number popup is dismissed and replaced, so at most one is referenced at a
        // time.
        if (numberSelectPopup != null)
            numberSelectPopup.dismiss();
        numberSelectPopup = new NumberSelectPopupWindow(this);
        numberSelectPopup.showAtLocation(rootLayout,Gravity.LEFT, 0, 0);
    }

    public boolean isControlLocked() {
        return liveControlView.isLocked();
    }

    public void toggleControlView() {
        if (liveControlView.isShown()) hideControlView();
        else showControlView();
    }

    /**
     * Shows the controls for the current channel and insets the drag area by 120 units scaled by
     * TvLayoutConfig.scale at the top and bottom. For example, a scale of 1.5 gives 180 px
     * margins, and the int cast truncates 1.25 × 120 = 150.0 to 150.
     */
    private void showControlView() {
        liveControlView.setChannel(channelSelectManager.getCurrentChannel());
        liveControlView.setControlsVisible(true);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dragLayout.getLayoutParams();
        layoutParams.bottomMargin = (int) (TvLayoutConfig.scale * 120);
        layoutParams.topMargin = (int) (TvLayoutConfig.scale * 120);
        dragLayout.setLayoutParams(layoutParams);
    }

    /**
     * Undoes showControlView's insets so the drag area spans the full height again.
     */
    private void hideControlView() {
        liveControlView.setControlsVisible(false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dragLayout.getLayoutParams();
        layoutParams.bottomMargin = 0;
        layoutParams.topMargin = 0;
        dragLayout.setLayoutParams(layoutParams);
    }

    public void onPopupClosed() {
    }

    private void showFirstRunGuide() {
        // The flag defaults to true and is stored as false right after the guide is shown, so the
        // guide appears only on the first landscape entry while that flag persists.
        boolean firstIn = VodInfoSp.getInstance().getBoolean("key_is_first_in_live", true);
        if (firstIn) {
            firstRunDialog = new GuideDialog(this);
            firstRunDialog.show();
            VodInfoSp.getInstance().putBoolean("key_is_first_in_live", false);
        }
    }

    private void dismissPopups() {
        // The channel popup is always dismissed and dropped. The guide is dropped only if it is
        // still showing.
        if (channelDialog != null) {
            channelDialog.dismiss();
            channelDialog = null;
        }
        if (firstRunDialog != null && firstRunDialog.isShowing()) {
            firstRunDialog.dismiss();
            firstRunDialog = null;
        }
    }

    private void refreshStatus() {
        setStatus((BaseStatus) null);
        setStatus(new InitState());
    }

    @Override
    public void onClick(View v) {
        // The button flips orientation based on the current flag, and the overridden
        // setRequestedOrientation then relays out the views.
        if (v == fullScreenButton) {
            if (isFullScreen()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (v == personalButton) {
            startActivity(new Intent(this, PersonalActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait. In portrait, exiting needs two presses
        // within 3000 ms: with a toast at t, a press at t+2000 exits, while a press at t+3500
        // shows the toast again and resets the timer.
        if (isFullScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (System.currentTimeMillis() - lastBackTime < 3000) {
            super.onBackPressed();
        } else {
            lastBackTime = System.currentTimeMillis();
            Toast.makeText(this, string.toast_repeat_back_exit_live_tv, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getPageName() {
        return getString(string.activity_name_tv);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlayChannelEvent event) {
        Log.i("testvod", "---PlayChannelEvent----");
        // The loading overlay shows the player's rate divided by 1024 with a Kb/s suffix while a
        // channel starts.
        loadingLayout.show(playerManager.getRate() / 1024 + "Kb/s");
        if (event.action == PlayChannelEvent.ACTION_TIME_SHIFT) {

        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlayOnBufferEvent event) {
        loadingLayout.show(playerManager.getRate() / 1024 + "Kb/s");
    }

    /**
     * The live-TV debug code shows the overlay that the player fills.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenDebugEvent event) {
        debugView.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlayOnReplayEvent event) {
        loadingLayout.hide();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PlaySelectEvent event) {
        loadingLayout.hide();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BufferingUpdateEvent event) {
        // Unlike the other loading updates, this one takes its rate from the event rather than
        // from playerManager.
        loadingLayout.show(event.getRate() / 1024 + "Kb/s");
    }

    @SuppressWarnings("unused")
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NetworkChangeEvent event) {
        // Only real transitions act. On recovery the screen goes through InitState, which
        // re-checks the connection and channel data before choosing a state. On loss it enters
        // NetworkErrorState only if not already there, so the error view is not re-entered on
        // repeated events.
        if (event.networkOk) {
            //网络连接
            if (isInStatus(Status.NETWORK_ERROR)) {
                setStatus(new InitState());
            }
        } else {
            //网络不可用
            if (!isInStatus(Status.NETWORK_ERROR)) {
                setStatus(new NetworkErrorState());
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChannelDataUpdateEvent event) {
        // Channel data arriving while loading is what moves the screen from LOADING to PLAY.
        if (isInStatus(Status.LOADING)) {
            setStatus(new PlayState());
        }
        channelSelectManager.restoreLastPosition(true);
        // In landscape, the popup is refreshed only if it is already open. In portrait, the inline
        // channel list is always refreshed.
        if (isFullScreen()) {
            if (channelDialog != null && channelDialog.isShowing())
                showChannelDialog();
        } else {
            portraitChannelView.setChannelData(ChannelDataManager.getInstance().getTypeLists(), channelSelectManager.getTypePosition(), channelSelectManager.getChannelPosition());
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The platform request is made first. Only the exact LANDSCAPE constant takes the
        // full-screen branch; any other value, including PORTRAIT, takes the portrait branch.
        super.setRequestedOrientation(requestedOrientation);
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //全屏
            fullScreen = true;
            portraitLayout.setVisibility(View.GONE);
            portraitChannelView.setHasInit(false);
            ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(params);
            showFirstRunGuide();
        } else {
            //竖屏
            fullScreen = false;
            portraitLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
            params.width = TvLayoutConfig.screenWidth;
            // The portrait video height is 602 units scaled by heightScale, so a heightScale of
            // 0.5 gives 301 px, and the width is the full screen width.
            params.height = (int) (TvLayoutConfig.heightScale * 602);
            videoLayout.setLayoutParams(params);
            liveControlView.setVisibility(View.GONE);
            portraitChannelView.setChannelData(ChannelDataManager.getInstance().getTypeLists(), channelSelectManager.getTypePosition(), channelSelectManager.getChannelPosition());
        }
    }

    /**
     * Entry state that immediately picks the next one. With no connection it goes to
     * NETWORK_ERROR, with channels already loaded it goes to PLAY, and otherwise it goes to
     * LOADING to wait for ChannelDataUpdateEvent.
     */
    private class InitState extends BaseStatus {

        @Override
        public Status getStatus() {
            return Status.INIT;
        }

        @Override
        public void onExit() {

        }

        @Override
        public void onEnter() {
            if (NetworkUtils.isConnected(LivePhoneActivity.this)) {
                if (channelManager.hasChannels()) {
                    setStatus(new PlayState());
                } else {
                    setStatus(new LoadingState());
                }
            } else {
                setStatus(new NetworkErrorState());
            }
        }
    }

    /**
     * Shows the loading overlay with an empty rate text on entry and hides it on exit.
     */
    private class LoadingState extends BaseStatus {

        @Override
        public Status getStatus() {
            return Status.LOADING;
        }

        @Override
        public void onExit() {
            loadingLayout.hide();
        }

        @Override
        public void onEnter() {
            loadingLayout.show("");
        }
    }

    private class NetworkErrorState extends BaseStatus {

        @Override
        public Status getStatus() {
            return Status.NETWORK_ERROR;
        }

        @Override
        public void onExit() {
            networkErrorLayout.hide();
        }

        /**
         * The loading overlay is also hidden on entry, so the error view never sits under a
         * spinner from an earlier buffering event.
         */
        @Override
        public void onEnter() {
            networkErrorLayout.show();
            loadingLayout.hide();
        }
    }

    private class PlayState extends BaseStatus {

        @Override
        public Status getStatus() {
            return Status.PLAY;
        }

        /**
         * Reverses onEnter: the player is released and stopped, and the channel selector is
         * unregistered and forgets its current channel.
         */
        @Override
        public void onExit() {
            playerManager.release();
            playerManager.stop();
            channelSelectManager.unregister();
            channelSelectManager.clearCurrentChannel();
        }

        @Override
        public void onEnter() {
            // The player is started before the selector registers and replays the last channel.
            playerManager.start();
            channelSelectManager.register();
            channelSelectManager.playLastChannel();
        }
    }

    /**
     * STOP marker entered from onStop; it has no enter or exit work of its own.
     */
    private class StopState extends BaseStatus {

        @Override
        public Status getStatus() {
            return Status.STOP;
        }

        @Override
        public void onExit() {

        }

        @Override
        public void onEnter() {

        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackClickEvent event) {
        // Hides the controls and then returns to portrait, reaching the same layout as the
        // full-screen button.
        hideControlView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SearchClickEvent event) {
        // The control bar is hidden before the number popup opens over the root layout.
        liveControlView.setVisibility(View.GONE);
        showNumberSelectPopup();
    }
}

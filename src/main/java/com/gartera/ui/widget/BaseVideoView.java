/*
 * Abstract SurfaceView that plays one URL at a time with a MediaPlayer and reports progress to a
 * VideoViewListener. play needs the surface: without it only the URL and position are stored, and
 * surfaceCreated starts them later unless isCurrentSource says that source is already showing.
 * Each play releases the previous player and builds and prepares a new one asynchronously.
 * onPrepared starts it and seeks to the stored position, and surfaceDestroyed releases it.
 * playState gates the position and duration getters, and subclasses hook in through handleInfo,
 * handleError, onPlaybackCompleted and shouldReportBuffering.
 */
package com.gartera.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lordara.base.debug.logger.Logger;
import com.gartera.listener.Callback;
import com.gartera.listener.OnReloadListener;
import com.gartera.listener.VideoViewListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class BaseVideoView extends SurfaceView {

    /**
     * isPlayerReady counts PREPARED, PLAYING and COMPLETED as ready, and treats NONE, PREPARING
     * and ERROR as not ready.
     */
    private static final class PlayState {
        static final int ERROR = -1;
        static final int NONE = 0;
        static final int PREPARING = 1;
        static final int PREPARED = 2;
        static final int PLAYING = 3;
        static final int COMPLETED = 5;
    }

    private int playState = PlayState.NONE;
    /**
     * Lets the anonymous listeners below hand this view to the VideoViewListener callbacks.
     */
    private BaseVideoView self;
    private OnReloadListener seekListener;
    private VideoViewListener playerListener;
    private Callback downloadListener;

    protected long timeoutMillis = 15 * 1000;
    protected int retryCount = 30;
    protected byte[] lock = new byte[1];
    protected MediaPlayer mediaPlayer = null;
    private SurfaceHolder surfaceHolder = null;
    private Context context;
    private String playUrl = null;
    private int seekPosition = 0;
    private Handler handler;
    /**
     * Set to false on every play and to true by the first BUFFERING_END. handleInfo uses it to
     * tell the first buffering cycle from later ones.
     */
    private boolean buffering = false;

    public BaseVideoView(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Returns 0 before preparation finishes, after an error and after release, so callers see 0
     * rather than an exception.
     */
    public int getCurrentPosition() {
        int position = 0;
        if (isPlayerReady()) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    public int getDuration() {
        int duration = 0;
        if (isPlayerReady()) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    public void setDownloadListener(Callback downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setPlayerListener(VideoViewListener playerListener) {
        this.playerListener = playerListener;
    }

    public void stopPlayback() {
        releasePlayer();
    }

    private void init(Context context) {
        this.context = context;
        getHolder().addCallback(surfaceCallback);
        handler = new VideoViewHandler(this);
        self = this;
        playState = PlayState.NONE;
    }

    /**
     * MediaPlayer position and duration calls are not valid while preparing or after an error, so
     * this check keeps those states out.
     */
    private boolean isPlayerReady() {
        return mediaPlayer != null && playState != PlayState.ERROR && playState != PlayState.NONE && playState != PlayState.PREPARING;
    }

    /**
     * surfaceCreated asks this so that a URL a subclass reports as already showing is not
     * restarted when the surface comes back.
     */
    protected abstract boolean isCurrentSource(String url);

    public void play(String videoUrl, int position) {
        logMessage("play: " + videoUrl);
        // releasePlayer clears playUrl and seekPosition, so they must be assigned after it rather
        // than before.
        releasePlayer();
        playUrl = videoUrl;
        seekPosition = position;

        // Without a surface the URL and position are only stored. surfaceCreated calls play again
        // with them once the surface exists.
        if (surfaceHolder == null) return;
        // A null or empty URL builds no player and leaves playState at NONE. It reports
        // onVideoPrepared, the same callback handleError sends.
        if (videoUrl == null || videoUrl.equals("")) {
            if (playerListener != null)
                playerListener.onVideoPrepared(self);
            return;
        }
        try {
            Uri uri = Uri.parse(videoUrl);
            mediaPlayer = new MediaPlayer();
            // All listeners are attached before setDataSource and prepareAsync so that no early
            // callback is missed.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            buffering = false;
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
            playState = PlayState.PREPARING;
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            logMessage("try catch :" + e.toString());
            playState = PlayState.ERROR;
            e.printStackTrace();
        }
    }

    /**
     * A subclass that returns false only silences the log line in bufferingListener.
     */
    protected boolean shouldReportBuffering() {
        return true;
    }

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (shouldReportBuffering()) {
                logMessage("onBufferingUpdate");
            }
        }
    };

    public void setTimeOut(int timeouts) {
        timeoutMillis = timeouts;
    }

    private void notifySeekComplete() {
        if (seekListener != null) {
            seekListener.onReload();
        }
    }

    public OnReloadListener getSeekListener() {
        return seekListener;
    }

    public void setSeekListener(OnReloadListener seekListener) {
        this.seekListener = seekListener;
    }

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            notifySeekComplete();
        }
    };

    /**
     * Reports the end of playback to the listener as onVideoPaused.
     */
    protected boolean onPlaybackCompleted() {
        logMessage("onMediaPlayerCompletion");
        if (playerListener != null) {
            playerListener.onVideoPaused(self);
        }
        return true;
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            logMessage("onPrepared");
            playState = PlayState.PREPARED;
            // Playback starts before the seek, and the seek is in milliseconds: play(url, 30000)
            // resumes at 30 s. A position of 0 or less skips the seek. When the seek finishes,
            // seekCompleteListener calls the seek listener's onReload.
            mp.start();
            playState = PlayState.PLAYING;
            if (seekPosition > 0) {
                mp.seekTo(seekPosition);
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            playState = PlayState.COMPLETED;
            if (onPlaybackCompleted()) {
            }
        }
    };

    /**
     * Maps player info codes to listener calls. After a play, the first BUFFERING_START sends
     * onVideoReleased, and the first BUFFERING_END sets buffering and sends onVideoStarted. Any
     * later BUFFERING_START sends onVideoCompleted and any later BUFFERING_END sends onVideoError.
     * RENDERING_START always sends onVideoStarted.
     */
    protected boolean handleInfo(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                logMessage("onMediaPlayerInfo ---------3");
                if (playerListener != null) {
                    playerListener.onVideoStarted(self);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                logMessage("onMediaPlayerInfo ---------701");
                if (buffering) {
                    if (playerListener != null) {
                        playerListener.onVideoCompleted(self);
                    }
                } else {
                    if (playerListener != null) {
                        playerListener.onVideoReleased(self);
                    }
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                logMessage("onMediaPlayerInfo ---------702");
                if (buffering) {
                    if (playerListener != null) {
                        playerListener.onVideoError(self);
                    }
                } else {
                    buffering = true;
                    if (playerListener != null) {
                        playerListener.onVideoStarted(self);
                    }
                }
                break;
        }
        return true;
    }

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            handleInfo(what, extra);
            return false;
        }
    };

    /**
     * By default every error code is reported to the listener as onVideoPrepared.
     */
    protected boolean handleError(int what, int extra) {
        if (playerListener != null) {
            playerListener.onVideoPrepared(self);
        }
        return true;
    }

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            playState = PlayState.ERROR;
            logMessage("OnErrorListener what:" + what);
            handleError(what, extra);
            // Returning false makes MediaPlayer call the OnCompletionListener after the error, so
            // completionListener then sets COMPLETED and onPlaybackCompleted runs as well.
            return false;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            logMessage("onVideoSizeChanged");
        }
    };


    /**
     * stopPlayback and surfaceDestroyed both end up here and playUrl is cleared, so after the
     * surface goes away a new surfaceCreated does not resume on its own.
     */
    protected void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playState = PlayState.NONE;
        playUrl = null;
        seekPosition = 0;
    }

    /**
     * Holds the view weakly so that queued messages do not keep a detached view alive. Messages
     * are passed to the overridable handleMessage.
     */
    static class VideoViewHandler extends Handler {

        private final WeakReference<BaseVideoView> viewRef;

        public VideoViewHandler(BaseVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() != null) {
                viewRef.get().handleMessage(msg);
            }
        }
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            logMessage("surfaceCreated:" + playUrl);
            logMessage("surfaceCreated:" + seekPosition);
            surfaceHolder = holder;
            if (playUrl != null && !playUrl.equals("")
                    && !isCurrentSource(playUrl))
                play(playUrl, seekPosition);

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            logMessage("surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            logMessage("surfaceDestroyed");
            surfaceHolder = null;
            stopPlayback();
        }

    };

    protected void handleMessage(Message msg) {

    }

    protected void logMessage(String message) {
        // Appending an empty string turns a null message into the text "null".
        Logger.d("BaseVideoView", message + "");
    }

}

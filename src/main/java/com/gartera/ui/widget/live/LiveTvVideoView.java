/*
 * Plays a live stream URL with MediaPlayer on this surface and reports playback events to a
 * PlayerControl listener. A play request made before the surface exists is kept in url and started
 * in surfaceCreated. While the surface exists, a handler polls every 500 ms to detect stalls. It
 * reports buffering start and end, and restarts the same URL when the position stays stuck for too
 * long. The rendering and active flags gate this stall logic; play resets them, while errors,
 * pausePlayback and surface loss clear active.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyviria.ppcore.Timer;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils;
import com.gartera.listener.PlayerControl;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 描述：直播视频播放View
 */

public class LiveTvVideoView extends SurfaceView {
    private static final String TAG = "LiveTvVideoView";
    private Context context;
    private UpdateHandler handler;
    /**
     * Message code for the 500 ms polling loop.
     */
    private static int updateMessage = 1;

    private String url;
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;

    private Timer stallTimer;
    private Timer playTimer;

    /**
     * Playback position seen at the previous poll; checkStall compares against it to detect a
     * frozen stream.
     */
    private int lastPosition = 0;
    private boolean rendering = false;
    /**
     * True from play until an error, pausePlayback or surface loss; stall detection runs only
     * while it is true.
     */
    private boolean active = false;
    /**
     * Last of the three buffering or render-start info codes received, or 0 right after play;
     * exposed through getCurInfo.
     */
    private int bufferState = 0;

    private PlayerControl videoViewListener;

    /**
     * Version codes that are multiples of 100, such as 300, go to Log.i; any other code, such as
     * 301, goes to Logger.log.
     */
    private void logDebug(String msg) {
        if (AppUtils.getVersionCode(getContext()) % 100 == 0) {
            Log.i(TAG, msg);
        } else {
            Logger.log(TAG, msg);
        }
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            // Starts any URL requested before the surface existed; release clears url, so a
            // released player is not restarted here.
            if (url != null) {
                play(url);
            }
            // Starts the polling loop; each handleUpdate reschedules itself until surfaceDestroyed
            // removes the message.
            handler.sendEmptyMessageDelayed(updateMessage, 500);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Nulling the holder makes later play calls only store the URL until a new surface is
            // created.
            surfaceHolder = null;
            active = false;
            handler.removeMessages(updateMessage);
            release();
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            logDebug("onBufferingUpdate:" + percent);
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            logDebug("onInfo");
            // rendering latches on the first buffering end or render start of each play(), so
            // onFirstFrame fires once per play.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (!rendering && videoViewListener != null) {
                    videoViewListener.onFirstFrame(getTime());
                }
                rendering = true;
            }
            if (videoViewListener != null) {
                videoViewListener.onInfo(what, rendering, getTime());
            }
            // A buffering-start notice is sent once per stall, and only if the player reports it
            // is playing; buffering end or render start closes the stall and clears the timer.
            if (rendering && active) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (stallTimer == null) {
                        stallTimer = new Timer();
                        if (videoViewListener != null && mp.isPlaying()) {
                            videoViewListener.onBufferingStart();
                        }
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (stallTimer != null) {
                        if (videoViewListener != null) {
                            videoViewListener.onBufferingEnd();
                        }
                        stallTimer = null;
                    }
                }
            }

            // Other info codes leave bufferState unchanged.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                bufferState = what;
            }
            return false;
        }
    };
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            logDebug("onPrepared");
            // Playback starts as soon as preparation finishes; onPrepared reports the time elapsed
            // since play.
            mp.start();
            if (videoViewListener != null) {
                videoViewListener.onPrepared(getTime());
            }
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            logDebug("onError");
            // Clearing active stops stall detection and restarts for this player.
            active = false;
            if (videoViewListener != null) videoViewListener.onError(what);
            return false;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (videoViewListener != null) {
                videoViewListener.onVideoSizeChanged(width, height, getTime());
            }
        }
    };

    /**
     * Only the polling message is handled; it runs a stall check and schedules the next one 500 ms
     * later.
     */
    private void handleUpdate(Message msg) {
        if (msg.what == updateMessage) {
            checkStall();
            handler.sendEmptyMessageDelayed(updateMessage, 500);
        }
    }

    /**
     * Runs only once the first frame or buffering end has been seen, while active and a player
     * exists, and only after position reaches 5000 ms while playing.
     */
    private void checkStall() {
        if (rendering && active && mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // A moved position ends any stall; an unchanged one starts the stall timer; if it
            // stays unchanged for more than 10 * 1000 by that timer, the same URL is played again.
            if (currentPosition >= 5000 && mediaPlayer.isPlaying()) {
                if (lastPosition != currentPosition) {
                    if (stallTimer != null) {
                        if (videoViewListener != null) {
                            videoViewListener.onBufferingEnd();
                        }
                        stallTimer = null;
                    }
                    lastPosition = currentPosition;
                } else if (stallTimer == null) {
                    // Reached when the position did not move and no stall is open.
                    stallTimer = new Timer();
                    if (videoViewListener != null) {
                        videoViewListener.onBufferingStart();
                    }
                } else if (stallTimer.getTime() > 10 * 1000) {
                    // Stall lasted past the limit.
                    Logger.d(TAG, "time::" + stallTimer.getTime());
                    play(url);
                }
            }
        }
    }

    public PlayerControl getVideoViewListener() {
        return videoViewListener;
    }

    public LiveTvVideoView(Context context) {
        super(context);
        initView(context);
    }

    public LiveTvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveTvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        handler = new UpdateHandler(this);
        getHolder().addCallback(surfaceCallback);
    }

    /**
     * Null or empty URLs are ignored. Without a surface, only the URL is stored and playback
     * starts in surfaceCreated.
     */
    public void play(String url) {
        if (url == null || url.equals("")) {
            Log.e(TAG, "url is null");
            return;
        }
        // Release runs before the URL is stored, because release sets url to null.
        release();
        this.url = url;
        // Resets per-play state so onFirstFrame, the play timer and stall tracking start fresh for
        // the new player.
        if (surfaceHolder != null) {
            Uri uri = Uri.parse(url);
            rendering = false;
            playTimer = new Timer();
            bufferState = 0;
            active = true;
            lastPosition = 0;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(errorListener);
            try {
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only clears active, which halts stall checks and info-driven buffering callbacks; the
     * MediaPlayer itself is not paused.
     */
    public void pausePlayback() {
        active = false;
    }

    /**
     * Reports to the listener how long MediaPlayer.release took, which is 0 or close to it when
     * there was no player.
     */
    public void release() {
        long t = SystemClock.uptimeMillis();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoViewListener != null) {
            videoViewListener.onReleased(SystemClock.uptimeMillis() - t);
        }
        // Clearing url keeps surfaceCreated from replaying a stream after release.
        url = null;
    }

    /**
     * Returns one of the MediaPlayer buffering or render-start codes, or 0 before any has arrived.
     */
    public int getCurInfo() {
        return bufferState;
    }

    /**
     * Time measured by the timer created in play; 0 before the first play.
     */
    public long getTime() {
        return playTimer != null ? playTimer.getTime() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setVideoViewListener(PlayerControl videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    /**
     * Holds the view only weakly, so pending polling messages do not keep a discarded view alive;
     * messages are dropped once it is collected.
     */
    static class UpdateHandler extends Handler {
        private final WeakReference<LiveTvVideoView> viewRef;

        UpdateHandler(LiveTvVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() != null) viewRef.get().handleUpdate(msg);
        }
    }
}

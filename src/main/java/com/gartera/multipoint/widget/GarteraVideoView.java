/*
 * Plays a single URL in a SurfaceView through MediaPlayer and reports playback events to one
 * VideoViewListener. setVideoPath stores the URL and, once a surface exists, builds and
 * asynchronously prepares a player whose prepared callback starts playback; if no surface exists
 * yet, surfaceCreated replays the stored URL. Stalls are detected in two ways that share the
 * bufferTimer field: MediaPlayer buffering info events, and a 500 ms poll loop run by
 * MessageHandler from surfaceCreated to surfaceDestroyed that compares successive playback
 * positions. Reported times are measured from the last setVideoPath that created a player.
 */
package com.gartera.multipoint.widget;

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

import java.io.IOException;
import java.lang.ref.WeakReference;

public class GarteraVideoView extends SurfaceView {
    /**
     * Message code for the self-reposting poll; the sender, the handler and removeMessages all
     * match on this value alone.
     */
    private static int pollMessage = 1;

    private MessageHandler handler;
    private VideoViewListener listener;

    private String url;
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;
    private boolean started = false;
    private boolean playing = false;
    /**
     * Last of BUFFERING_START, BUFFERING_END or VIDEO_RENDERING_START seen by the info listener; 0
     * until one arrives after setVideoPath.
     */
    private int infoCode = 0;

    /**
     * Non-null while a stall is being timed; both the poll and the info listener create and clear
     * it, and check it first so a stall already being timed is not started again.
     */
    private Stopwatch bufferTimer;
    private Stopwatch playTimer;
    /**
     * Playback position seen by the previous poll, reset to 0 for each new player.
     */
    private int lastPosition = 0;

    public GarteraVideoView(Context context) {
        super(context);
        init(context);
    }

    public GarteraVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GarteraVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        handler = new MessageHandler(this);
        getHolder().addCallback(surfaceCallback);
    }

    /**
     * Static and holding only a weak reference, so delayed poll messages queued on the
     * constructing thread's Looper do not keep a discarded view alive; once the view is collected,
     * messages are dropped and the loop ends.
     */
    static class MessageHandler extends Handler {
        private final WeakReference<GarteraVideoView> viewRef;

        MessageHandler(GarteraVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() != null) {
                viewRef.get().onPoll(msg);
            }
        }
    }

    /**
     * Runs one check and then queues the next one 500 ms later, so a single message keeps the loop
     * going until removeMessages in surfaceDestroyed.
     */
    private void onPoll(Message msg) {
        if (msg.what == pollMessage) {
            checkPlayback();
            handler.sendEmptyMessageDelayed(pollMessage, 500);
        }
    }

    private void checkPlayback() {
        // Skipped before the first frame or a buffering end has been seen, after an error or
        // surface loss, and when there is no player.
        if (!started || !playing || mediaPlayer == null)
            return;

        int position = mediaPlayer.getCurrentPosition();
        // The first 5000 ms of media and paused playback are ignored, so startup and user pauses
        // are not taken for stalls.
        if (position < 5000 || !mediaPlayer.isPlaying())
            return;

        //判断是否开始播放视频
        if (lastPosition != position) {
            // The position moved since the last poll (for example 6000 then 6480), so any stall
            // being timed is over.
            lastPosition = position;
            if (bufferTimer != null) {
                if (listener != null) {
                    listener.onBufferingEnd();
                }
                bufferTimer = null;
            }
            return;
        }

        //播放位置未变化，开始计时缓冲
        if (bufferTimer == null) {
            // The same position on two polls 500 ms apart, for example 6000 twice, counts as a
            // stall.
            bufferTimer = new Stopwatch();
            if (listener != null) {
                listener.onBufferingStart();
            }
        } else if (bufferTimer.elapsedMillis() > 10000) {
            //超过10s未变化，暂不处理
        }
    }

    public void setVideoPath(String url) {
        // Releasing clears url, so it must run before the new url is stored.
        releasePlayer();
        this.url = url;
        // Without a surface only the url is kept; surfaceCreated calls this method again with it.
        if (surfaceHolder != null) {
            Uri uri = Uri.parse(url);
            // Per-playback state is reset so first-frame and buffering callbacks fire afresh for
            // the new stream.
            started = false;
            playTimer = new Stopwatch();
            infoCode = 0;
            playing = true;
            lastPosition = 0;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(errorListener);
            try {
                mediaPlayer.setDataSource(getContext(), uri);
                // Preparation finishes in preparedListener, which starts playback.
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                // On failure only the trace is printed; the player stays allocated but unprepared,
                // and no listener callback is made.
                e.printStackTrace();
            }
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // onReleased receives how many uptime milliseconds release() took.
            long ms = SystemClock.uptimeMillis();
            mediaPlayer.release();
            mediaPlayer = null;
            if (listener != null) {
                listener.onReleased(SystemClock.uptimeMillis() - ms);
            }
        }
        // Clearing url stops surfaceCreated from restarting playback after an explicit release.
        url = null;
    }

    public int getCurInfo() {
        return infoCode;
    }

    public long getTime() {
        // Wall-clock milliseconds since the current player was created, or 0 if none has been.
        return playTimer != null ? playTimer.elapsedMillis() : 0;
    }

    public long getVideoTime() {
        // Media position in milliseconds, or 0 with no player.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    private SurfaceHolder.Callback surfaceCallback
            = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (url != null) {
                // Resumes a url set before the surface existed or kept across surfaceDestroyed.
                setVideoPath(url);
            }
            //开始定时检查播放进度
            handler.sendEmptyMessageDelayed(pollMessage, 500);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            // Clearing playing and the pending poll first stops checkPlayback from touching the
            // player being released.
            playing = false;
            handler.removeMessages(pollMessage);
            // The url is kept, so surfaceCreated plays it again on the new surface.
            String current = url;
            releasePlayer();
            url = current;
        }
    };

    //缓冲更新
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            log("onBufferingUpdate:" + percent);
        }
    };

    //缓冲开始和结束
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            log("onInfo");
            // Either code means frames are showing, so started is set; onFirstFrame fires only on
            // the first such event after setVideoPath, with the time since then.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END ||
                    what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                if (!started && listener != null) {
                    listener.onFirstFrame(getTime());
                }
                started = true;
            }
            if (listener != null) {
                listener.onInfo(what, started, getTime());
            }
            // Buffering events are tracked only after playback has started and while no error or
            // surface loss has occurred.
            if (started && playing) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (bufferTimer == null) {
                        bufferTimer = new Stopwatch();
                        // The timer is set even when the player is not playing, but
                        // onBufferingStart is reported only if it is.
                        if (listener != null && mp.isPlaying()) {
                            listener.onBufferingStart();
                        }
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END ||
                        what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (bufferTimer != null) {
                        if (listener != null) {
                            listener.onBufferingEnd();
                        }
                        bufferTimer = null;
                    }
                }
            }
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START ||
                    what == MediaPlayer.MEDIA_INFO_BUFFERING_END ||
                    what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                infoCode = what;
            }
            // Returning false marks the event as not handled; playback carries on either way.
            return false;
        }
    };

    //初始化完成
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            log("onPrepared");
            // Playback starts as soon as preparation completes; onPrepared gets the preparation
            // time measured from setVideoPath.
            mp.start();
            if (listener != null) {
                listener.onPrepared(getTime());
            }
        }
    };

    //播放视频出错回调
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            log("onError");
            // Stops stall tracking in both the poll and the info listener; the player itself is
            // not released here.
            playing = false;
            if (listener != null) {
                listener.onError(what);
            }
            // With false, MediaPlayer goes on to its completion callback, which this view does not
            // set.
            return false;
        }
    };

    //视频尺寸变化回调
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (listener != null) {
                listener.onVideoSizeChanged(width, height, getTime());
            }
        }
    };

    private void log(String message){
        Log.i("LiveTvVideoView", message);
    }
}

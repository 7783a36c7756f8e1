/*
 * Receives each lifecycle step of a BaseVideoView, from preparation through playback and errors to
 * release. Each method passes the view itself, so one listener can tell several views apart.
 */
package com.gartera.listener;

import com.gartera.ui.widget.BaseVideoView;

public interface VideoViewListener {

    void onVideoPrepared(BaseVideoView bvVideoView);

    void onVideoStarted(BaseVideoView bvVideoView);

    void onVideoPaused(BaseVideoView bvVideoView);

    void onVideoCompleted(BaseVideoView bvVideoView);

    void onVideoError(BaseVideoView bvVideoView);

    void onVideoReleased(BaseVideoView bvVideoView);
}

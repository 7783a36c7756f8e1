/*
 * Replaces the plain probe with an M3u8Loader. start hands the loader the playlist url. On success
 * its callback swaps the play url for the local proxy url; on failure it raises mFailed. The base
 * AppleX handle is never opened here, so the progress and rate overrides are the only measures
 * this class has.
 */
package com.cyviria.download;

import com.gartera.download.M3u8Loader;

/**
 * HLS source (type 8): its playlist is loaded by M3u8Loader and played through the local proxy,
 * http://127.0.0.1:<ProxyServer.port>/<id>/playlist.m3u8.
 */
public class M3U8Download extends AvDownload {
    private M3u8Loader mLoader;
    /**
     * Written by the loader callback and read by prepare. volatile makes the write visible to the
     * thread that polls.
     */
    private volatile boolean mLoaded;
    // a playlist that can't be loaded ends prepare too, with no progress: the downloader reports it
    private volatile boolean mFailed;

    @Override
    public void start(String url) {
        mLoader = new M3u8Loader();
        mLoader.setUrl(url);
        mLoader.load(new M3u8Loader.Callback() {
            @Override
            public void onSuccess(String localUrl) {
                mPlayUrl = localUrl;
                mLoaded = true;
            }

            @Override
            public void onFailure() {
                mFailed = true;
            }
        });
    }

    @Override
    public boolean prepare() {
        // True on either outcome. getProgress then tells them apart: 100 after success, 0 after
        // failure.
        return mLoaded || mFailed;
    }

    @Override
    public int getProgress2() {
        return mLoaded ? 100 : 0;
    }

    @Override
    public int getRate2() {
        return 0;
    }

    @Override
    public void stop() {
        // mLoader is null if start never ran. Only the loader needs stopping, because no AppleX
        // was opened.
        if (mLoader != null) {
            mLoader.stop();
        }
    }
}

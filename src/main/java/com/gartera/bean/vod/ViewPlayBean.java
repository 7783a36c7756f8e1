/*
 * Holds one process-wide record of a playback position: the video id, episode, play time and an
 * init flag. Callers fetch the shared instance and read or overwrite its fields through plain
 * getters and setters; nothing here saves them anywhere.
 */
package com.gartera.bean.vod;

public class ViewPlayBean {
    private static ViewPlayBean viewPlayBean;
    private boolean isInit;
    private int videoId;
    private int playTime;
    /**
     * The ints start at 0 and isInit at false until a setter runs.
     */
    private int episode;

    private ViewPlayBean() {
    }

    public static ViewPlayBean getInstance() {
        // Created on the first call and reused afterwards, so every caller shares the same fields
        // for the life of the process.
        if (viewPlayBean == null) {
            viewPlayBean = new ViewPlayBean();
        }
        return viewPlayBean;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    @Override
    public String toString() {
        return "ViewPlayBean{" +
                "isInit=" + isInit +
                ", videoId=" + videoId +
                ", playTime=" + playTime +
                ", episode=" + episode +
                '}';
    }
}

/*
 * Record of a video mapped by Gson: id, name, type, pay type, viewing and film times, poster and
 * lock flag. Type and pay type arrive as strings, so the constants are strings too and must be
 * compared with equals, for example "1".equals(getPayType()) for a charged video.
 */
package com.gartera.bean.response.video;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class VideoSourceBean {

    public static final String PAY_TYPE_CHARGE = "1";
    public static final String PAY_TYPE_FREE = "0";

    public static final String VIDEO_MOVIE = "1";
    public static final String VIDEO_TV_DRAMA = "2";

    /**
     * The field names carry an m prefix, but the JSON keys come from the annotations (videoId
     * here), so renaming a field does not change parsing.
     */
    @SerializedName("videoId")
    private int mVideoId;

    @SerializedName("videoName")
    private String mVideoName;

    @SerializedName("videoType")
    private String mVideoType;

    @SerializedName("payType")
    private String mPayType;

    @SerializedName("viewTime")
    private long mViewTime;

    @SerializedName("filmTime")
    private long mFilmTime;

    @SerializedName("poster")
    private String mVideoPoster;

    /**
     * Unlike the int lock codes in ChildCategoryBean and HomeCategoryBean, this flag is a boolean
     * and is read as a JSON true or false.
     */
    @SerializedName("isLock")
    private boolean isLock;

    /**
     * Parses one object with a new Gson into a plain VideoSourceBean, not into a subclass such as
     * CollectionHistoryBean.
     */
    public static VideoSourceBean objectFromData(String str) {

        return new Gson().fromJson(str, VideoSourceBean.class);
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public void setVideoName(String mVideoName) {
        this.mVideoName = mVideoName;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public void setVideoId(int mVideoId) {
        this.mVideoId = mVideoId;
    }

    public String getVideoPoster() {
        return mVideoPoster;
    }

    public void setVideoPoster(String mVideoPoster) {
        this.mVideoPoster = mVideoPoster;
    }

    public String getVideoType() {
        return mVideoType;
    }

    public void setVideoType(String mVideoType) {
        this.mVideoType = mVideoType;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String mPayType) {
        this.mPayType = mPayType;
    }

    public long getViewTime() {
        return mViewTime;
    }

    public void setViewTime(long mViewTime) {
        this.mViewTime = mViewTime;
    }

    public long getFilmTime() {
        return mFilmTime;
    }

    public void setFilmTime(long mFilmTime) {
        this.mFilmTime = mFilmTime;
    }
}

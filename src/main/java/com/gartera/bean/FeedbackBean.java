/*
 * Pairs a feedback code with the resource id of its display name; the constants are the codes 101
 * to 107.
 */
package com.gartera.bean;

public class FeedbackBean {
    public final static int FEEDBACK_CHANGE_CHANNEL_SLOW = 101;//换台太慢
    public final static int FEEDBACK_VIDEO_VOICE_ERROR = 102;//音视频不对应
    public final static int FEEDBACK_VIDEO_SLOW = 103;//视频太慢了
    public final static int FEEDBACK_VIDEO_STATIC = 104;//视频卡顿
    public final static int FEEDBACK_VIDEO_CAN_NOT_PLAY = 105;//视频无法播放
    public final static int FEEDBACK_SCREEN_BLACK = 106;//视频花屏了
    public final static int FEEDBACK_VIDEO_EXCEPTION = 107;//视频别的问题

    /**
     * This holds one of the FEEDBACK_ codes when the bean is built from the constants; nothing
     * here checks the range.
     */
    private int feedbackId;
    private int feedbackNameRes;

    /**
     * The second argument is stored as the name's resource id, not as text.
     */
    public FeedbackBean(int feedbackId, int feedbackName) {
        this.feedbackId = feedbackId;
        this.feedbackNameRes = feedbackName;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public int getFeedbackNameRes() {
        return feedbackNameRes;
    }

    public void setFeedbackNameRes(int feedbackNameRes) {
        this.feedbackNameRes = feedbackNameRes;
    }
}

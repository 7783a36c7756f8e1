/*
 * Ad list reply whose constants give the numeric codes for ad placement (0 to 8) and ad type (1 to
 * 5). The two code sets overlap: 2 is both PLACE_BANNER and TYPE_BANNER, so a raw number has
 * meaning only once it is known which field it came from.
 */
package com.gartera.bean.response.ad;

import com.gartera.bean.BaseResponse;

import java.util.List;

public class AdResponse extends BaseResponse {
    // 广告位置默认
    public static final int PLACE_DEFAULT = 0;
    //    开机画面 1
    public static final int PLACE_START = 1;
    //    banner位置 2
    public static final int PLACE_BANNER = 2;
    //    左下 3
    public static final int PLACE_BOTTOM_LEFT = 3;
    //    右下 4
    public static final int PLACE_BOTTOM_RIGHT = 4;
    //    暂停 5
    public static final int PLACE_PAUSE = 5;
    //    视频开始 6
    public static final int PLACE_VIDEO_START = 6;
    //    视频中间 7
    public static final int PLACE_VIDEO_MIDDLE = 7;
    //    视频片尾 8
    public static final int PLACE_VIDEO_END = 8;

    // 广告类型
    //    广告开机画面
    public static final int TYPE_START = 1;
    //    广告banner位置
    public static final int TYPE_BANNER = 2;
    //    广告视频
    public static final int TYPE_VIDEO = 3;
    //    广告视频底部
    public static final int TYPE_BOTTOM = 4;
    //    广告视频暂停
    public static final int TYPE_PAUSE = 5;

    /**
     * Package-private with no annotation, so it maps under the key "ads".
     */
    List<AdsBean> ads;

    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    @Override
    public boolean isHaveType() {
        return false;
    }

    @Override
    public String toString() {
        return "Ad{" +
                "ads=" + ads +
                '}';
    }
}

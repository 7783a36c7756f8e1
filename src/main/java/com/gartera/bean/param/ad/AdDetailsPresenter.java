/*
 * Presenter that receives ad HTTP results through BasePresenter callbacks and routes each one by
 * comparing its tag with three stored task tags. A banner result goes to the AdsView. An image
 * result is stored as start ads in the AdManager singleton. A video result is stored as pause ads
 * and followed by a broadcast.
 */
package com.gartera.bean.param.ad;

import android.content.Context;
import android.content.Intent;

import com.lordara.base.debug.logger.Logger;
import com.gartera.bean.response.ad.AdResponse;
import com.gartera.bean.response.ad.AdsBean;
import com.gartera.data.manager.AdManager;
import com.gartera.http.request.BasePresenter;
import com.gartera.view.callback.AdsView;

import java.util.List;
import java.util.Random;

public class AdDetailsPresenter extends BasePresenter {

    private final static String TAG = "AdDetailsPresenter";
    private String taskBanner;
    private String taskVideo;
    private String taskImage;
    /**
     * Both view and context may be null; every use of them is guarded by a null check.
     */
    private AdsView view;
    private Context context;

    public AdDetailsPresenter(AdsView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void requestAdBanner(int adPlace) {

    }

    public void requestAdImage(int adPlace) {

    }

    public void requestAdVideo(int adPlace) {

    }

    /**
     * Casts the payload to AdResponse and ignores a null result. The random number is shared by
     * the success log line and the branch log line, so the two can be paired in the log. tag must
     * be non-null because equals is called on it. A tag that matches none of the three stored tags
     * is only logged.
     */
    @Override
    public void onSuccess(String tag, Object object) {
        int num = new Random().nextInt();
        AdResponse result = (AdResponse) object;
        logShow("success:" + num);
        if (result != null) {
            List<AdsBean> data = result.getAds();
            if (tag.equals(taskBanner)) {
                logShow("banner :" + num);
                if (view != null) {
                    view.showAds(data);
                }
            } else if (tag.equals(taskImage)) {
                logShow("image :" + num);
                AdManager.getInstance().setStartAds(data);
            } else if (tag.equals(taskVideo)) {
                logShow("video :" + num);
                AdManager.getInstance().setPauseAds(data);
                // The broadcast is sent only after setPauseAds has stored the new list, so
                // receivers see the updated pause ads.
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.watch.vod.video.AD_VIDEO_UPDATE");
                    context.sendBroadcast(intent);
                }
            }
        }

    }

    /**
     * Only a banner failure reaches the view. Image and video failures are logged and nothing
     * else, so AdManager keeps whatever ads it already had.
     */
    @Override
    public void onError(String tag, int errorCode, Object object) {
        int num = new Random().nextInt();
        logShow("onHttpError :" + num);
        if (tag.equals(taskBanner)) {
            logShow("banner:" + num);
            if (view != null) {
                view.showAdsError(11);
            }
        } else if (tag.equals(taskImage)) {
            logShow("image:" + num);
        } else if (tag.equals(taskVideo)) {
            logShow("video:" + num);
        }
    }


    private void logShow(String message) {
        Logger.d(TAG, message);
    }
}

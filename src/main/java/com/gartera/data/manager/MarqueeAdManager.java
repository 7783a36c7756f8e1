/*
 * Fetches marquee ads as soon as it is constructed. A successful, non-empty response fills the
 * given view and starts it scrolling.
 */
package com.gartera.data.manager;

import com.gartera.bean.response.MarqueeAdResponse;
import com.gartera.http.request.BasePresenter;
import com.gartera.http.request.MarqueeRequest;
import com.gartera.ui.widget.ControlMarqueeView;

public class MarqueeAdManager extends BasePresenter {

    private ControlMarqueeView marqueeView;

    public MarqueeAdManager(ControlMarqueeView marqueeView) {
        this.marqueeView = marqueeView;
        MarqueeRequest request = new MarqueeRequest();
        request.execute(MarqueeAdManager.this, MarqueeAdResponse.class);
    }

    @Override
    public void onSuccess(String apiTag, Object response) {
        MarqueeAdResponse marqueeAdResponse = (MarqueeAdResponse) response;
        // A null response or null list leaves the view untouched. Errors are ignored, so the view
        // simply never starts.
        if (marqueeAdResponse != null && marqueeAdResponse.getMarqueeList() != null) {
            marqueeView.setMarqueeAdBeanList(marqueeAdResponse.getMarqueeList());
            marqueeView.start();
        }
    }

    @Override
    public void onError(String apiTag, int errorCode, Object errorResponse) {

    }
}

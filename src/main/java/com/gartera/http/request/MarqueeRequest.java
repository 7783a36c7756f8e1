/*
 * Requests the scrolling marquee text from v2/hwlive/marquee, sending only the token.
 */
package com.gartera.http.request;

/**
 * <br>类描述:跑马灯信息
 * <br>功能详细描述:
 */
public class MarqueeRequest extends BaseRequest{

    public MarqueeRequest() {
        super(true);
    }

    @Override
    protected String getApi() {
        return "v2/hwlive/marquee";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }
}

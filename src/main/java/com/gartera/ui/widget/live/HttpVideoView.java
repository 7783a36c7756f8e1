/*
 * Video view that takes all its behaviour from BaseVideoView and only overrides isCurrentSource.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;

import com.gartera.ui.widget.BaseVideoView;

public class HttpVideoView extends BaseVideoView {
    public HttpVideoView(Context context) {
        super(context);
    }

    public HttpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HttpVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isCurrentSource(String url) {
        // The URL is ignored; the answer is false for every input.
        return false;
    }
}

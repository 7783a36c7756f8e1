/*
 * Web page viewer that loads the address passed in the intent into a WebView and tears the view
 * down on destroy.
 */
package com.gartera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gartera.res.ResourceIds;

public class WebActivity extends GarteraActivity {

    private WebView webView;

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_web);

        webView = (WebView) findViewById(ResourceIds.ViewIds.web_view);
        // The page address comes from the extra "web_view_activity_url". An absent or empty value
        // calls finish() and loads nothing.
        String url = getIntent().getStringExtra("web_view_activity_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // The chrome client is attached before loadUrl so that it is in place for the first page.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllViews comes before destroy because a destroyed WebView must not be called
        // again.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onNetworkAvailable() {

    }

    @Override
    protected void onNetworkUnavailable() {

    }

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.activity_name_web_ad);
    }
}

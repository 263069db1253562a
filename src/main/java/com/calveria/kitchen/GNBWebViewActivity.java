/*
 * Builds the WebView in code, makes it the whole content view and loads the WEB_ITEM string. No
 * WebView client or settings are set, so the defaults apply.
 */
package com.calveria.kitchen;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page whose address is in the WEB_ITEM extra, in a WebView that fills the screen.
 */
public class GNBWebViewActivity extends Activity {
    public static final String WEB_ITEM = "WEB_ITEM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(WEB_ITEM));
    }
}

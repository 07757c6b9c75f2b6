// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which no registry serves: page-load
// callbacks of an X5 WebView; the WebView hands the system web view's callbacks on to these.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** false: the web view loads the url itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

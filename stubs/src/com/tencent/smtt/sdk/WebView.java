// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which no registry serves: the X5
// WebView is a FrameLayout around a web view; here that web view is the system android.webkit.WebView,
// and every call and callback is handed on to it / from it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        settings = new WebSettings(webView.getSettings());
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The system web view that shows the page. */
    public android.webkit.WebView getView() {
        return webView;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            webView.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        // Only these four callbacks reach the X5 client, in their String-URL forms. Others the
        // SDK's client can override, such as shouldInterceptRequest or onReceivedSslError, keep
        // the system defaults here.
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            webView.setWebChromeClient(null);
            return;
        }
        // Only console, progress and title reach the X5 client; file choosers, JavaScript dialogs
        // and the rest keep the system defaults.
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage message) {
                return client.onConsoleMessage(new com.tencent.smtt.export.external.interfaces.ConsoleMessage(
                        message.message(), message.sourceId(), message.lineNumber()));
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void destroy() {
        webView.destroy();
    }

    public void pauseTimers() {
        webView.pauseTimers();
    }

    public void resumeTimers() {
        webView.resumeTimers();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }
}

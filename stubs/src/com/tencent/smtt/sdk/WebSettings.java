// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which no registry serves: the settings
// of an X5 WebView, handed on to the android.webkit.WebSettings of the system web view inside it.
package com.tencent.smtt.sdk;

public class WebSettings {

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        settings.setUserAgentString(userAgent);
    }
}

// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which no registry serves: page UI
// callbacks of an X5 WebView; the WebView hands the system web view's callbacks on to these.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public class WebChromeClient {

    /** false: not handled here. */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}

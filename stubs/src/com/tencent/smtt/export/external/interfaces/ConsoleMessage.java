// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which no registry serves: a console
// message of the page, handed on from android.webkit.ConsoleMessage.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {

    private final String message;
    private final String sourceId;
    private final int lineNumber;

    public ConsoleMessage(String message, String sourceId, int lineNumber) {
        this.message = message;
        this.sourceId = sourceId;
        this.lineNumber = lineNumber;
    }

    public String message() {
        return message;
    }

    public String sourceId() {
        return sourceId;
    }

    public int lineNumber() {
        return lineNumber;
    }
}

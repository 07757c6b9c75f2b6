package com.alleno.txutils.network.exception;

import com.alleno.txutils.network.model.HttpResultNew;

/**
 * A failed request: code is the server's business code (e.g. 20004 token invalid) or, when the
 * reply carried none, the HTTP status; message is the text for the user.
 */
public class TxException extends Exception {
    /**
     * Code of an exception that carries only a message.
     */
    public static final int CODE_UNKNOWN = -1;

    private final int code;
    private final String message;

    public TxException(String message) {
        this(CODE_UNKNOWN, message);
    }

    public TxException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    /**
     * Takes code and message from the reply; a null reply gives CODE_UNKNOWN and no message.
     */
    public TxException(HttpResultNew<?> result) {
        this(result == null ? CODE_UNKNOWN : result.getCode(), result == null ? null : result.getMessage());
    }

    public int getResultCode() {
        return code;
    }

    public String getDetailMessage() {
        return message;
    }
}

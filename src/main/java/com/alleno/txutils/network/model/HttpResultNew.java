package com.alleno.txutils.network.model;

/**
 * The server's reply envelope: {"code": int, "message": string, "data": ...}; code 0 means
 * success.
 */
public class HttpResultNew<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

package com.alleno.txutils.network.model;

/**
 * Reply data of a token refresh; handed on to the web pages as JSON.
 */
public class NewTokenResult {
    private String access_token;
    private String refresh_token;
}

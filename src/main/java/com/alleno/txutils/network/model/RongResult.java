package com.alleno.txutils.network.model;

/**
 * Reply data carrying the user's IM token.
 */
public class RongResult {
    private String token;

    public String getToken() {
        return token;
    }
}

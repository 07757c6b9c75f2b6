package com.alleno.txutils.network.model;

/**
 * Reply data of a password change; the app reads only the reply's code and message.
 */
public class ResetPwdResult {
}

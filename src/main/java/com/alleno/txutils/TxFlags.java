package com.alleno.txutils;

/**
 * Process-wide switches; NetworkManager.init sets enableLog from the config's debug flag.
 */
public class TxFlags {
    public static boolean enableLog = false;
}

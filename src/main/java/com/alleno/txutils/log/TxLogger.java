package com.alleno.txutils.log;

/**
 * Short form of LogManager for the hybrid pages.
 */
public class TxLogger {

    public static void log(String msg) {
        LogManager.log("TxLogger", msg);
    }
}

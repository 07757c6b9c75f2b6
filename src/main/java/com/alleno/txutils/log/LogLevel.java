package com.alleno.txutils.log;

/**
 * How much LogManager writes: FULL writes everything, NONE nothing.
 */
public enum LogLevel {
    FULL,
    NONE
}

/*
 * Holds a message and a duration; neither is assigned here, so unset they read as null and 0.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

/**
 * js loadingShow / toast 参数，duration 单位毫秒
 */
public class LoadingParams {

    private String msg;
    private int duration;

    public String getMsg() {
        return msg;
    }

    public int getDuration() {
        return duration;
    }
}

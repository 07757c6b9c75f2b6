/*
 * Holds the single title string of a setTitle call.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

/**
 * js setTitle 参数
 */
public class BarTitle {

    private String title;

    public String getTitle() {
        return title;
    }
}

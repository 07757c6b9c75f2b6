package com.alleno.zdyy_hospital.module.examine_check.model;

/**
 * Address of the page that shows the images of one check.
 */
public class CheckImageNewUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}

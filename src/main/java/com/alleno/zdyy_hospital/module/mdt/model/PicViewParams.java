/*
 * An image list and an int init, read-only here; when unset, images is null and init is 0.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

import java.util.List;

/**
 * js imageViewer 参数
 */
public class PicViewParams {

    private List<String> images;
    private int init;

    public List<String> getImages() {
        return images;
    }

    public int getInit() {
        return init;
    }
}

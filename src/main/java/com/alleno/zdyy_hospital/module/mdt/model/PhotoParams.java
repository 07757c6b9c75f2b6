/*
 * Picture count and source list, read-only here; when unset, count reads 0 and sourceType is null
 * rather than empty.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

import java.util.List;

/**
 * js chooseImage 参数，sourceType: album / camera
 */
public class PhotoParams {

    private int count;
    private List<String> sourceType;

    public int getCount() {
        return count;
    }

    public List<String> getSourceType() {
        return sourceType;
    }
}

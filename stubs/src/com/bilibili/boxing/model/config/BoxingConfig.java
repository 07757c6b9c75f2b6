// Stand-in for boxing (com.bilibili.boxing), which no registry serves: what the media picker is asked
// for (single image, several images or a video), how many at most, and the placeholder of its grid.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

public class BoxingConfig implements Serializable {

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    private final Mode mode;
    private int maxCount = 9;
    private int mediaPlaceHolderRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        this.mediaPlaceHolderRes = mediaPlaceHolderRes;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        if (count > 0) {
            this.maxCount = count;
        }
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    /** 1 in single-image and video mode. */
    public int getMaxCount() {
        return mode == Mode.MULTI_IMG ? maxCount : 1;
    }

    public int getMediaPlaceHolderRes() {
        return mediaPlaceHolderRes;
    }
}

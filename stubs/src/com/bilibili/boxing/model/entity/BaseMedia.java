// Stand-in for boxing (com.bilibili.boxing), which no registry serves: one picked media file.
package com.bilibili.boxing.model.entity;

import java.io.Serializable;

public class BaseMedia implements Serializable {

    protected String mId;
    protected String mPath;

    public BaseMedia(String id, String path) {
        this.mId = id;
        this.mPath = path;
    }

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}

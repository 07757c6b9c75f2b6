/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.model.FileInfo), written from the app's
 * callers: one file chosen in the file picker.
 */
package io.rong.imkit.model;

import java.io.Serializable;

public class FileInfo implements Serializable {

    private String filePath;
    private String suffix;

    public FileInfo(String filePath, String suffix) {
        this.filePath = filePath;
        this.suffix = suffix;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSuffix() {
        return suffix;
    }
}

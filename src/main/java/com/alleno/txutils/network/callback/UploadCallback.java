package com.alleno.txutils.network.callback;

/**
 * An upload's outcome (the file's remote URL) plus its progress in percent, 0 to 100, of total
 * bytes.
 */
public interface UploadCallback<T> extends ResultCallback<T> {

    void onProgress(int progress, long total);
}

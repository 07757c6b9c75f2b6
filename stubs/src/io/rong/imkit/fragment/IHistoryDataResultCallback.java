/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.fragment.IHistoryDataResultCallback), written
 * from the app's callers: receives a page of history (null on error).
 */
package io.rong.imkit.fragment;

public interface IHistoryDataResultCallback<T> {

    void onResult(T data);
}

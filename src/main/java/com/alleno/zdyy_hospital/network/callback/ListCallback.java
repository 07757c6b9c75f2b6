/*
 * Unwraps list responses. A non-zero result code goes to onFail with the server's code and
 * message. A zero code hands a non-empty list to onDataLoaded, or calls onEmpty when the list has
 * no items.
 */
package com.alleno.zdyy_hospital.network.callback;

import android.content.Context;

import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

/**
 * 获取列表数据的回调
 * 回调onResult 后，如果列表数据为空，回调onEmpty; 否则回调onDataLoaded 并且将列表数据返回.
 */
public abstract class ListCallback<T> extends BaseCallback<HttpResultNew<List<T>>> {
    public ListCallback(Context context) {
        super(context);
    }

    /**
     * Calls BaseCallback() implicitly, so no loading dialog is shown.
     */
    public ListCallback() {
    }

    @Override
    public void onResult(HttpResultNew<List<T>> httpResult) {
        if (httpResult.getCode() != 0) {
            onFail(new TxException(httpResult.getCode(), httpResult.getMessage()));
        } else {
            List<T> datas = httpResult.getData();
            // A null data field fails instanceof, so it is reported through onFail as a format
            // error, not through onEmpty.
            if (datas instanceof List) {
                if (datas != null && datas.size() > 0) {
                    onDataLoaded(datas);
                } else {
                    onEmpty();
                }
            } else {
                onFail(new TxException("数据格式错误"));
            }
        }
    }

    protected abstract void onDataLoaded(List<T> data);

    protected abstract void onEmpty();

}

/*
 * Looks up the WebView with id webview_common for the webviewCommon field when binding, failing if
 * the id is absent, and sets the field back to null on unbind.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class CheckImageWebviewActivity$$ViewBinder<T extends CheckImageWebviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.webviewCommon = finder.castView((View) finder.findRequiredView(source, R.id.webview_common, "field 'webviewCommon'"), R.id.webview_common, "field 'webviewCommon'");
    }

    @Override public void unbind(T target) {
        target.webviewCommon = null;
    }
}

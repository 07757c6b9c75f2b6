/*
 * Carries the settings for opening an H5 page, whether built in native code through the chained
 * setters or parsed from a js pushWindow call. It is Serializable, as is the nested Params, so it
 * can travel whole as an extra, and toString renders it as JSON.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

import com.alleno.txutils.util.JsonUtils;

import java.io.Serializable;

/**
 * 打开H5页面的参数（原生调用或js pushWindow传入）
 */
public class HybridActivityParams implements Serializable {

    private String url;
    private String title;
    /**
     * These defaults apply when a constructed or parsed instance leaves them unset: not external,
     * with a title bar and a back icon. Values parsed from js replace them only when present.
     */
    private boolean externalUrl = false;
    private boolean hasTitleBar = true;
    private boolean hasBackIcon = true;
    private Params params;

    public String getUrl() {
        return url;
    }

    /**
     * Returns this so calls chain, e.g. new HybridActivityParams().setUrl(u).setExternalUrl(true).
     */
    public HybridActivityParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExternalUrl() {
        return externalUrl;
    }

    public HybridActivityParams setExternalUrl(boolean externalUrl) {
        this.externalUrl = externalUrl;
        return this;
    }

    public boolean isHasTitleBar() {
        return hasTitleBar;
    }

    public boolean isHasBackIcon() {
        return hasBackIcon;
    }

    public HybridActivityParams setHasBackIcon(boolean hasBackIcon) {
        this.hasBackIcon = hasBackIcon;
        return this;
    }

    public Params getParams() {
        return params;
    }

    @Override
    public String toString() {
        // Gives the JSON form of this object via JsonUtils, including the nested params.
        return JsonUtils.toJson(this);
    }

    /**
     * Extra page options. Both flags default to false when absent, and params itself is null
     * unless js supplies it.
     */
    public static class Params implements Serializable {
        private boolean closeCurrentWindow;
        private boolean showLoading;

        public boolean isCloseCurrentWindow() {
            return closeCurrentWindow;
        }

        public boolean isShowLoading() {
            return showLoading;
        }
    }
}

/*
 * Wraps a NewsBean as a list item whose view type, IMG or VIDEO, is stored by the MultiItemEntity
 * superclass through setItemType.
 */
package com.alleno.txutils.network.model;

import com.alleno.txutils.adapter.base.entity.MultiItemEntity;

public class NewsMultiItem extends MultiItemEntity {

    /**
     * 图文
     */
    public final static int IMG = 0;
    /**
     * 视频
     */
    public final static int VIDEO = 1;

    private NewsBean newsBean;
    /**
     * Returns the value that setItemType stored in the superclass.
     */
    @Override
    public int getItemType() {
        return super.getItemType();
    }

    /**
     * Passes the type straight to the superclass with no check against IMG or VIDEO.
     */
    @Override
    public void setItemType(int itemType) {
        super.setItemType(itemType);
    }

    public NewsBean getNewsBean() {
        return newsBean;
    }

    public void setNewsBean(NewsBean newsBean) {
        this.newsBean = newsBean;
    }
}

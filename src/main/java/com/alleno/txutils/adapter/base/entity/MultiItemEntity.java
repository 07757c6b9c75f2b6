package com.alleno.txutils.adapter.base.entity;

/**
 * A list item that tells the adapter which of several item layouts it uses.
 */
public class MultiItemEntity {
    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

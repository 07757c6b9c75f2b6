// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry serves:
// an item that tells a multi-type adapter which of its registered layouts to use.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}

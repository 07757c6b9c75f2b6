package com.alleno.zdyy_hospital.layout.listener;

/**
 * Told when the group at the top of an ExpandStickyRecyclerView is expanded or collapsed. The
 * item is the group's list entry.
 */
public interface ExpandCollapseListener<T> {

    void onExpand(Object item);

    void onCollapse(Object item);
}

package com.alleno.zdyy_hospital.layout.listener;

/**
 * State changes of an ExpandStickyRecyclerView's sticky header.
 */
public interface StickyHeaderListener {

    /**
     * The header is shown in place.
     */
    void onHeaderShow();

    /**
     * The next group's row is pushing the header up.
     */
    void onHeaderPush();

    void onHeaderHide();
}

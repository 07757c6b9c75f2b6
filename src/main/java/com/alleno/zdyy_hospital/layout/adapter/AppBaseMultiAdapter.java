package com.alleno.zdyy_hospital.layout.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * BaseRecyclerAdapter over items of several types: each item's getItemType picks the layout
 * registered for it with addItemType. Expandable items expand and collapse in place.
 */
public abstract class AppBaseMultiAdapter<T extends MultiItemEntity> extends BaseRecyclerAdapter<T> {

    private SparseIntArray layouts;

    public AppBaseMultiAdapter(List<T> data) {
        super(data);
    }

    /**
     * For an adapter shown in xrv.
     */
    public AppBaseMultiAdapter(List<T> data, XRecyclerView xrv) {
        super(data);
        setRecyclerView(xrv);
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}

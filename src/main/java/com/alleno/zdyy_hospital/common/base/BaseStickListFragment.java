package com.alleno.zdyy_hospital.common.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStickListFragment<T extends MultiItemEntity, S>  extends BaseLazyFragment
        implements BaseQuickAdapter.OnItemClickListener {
    protected List<T> dataList = new ArrayList<>();

    /**
     * Receives the sticky view for the subclass to set up. Item type T is bounded by
     * MultiItemEntity.
     */
    public abstract void initStickView(View stickyView);
}

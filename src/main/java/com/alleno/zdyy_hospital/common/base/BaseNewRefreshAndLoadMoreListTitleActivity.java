/*
 * Abstract titled screen that holds an XRecyclerView, a FrameLayout bound by ButterKnife and a
 * list of rows; it declares BaseRecyclerAdapter.AdapterListener and leaves all behaviour to
 * subclasses.
 */
package com.alleno.zdyy_hospital.common.base;

import android.widget.FrameLayout;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNewRefreshAndLoadMoreListTitleActivity<T, S> extends BaseTitleActivity implements BaseRecyclerAdapter.AdapterListener {
    @Bind(R.id.xrv)
    protected XRecyclerView xrv;
    @Bind(R.id.fl_base_refresh)
    protected FrameLayout flBaseRefresh;

    protected List<T> items = new ArrayList<>();
}

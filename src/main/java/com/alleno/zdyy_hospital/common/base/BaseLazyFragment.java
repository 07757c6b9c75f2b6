/*
 * Base fragment that defers initData until the fragment is both created and visible to the user,
 * and runs it at most once per instance. created is set in onActivityCreated and visible in
 * setUserVisibleHint; each of these then calls lazyLoad, so the order of the two calls doesn't
 * matter. The pending request is cancelled and the bound views are released when the view is
 * destroyed.
 */
package com.alleno.zdyy_hospital.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alleno.txutils.network.ApiCall;
import com.alleno.zdyy_hospital.common.contract.ViewLifecycle;

/**
 * fragment选中时加载数据
 */

public abstract class BaseLazyFragment extends Fragment implements ViewLifecycle {
    protected View rootView;
    protected ApiCall request;
    protected boolean visible;
    /**
     * Never set back to true, so initData runs once per fragment instance, even if the view is
     * created again.
     */
    private boolean needLoad = true;
    private boolean created;

    public void startIntent(Intent intent) {
        getActivity().startActivity(intent);
    }

    @Override
    public View getContentView() {
        return null;
    }

    public void initArguments(Bundle savedInstanceState) {

    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onUserInvisible() {
    }

    protected void lazyLoad() {
        // Example: a visible hint before onActivityCreated does nothing; onActivityCreated then
        // sets created and this runs initData.
        if (created && visible && needLoad) {
            initData();
            needLoad = false;
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments(getArguments());
        initViews();
        // Set after initViews so initData never runs before the views are ready.
        created = true;
        lazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout id 0 leaves the fragment with no view.
        if (getLayoutId() == 0) {
            rootView = null;
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.cancel();
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, and visible follows it on every call.
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onUserInvisible();
        }
    }
}

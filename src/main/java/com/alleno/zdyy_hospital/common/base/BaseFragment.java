/*
 * Base fragment that inflates either the shared titled layout or the subclass layout, then binds
 * ButterKnife and runs initArguments, initViews and initData once the host activity exists.
 * getView is overridden to return rootView, so every view lookup goes through the view inflated
 * here. When the view is destroyed, the pending request is cancelled and the bound fields are
 * released.
 */
package com.alleno.zdyy_hospital.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.ApiCall;
import com.alleno.zdyy_hospital.common.contract.ViewLifecycle;
import com.alleno.zdyy_hospital.utils.ScreenUtils;
import com.alleno.zdyy_hospital.utils.ToastUtils;

public abstract class BaseFragment extends Fragment implements ViewLifecycle {
    private static final Handler mainHandler = new Handler();

    protected View rootView;

    protected ApiCall request;

    protected <T extends View> T findView(int id) {
        // Unchecked cast to the caller's type; throws NullPointerException when rootView is null,
        // that is before onCreateView or with layout id 0.
        return (T) getView().findViewById(id);
    }

    protected void initTitleView() {
    }

    public void startIntent(Intent intent) {
        getActivity().startActivity(intent);
    }

    public void initArguments(Bundle savedInstanceState) {

    }

    public void openActivity(Class<?> clazz) {
        getActivity().startActivity(new Intent(getActivity(), clazz));
    }


    public void showToast(String msg) {
        ToastUtils.show(getActivity(), msg);
    }

    public boolean hasTitleBar() {
        return false;
    }

    protected void initPage() {
        initViews();
        initData();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here rather than in onCreateView, so @Bind fields are null until the
        // activity is created.
        ButterKnife.bind(this, rootView);
        initArguments(getArguments());
        initPage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With layout id 0, nothing is inflated and the fragment has no view.
        if (getLayoutId() != 0) {
            if (hasTitleBar()) {
                // With a title bar, only activity_root_title is inflated; the layout from
                // getLayoutId is not inflated here.
                rootView = inflater.inflate(R.layout.activity_root_title, container, false);
                ScreenUtils.fitStatusBar(getActivity(), rootView.findViewById(R.id.rl_title));
                initTitleView();
            } else {
                rootView = inflater.inflate(getLayoutId(), container, false);
                // getContentView is called after rootView is set, so a subclass may look it up in
                // rootView.
                ScreenUtils.fitStatusBar(getActivity(), getContentView());
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.cancel();
        }
        // unbind clears the @Bind fields so the destroyed views are not held.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}

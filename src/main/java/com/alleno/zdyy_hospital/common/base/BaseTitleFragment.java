/*
 * Base fragment with a title bar. It also forwards connectivity changes to subclasses.
 * initTitleView looks up the title widgets and inflates getLayoutId into ll_root. It then calls
 * onTitleViewReady and registers a NetStateReceiver for CONNECTIVITY_ACTION on the host activity.
 * Each network change reaches onNetStateChanged, which does nothing unless overridden.
 * onDestroyView unregisters the receiver before the view is torn down.
 */
package com.alleno.zdyy_hospital.common.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.receiver.NetStateReceiver;

/**
 * @title 带标题的fragment
 */
public abstract class BaseTitleFragment extends BaseFragment {
    protected ImageView leftIcon;
    protected TextView titleText;
    protected ImageView rightIcon;
    protected TextView rightText;
    protected LinearLayout titleLayout;

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    protected abstract void onTitleViewReady(TextView titleText);

    /**
     * Override to react to network changes; netState is the value the receiver reports.
     */
    protected void onNetStateChanged(int netState) {

    }

    @Override
    public View getContentView() {
        // Reports the rl_title layout as this fragment's content view. This requires getView() to
        // be non-null when called.
        return getView().findViewById(R.id.rl_title);
    }

    @Override
    protected void initTitleView() {
        leftIcon = (ImageView) findView(R.id.iv_left);
        rightIcon = (ImageView) findView(R.id.iv_right);
        titleText = (TextView) findView(io.rong.imkit.R.id.tv_title);
        rightText = (TextView) findView(R.id.tv_right);
        titleLayout = (LinearLayout) findView(R.id.rl_title);

        // The subclass layout is added below any views already in ll_root, using ll_root's layout
        // width and height.
        LinearLayout rootLayout = (LinearLayout) getView().findViewById(R.id.ll_root);
        View titleView = View.inflate(getActivity(), getLayoutId(), null);
        rootLayout.addView(titleView, new LinearLayout.LayoutParams(rootLayout.getLayoutParams().width, rootLayout
                .getLayoutParams().height));
        onTitleViewReady(titleText);

        // The receiver is created even when there is no activity to register it with.
        netStateReceiver = new NetStateReceiver(getView().getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration needs an attached activity. The unregister in onDestroyView uses the same
        // guard.
        if (getActivity() != null){
            getActivity().registerReceiver(netStateReceiver, filter);
        }
        netStateReceiver.setNetStateListener(new NetStateReceiver.NetStateListener() {
            @Override
            public void onNetChanged(int netMobile, String desc) {
                onNetStateChanged(netMobile);
            }
        });
    }

    protected NetStateReceiver netStateReceiver;

    @Override
    public void onDestroyView() {
        // Unregisters only when an activity and a receiver exist. It runs before
        // super.onDestroyView so the receiver stops before teardown.
        if (getActivity() != null && netStateReceiver != null){
            getActivity().unregisterReceiver(netStateReceiver);
        }
        super.onDestroyView();
    }
}

package com.alleno.zdyy_hospital.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.zdyy_hospital.common.contract.PageLifecycle;
import com.alleno.zdyy_hospital.utils.ScreenUtils;
import com.alleno.zdyy_hospital.utils.ToastUtils;

/**
 * Root of the app's activities. onCreate runs, in this order: preCreate, initArguments, the
 * content (the shared title layout with setupRootTitle when hasRootTitle, else getLayoutId), the
 * view binding, then initComponents, which runs initView and initData. Subclasses may delay
 * initComponents' work by overriding it and calling super later.
 */
public abstract class BaseTxActivity extends AppCompatActivity implements PageLifecycle {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        initArguments(savedInstanceState);
        // The pages draw their own title bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (hasRootTitle()) {
            setContentView(R.layout.activity_root_title);
            setupRootTitle();
        } else {
            setContentView(getLayoutId());
            // getTitleBarId names the view (an id) that is moved below the status bar; 0 for
            // none.
            if (getTitleBarId() != 0) {
                ScreenUtils.fitStatusBar(this, findViewById(getTitleBarId()));
            }
        }
        ButterKnife.bind(this);
        initComponents();
    }

    protected void preCreate(Bundle savedInstanceState) {
    }

    /**
     * Reads the extras the page needs; runs before the title and the views are set up.
     */
    protected void initArguments(Bundle savedInstanceState) {
    }

    protected void initComponents() {
        initView();
        initData();
    }

    /**
     * True when the page uses the shared title layout, with getLayoutId as its content.
     */
    public boolean hasRootTitle() {
        return false;
    }

    /**
     * Fills the shared title layout once it is the content view.
     */
    protected void setupRootTitle() {
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}

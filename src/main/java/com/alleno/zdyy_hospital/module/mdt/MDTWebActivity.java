/*
 * Opens the hybrid web page as a full activity. start and startWithBundle launch it with the
 * parameters under "activity_params", and initView reads them back and places a HybridWebFragment
 * in the container. Activity results and the back key are forwarded to that fragment. When the
 * parameters ask to close the current window, the launching activity is finished right after the
 * new one starts.
 */
package com.alleno.zdyy_hospital.module.mdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.permission.PermissionManager;
import com.alleno.zdyy_hospital.common.base.BaseActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;

/**
 * H5交互页面
 */

@Route(path = "/hybrid/web_activity")
public class MDTWebActivity extends BaseActivity {

    private static final String TAG = MDTWebActivity.class.getSimpleName();

    private HybridWebFragment webFragment;


    /**
     * The bundle should hold the params under "activity_params". Without them the page still
     * starts with null params, and the caller is kept open.
     */
    public static void startWithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MDTWebActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);

        // The caller is finished only when the context is an Activity; other contexts just start
        // the page.
        HybridActivityParams hybridActivityParams = (HybridActivityParams) bundle.getSerializable("activity_params");
        if (hybridActivityParams != null) {
            HybridActivityParams.Params params = hybridActivityParams.getParams();
            if (params != null && params.isCloseCurrentWindow()) {
                //关闭当前窗口
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }

    }

    /**
     * Works like startWithBundle but builds the extra from params; null params start a page
     * without parameters and keep the caller open.
     */
    public static void start(Context context, HybridActivityParams activityParams) {

        Intent intent = new Intent(context, MDTWebActivity.class);
        intent.putExtra("activity_params", activityParams);

        context.startActivity(intent);

        if (activityParams != null) {
            HybridActivityParams.Params params = activityParams.getParams();
            if (params != null && params.isCloseCurrentWindow()) {
                //关闭当前窗口
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mdt_web;
    }

    @Override
    public void initView() {
        webFragment = HybridWebFragment.newInstance((HybridActivityParams) getIntent().getSerializableExtra("activity_params"));

        getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getTitleBarId() {
        // Returns 0 because the title bar belongs to the fragment's layout.
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the fragment complete its bridge callbacks for each result.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the back key goes only through the fragment's back-icon logic:
        // step back in history, call the page's goBack, or finish. With no fragment, back does
        // nothing.
        if (webFragment != null){
            webFragment.triggerBackClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are handed only to PermissionManager.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }
}

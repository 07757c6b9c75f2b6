/*
 * Shows a two-column grid of app entries passed in through the intent under "appList" and opens
 * the one that is tapped. initView builds the adapter and grid around the shared apps list.
 * initData fills that list and records appCount, which the span lookup reads to widen an odd last
 * item. A tap goes to openApp, which rejects empty or disabled entries, sends http addresses to
 * the web screen via openWithLock and hands other targets to RouteHelper. openWithLock puts the
 * pattern-lock screen in front when the entry is marked secure.
 */
package com.alleno.zdyy_hospital.module.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.log.LogManager;
import com.alleno.txutils.network.model.HomeAppsBean;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.main.adapter.ChildFunAdapter;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class FunDetailListActivity extends BaseTitleActivity {

    @Bind(R.id.rcvMainOp)
    RecyclerView rcvMainOp;
    @Bind(R.id.ll_root)
    LinearLayout llRoot;
    @Bind(R.id.tv_error)
    TextView tvError;

    private ChildFunAdapter adapter;
    /**
     * This is the same list object given to the adapter, so it is cleared and refilled in place
     * and the adapter is notified, rather than the list being replaced.
     */
    List<HomeAppsBean.AppsBean> apps = new ArrayList<>();
    /**
     * Stays 0 until initData finds entries; only the span lookup reads it.
     */
    private int appCount = 0;

    private void openApp(HomeAppsBean.AppsBean appsBean) {
        String jumpTarget = appsBean.getHome_url();

        // An empty home_url is checked before the state, so an entry with no address shows the
        // "being built" message even if it is disabled.
        if (TextUtils.isEmpty(jumpTarget)) {
            showToast(getString(R.string.function_is_building));
        } else {
            // A state of 0 stops here with a not-enabled toast.
            if (appsBean.getState() == 0) {
                showToast("该功能未启用");
                return;
            }
            if (jumpTarget.startsWith("http")) {
                Bundle bundle = new Bundle();
                // Only secure == 1 asks for the lock; the address travels in HybridActivityParams
                // marked as external.
                bundle.putBoolean("show_lock", appsBean.getSecure() == 1);
                HybridActivityParams param = new HybridActivityParams().setUrl(jumpTarget).setExternalUrl(true);
                bundle.putSerializable("activity_params", param);
                openWithLock(this, bundle);
            } else {
                try {
                    RouteHelper.navigate(jumpTarget.split(":/")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.function_is_building));
                    LogManager.log("路由解析异常： " + jumpTarget);
                }
            }
        }
    }

    public void openWithLock(final Context context, final Bundle extras) {
        // target_url is added before any branch, so it is present whichever screen receives this
        // bundle: the web screen directly or the pattern-lock screen.
        extras.putString("target_url", "/hybrid/web_activity");
        // An empty stored "lock" value is treated as no gesture password having been set.
        String lock = (String) SharedPrefsUtils.get(context, "lock", "");
        if (extras.getBoolean("show_lock")) {
            //判断是否设置了手势密码
            if (TextUtils.isEmpty(lock)) {
                new MessageDialog(context)
                        .setMessage("是否需要设置手势密码?")
                        .setTitle("提示")
                        .setMessageGravity("center")
                        .setPositiveButton("去设置", new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, View v) {
                                dialog.dismiss();
                                //如果没有设置手势密码
                                Bundle bundle = new Bundle();
                                // is_setting tells the lock screen to set up a password; the web
                                // page extras are not passed along on this path.
                                bundle.putBoolean("is_setting", true);
                                RouteHelper.navigateWithBundle("/setting/pattern_lock", bundle);
                            }
                        })
                        .setNegativeButton("暂不需要", new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, View v) {
                                dialog.dismiss();
                                try {
                                    // Declining setup opens the web page directly without a lock;
                                    // any failure is only printed.
                                    MDTWebActivity.startWithBundle(context, extras);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        })
                        .show(true);
            } else {
                //跳转到解锁页面
                RouteHelper.navigateWithBundle("/setting/pattern_lock", extras);
            }
        } else {
            // Entries not marked secure open the web screen directly.
            MDTWebActivity.startWithBundle(context, extras);
        }
    }

    @Override
    protected void onTitleViewReady(TextView view) {
        String title = getIntent().getStringExtra("title");
        // Falls back to a fixed title when the intent has no "title" extra or it is empty.
        if (TextUtils.isEmpty(title)) {
            title = "详情";
        }
        view.setText(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fun_detail_list;
    }

    @Override
    public void initView() {
        adapter = new ChildFunAdapter(this, apps);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an even count every item takes one of the two columns; with an odd count
                // only the last spans both. E.g. appCount 5: position 4 gets 2, positions 0 to 3
                // get 1.
                if (appCount % 2 == 0) {
                    return 1;
                }
                /*单数要占两个位置*/
                if ((appCount - 1) == position) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rcvMainOp.setLayoutManager(gridLayoutManager);
        rcvMainOp.setAdapter(adapter);
        adapter.setAdapterListener(new BaseRecyclerAdapter.AdapterListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, View view, int i) {
                // The position indexes apps directly, which works because apps is the adapter's
                // own list.
                HomeAppsBean.AppsBean appsBean = apps.get(i);
                openApp(appsBean);
            }
        });
    }

    @Override
    public void initData() {
        apps.clear();
        List<HomeAppsBean.AppsBean> appsBeans = getIntent().getParcelableArrayListExtra("appList");
        // With a null or empty extra, the grid is hidden and the no-data text shown; appCount and
        // the adapter are left as they were.
        if (null == appsBeans || appsBeans.size() == 0) {
            rcvMainOp.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getResources().getString(R.string.no_data));
        } else {
            apps.addAll(appsBeans);
            // appCount is set before notifyDataSetChanged so the span lookup sees the new count
            // when the grid lays out.
            appCount = apps.size();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

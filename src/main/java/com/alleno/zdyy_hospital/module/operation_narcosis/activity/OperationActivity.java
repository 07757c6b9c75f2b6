/*
 * Shows the surgery arrangement screen, routed at /fun/operation. A SlidingTabLayout sits over a
 * ViewPager holding two OperationFragment pages, titled 手术安排 and 麻醉安排. initView wires the tabs and
 * the pager, and initData does nothing.
 */
package com.alleno.zdyy_hospital.module.operation_narcosis.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.operation_narcosis.fragment.OperationFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

@Route(path = "/fun/operation")
public class OperationActivity extends BaseTitleActivity {
    @Bind(R.id.stl_operation)
    SlidingTabLayout stlOperation;
    @Bind(R.id.vp_operation)
    ViewPager vpOperation;

    @Override
    protected void onTitleViewReady(TextView tvTitle) {
        tvTitle.setText("手术安排");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_operation;
    }

    @Override
    public void initView() {
        // Titles and fragments pair by index: titles[0] labels the first fragment and titles[1]
        // the second. Both lists must therefore keep the same length. The two pages are separate
        // OperationFragment instances built with no arguments, so they show the same rows.
        String[] titles = {"手术安排", "麻醉安排"};
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new OperationFragment());
        fragmentArrayList.add(new OperationFragment());

        // This overload of setViewPager builds the pager's fragment adapter from the activity and
        // the list, then links the tab strip to the pager.
        stlOperation.setViewPager(vpOperation,titles,this,fragmentArrayList);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab strip and pager fields used in initView are filled here.
        ButterKnife.bind(this);
    }
}

/*
 * Shows an expandable list in an ExpandStickyRecyclerView with a sticky header made of
 * llPatientExplv0 and its name, count and arrow views. initViews sets a linear layout and attaches
 * an OtherPatientAdapter built on an empty item list. It registers this fragment as the item click
 * listener, then binds the header callbacks. The expand and collapse callbacks rewrite the header
 * text and switch the arrow icon and background. initData loads nothing, and ButterKnife binds
 * views in onCreateView and unbinds them after the base teardown.
 */
package com.alleno.zdyy_hospital.module.patient.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseLazyFragment;
import com.alleno.zdyy_hospital.layout.listener.ExpandCollapseListener;
import com.alleno.zdyy_hospital.layout.listener.StickyHeaderListener;
import com.alleno.zdyy_hospital.module.patient.adapter.OtherPatientAdapter;
import com.alleno.zdyy_hospital.module.patient.model.Dept;
import com.alleno.zdyy_hospital.widget.ExpandStickyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DeptPatientFragment1 extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener {


    @Bind(R.id.rv)
    ExpandStickyRecyclerView rv;

    @Bind(R.id.ll_patient_explv0)
    LinearLayout llPatientExplv0;
    @Bind(R.id.tv_dept_count)
    TextView tvDeptCount;
    @Bind(R.id.iv_patient_arrow0)
    ImageView ivArrowDept0;
    @Bind(R.id.tv_dept0)
    TextView tvDept0;


    OtherPatientAdapter expandAdapter;


    /**
     * Returns a new empty list, so the adapter starts with no rows.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> createItems() {
        return new ArrayList<>();
    }

    /**
     * 设置患者列表
     */
    private void setupExpandList() {
        // The listener receives groups as Object and casts them to Dept, so every group passed to
        // onExpand or onCollapse must be a Dept.
        rv.bindStickyHeader(llPatientExplv0, new ExpandCollapseListener() {
            public void showExpanded(Dept dept) {
                tvDept0.setText(dept.getDept_name());
                // The count is the patient size followed by the character 人, e.g. 12 gives "12人".
                tvDeptCount.setText(dept.getPatient_size() + "人");
                // Expanded state uses ic_collapse with the line-shape background; collapsed state
                // uses ic_expand on plain white.
                ivArrowDept0.setImageResource(R.mipmap.ic_collapse);
                llPatientExplv0.setBackgroundResource(R.drawable.horizontal_line_shape);
            }

            @Override
            public void onCollapse(Object i) {
                showCollapsed((Dept) i);
            }

            public void showCollapsed(Dept dept) {

                tvDept0.setText(dept.getDept_name());
                tvDeptCount.setText(dept.getPatient_size() + "人");
                ivArrowDept0.setImageResource(R.mipmap.ic_expand);
                llPatientExplv0.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onExpand(Object i) {
                showExpanded((Dept) i);
            }
        });

        rv.setScrollListener(new StickyHeaderListener() {
            @Override
            public void onHeaderPush() {

            }

            @Override
            public void onHeaderHide() {

            }

            @Override
            public void onHeaderShow() {
                // Reapplies the expanded-state background whenever the header is shown; push and
                // hide leave the header unchanged.
                llPatientExplv0.setBackgroundResource(R.drawable.horizontal_line_shape);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_dept1;
    }

    @Override
    public void initViews() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created and attached before setupExpandList binds the header to rv.
        expandAdapter = new OtherPatientAdapter(createItems());
        expandAdapter.setOnItemClickListener(this);
        rv.setAdapter(expandAdapter);
        setupExpandList();
    }

    @Override
    public void initData() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields from the view returned by the base class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binder's unbind nulls the view fields after super.onDestroyView returns.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}

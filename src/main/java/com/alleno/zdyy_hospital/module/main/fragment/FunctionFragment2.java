/*
 * Builds a function menu whose items come from the server, shown as a two-column grid, next to
 * four fixed entries handled by click bindings. The base class supplies the fragment_function2
 * view and onCreateView binds rv and the clicks. initViews then creates the grid and adapter, and
 * initData starts the menu request. initViews reads rv, so binding must already have run. The
 * reply's middle list replaces the adapter data, and a tap on an item is routed by that item's
 * name.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.zdyy_hospital.common.base.BaseFragment;
import com.alleno.zdyy_hospital.module.antibacterial_manage.activity.AntibacterialDetailActivity;
import com.alleno.zdyy_hospital.module.antibiotic_manage.activity.AntibioticDetailActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.ReportQueryActivity;
import com.alleno.zdyy_hospital.module.function.adapter.FunctionMenuAdapter;
import com.alleno.zdyy_hospital.module.function.api.FuncMenuApi;
import com.alleno.zdyy_hospital.module.main.model.FunctionMenuModel;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

public class FunctionFragment2 extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * Created in initViews and refilled by each successful menu response; onSuccess needs it to
     * exist already.
     */
    private FunctionMenuAdapter menuAdapter;
    /**
     * Holds the handle of the latest menu request; each loadMenuData call overwrites it.
     */
    ApiCall menuRequest;

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_function2;
    }

    @Override
    public void initViews() {
        //设置recyclerview的布局管理
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        //创建适配器
        menuAdapter = new FunctionMenuAdapter(R.layout.item_function_menu);
        //设置条目点击监听
        menuAdapter.setOnItemClickListener(this);
        //为recyclerview设置适配器
        rv.setAdapter(menuAdapter);

    }

    @Override
    public void initData() {
        //加载数据
        loadMenuData();
    }

    private void loadMenuData() {

        Log.d("functionmenu", "方法getdata()");

        //创建api接口代理实例
        FuncMenuApi menuApi = ServiceFactory.create(FuncMenuApi.class);
        //调用api接口
        menuRequest = menuApi.getMenuModel();
        //请求数据
        menuRequest.enqueue(new BaseCallback<FunctionMenuModel>(getActivity(), true) {
            @Override
            public void onSuccess(FunctionMenuModel functionMenuModel) {
                //成功获得数据时
                menuAdapter.replaceData(functionMenuModel.getData().getMiddle());
                int size = functionMenuModel.getData().getMiddle().size();
                Log.d("functionmenu", size + "====");
            }

            @Override
            public void onError(TxException e) {
                // A failed request only logs. The grid keeps whatever it showed before, which is
                // nothing on the first load.
                Log.d("functionmenu", "请求失败");
            }

        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    //功能管理下的相关事件
    @OnClick({R.id.ll_operation_manage, R.id.ll_report_query, R.id.ll_adverse_event, R.id.ll_medicine_accident})
    public void onViewClicked(View view) {
        // Report query opens a screen, while the adverse-event and medical-accident entries only
        // show a toast.
        switch (view.getId()) {
            case R.id.ll_report_query://检验报告
                startIntent(new Intent(getActivity(), ReportQueryActivity.class));
                break;
            case R.id.ll_adverse_event://不良事件上报
                showToast("不良事件");
                break;
            case R.id.ll_medicine_accident://医疗事故上报
                showToast("医疗事故");
                break;
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //条目点击事件的处理

        //获取条目的标题数据
        FunctionMenuModel.DataBean.MiddleBean model = (FunctionMenuModel.DataBean.MiddleBean) adapter.getItem(position);
        // A Java String switch compares with equals, so the server-sent name must match a case
        // exactly. An unmatched name does nothing, and a null name throws NullPointerException.
        switch (model.getName()) {
            case "抗生素管理":
                startIntent(new Intent(getActivity(), AntibioticDetailActivity.class));
                break;
            case "药品管理":
                startIntent(new Intent(getActivity(), AntibacterialDetailActivity.class));
                break;
            case "会诊信息":
                ToastUtils.show("会诊信息");
                break;
            case "担保管理":
                ToastUtils.show("担保管理");
                break;
        }

    }
}

/*
 * Shows the same expandable parent and child advice list, but a child row lists every execution
 * record at once through an ExecuteGroupAdapter, without paging arrows or a header. Clicking a
 * parent collapses any other expanded parent and fetches its execution records once through
 * AdviceApi.getOrderDetail. The records are cached on the bean, and the row expands immediately
 * before the arrow rotates. bindParent tags each parent view with its bean so that a late network
 * reply only animates a holder that still shows that bean.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.long_advice;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.zdyy_hospital.layout.adapter.AppBaseMultiAdapter;
import com.alleno.zdyy_hospital.module.doctor_advice.api.AdviceApi;
import com.alleno.zdyy_hospital.module.doctor_advice.fragment.LongAdviceFragment;
import com.alleno.zdyy_hospital.module.doctor_advice.model.LongAdviceBean;
import com.alleno.zdyy_hospital.module.doctor_advice.model.LongAdviceDetail;
import com.alleno.zdyy_hospital.network.callback.ListCallback;
import com.alleno.zdyy_hospital.utils.ToastUtils;
import com.alleno.zdyy_hospital.widget.BracesView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 长期医嘱
 */
public class LongAdviceCompactAdapter extends AppBaseMultiAdapter<MultiItemEntity> {

    /**
     * Passed to ListCallback when execution records are requested.
     */
    private Activity activity;

    public LongAdviceCompactAdapter(FragmentActivity activity, List<MultiItemEntity> data, XRecyclerView xRecyclerView) {
        super(data, xRecyclerView);
        this.activity = activity;
        // Uses the same two layouts and view type numbers as LongAdviceAdapter, and convert
        // switches on them.
        addItemType(0, R.layout.item_list_long_advice_explv0);
        addItemType(1, R.layout.item_list_long_advice_explv1);
    }

    /**
     * Rotates the arrow from start to end over 500 ms with deceleration, and does nothing below
     * API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotateArrow(float start, float end, final ImageView arrow) {
        //版本号不小于11时，才执行动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator va = ValueAnimator.ofFloat(start, end);
            va.setDuration(500);
            va.setInterpolator(new DecelerateInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    arrow.setRotation((Float) animation.getAnimatedValue());

                }
            });
            va.start();
        }
    }


    //加载执行记录
    private void loadExecutes(final LongAdviceBean bean, final BaseViewHolder holder) {

        // On error the bean's execute list stays null, so another click on the parent repeats the
        // request.
        ServiceFactory.create(AdviceApi.class)
                .getOrderDetail(bean.getComb_no(), LongAdviceFragment.currentInHospitalSn, String.valueOf(bean.getItem_type()), bean.getOrder_no())
                .enqueue(new ListCallback<LongAdviceDetail>(activity) {
                    @Override
                    protected void onDataLoaded(List<LongAdviceDetail> list) {
                        showExecutes(list, bean, holder);
                    }

                    @Override
                    public void onError(TxException e) {
                        ToastUtils.show(e.getMessage());
                    }


                    @Override
                    protected void onEmpty() {
                        // An empty result is cached as an empty list, so later clicks expand
                        // without fetching again.
                        showExecutes(new ArrayList<LongAdviceDetail>(), bean, holder);
                    }
                });
    }

    /**
     * 将执行记录展示出来
     */
    private void showExecutes(List<LongAdviceDetail> executes, final LongAdviceBean bean, final BaseViewHolder holder) {
        // Later clicks reuse the cached list, and bindChild reads the records from the parent
        // bean.
        bean.setExecute(executes);

        // Unlike LongAdviceAdapter, expand runs at once, before the arrow starts rotating, with no 50
        // ms delay.
        expand(getHeaderLayoutCount() + mData.indexOf(bean));
        // The holder may show another row by now; bindParent tags it with its bean.
        if (holder.itemView.getTag() == bean) {
            final ImageView arrow = holder.getView(R.id.iv_advice_arrow0);
            rotateArrow(0, 90, arrow);
            holder.setGone(R.id.advice_divider0, false);
        }

    }

    /**
     * 收起已展开的项
     */
    private void collapseExpanded() {
        // getItemCount() is re-read each pass because collapse removes child rows. The header
        // count converts list indexes to adapter positions.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) instanceof LongAdviceBean) {
                LongAdviceBean item = (LongAdviceBean) getItem(i);
                if (item.isExpanded()) {
                    collapse(getHeaderLayoutCount() + i);
                    // Rebinding resets the parent's arrow and divider through bindParent.
                    notifyItemChanged(getHeaderLayoutCount() + i);
                }
            }
        }
    }

    private void bindParent(final BaseViewHolder holder, MultiItemEntity item) {
        final LongAdviceBean bean = (LongAdviceBean) item;
        holder.setText(R.id.tv_advice_content, bean.getContent())
                .setText(R.id.tv_advice_begin_time, bean.getBegin_time().replace(" ", "\n"));

        BracesView bracesView = holder.getView(R.id.tv_advice_comb);
        // The brace shows comb_no here, whereas LongAdviceAdapter shows comb.
        bracesView.setComb(bean.getComb_no());

        //判断医嘱完成情况
        if (bean.getFinished() == 0) {
            holder.setTextColor(R.id.tv_advice_content, Color.parseColor("#121212"));
            bracesView.setColor(Color.parseColor("#121212"));
        } else {
            holder.setTextColor(R.id.tv_advice_content, Color.parseColor("#808080"));
            bracesView.setColor(Color.parseColor("#808080"));

        }

        final ImageView arrow = holder.getView(R.id.iv_advice_arrow0);
        // showExecutes checks this tag before animating, so a recycled holder showing another bean
        // is left alone.
        holder.itemView.setTag(bean);

        // The state is set without animation on every bind so that recycled views match the bean.
        if (bean.isExpanded()) {
            arrow.setRotation(90);
            holder.setGone(R.id.advice_divider0, false);
        } else {
            arrow.setRotation(0);
            holder.setGone(R.id.advice_divider0, true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is computed when clicked, after any list changes.
                int position = getHeaderLayoutCount() + mData.indexOf(bean);
                if (bean.isExpanded()) {//当前已展开时，点击后收起
                    collapse(position);
                    rotateArrow(90, 0, arrow);
                    holder.setGone(R.id.advice_divider0, true);
                } else {
                    //收合已展开的项
                    collapseExpanded();

                    // A null list means the records were never fetched, and an empty list is a
                    // cached result.
                    if (bean.getExecute() == null) {
                        //加载执行记录
                        loadExecutes(bean, holder);
                    } else {
                        showExecutes(bean.getExecute(), bean, holder);
                    }
                }
            }
        });
    }

    private void bindChild(final BaseViewHolder holder, MultiItemEntity item) {
        int parentPos = getParentPosition(item);
        LongAdviceBean parent = (LongAdviceBean) mData.get(parentPos);
        // The record header is always hidden in this layout.
        holder.setGone(R.id.ll_item_advice_header, false)
                .setText(R.id.tv_advice_desc, parent.getDesc())
                .setText(R.id.tv_advice_doctor_name, parent.getDoctor_name());

        List<LongAdviceDetail> executes = parent.getExecute();
        RecyclerView rv = holder.getView(R.id.rv_advice);
        if (executes != null && executes.size() > 0) {

            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            // The bean's cached list is passed as the row data, one row per execution record.
            ExecuteGroupAdapter adapter = new ExecuteGroupAdapter(R.layout.item_list_long_advice_explv2, executes);
            rv.setAdapter(adapter);
        } else {
            // Clearing the adapter stops a recycled child from showing another parent's records.
            rv.setAdapter(null);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        // Type 0 binds a parent, type 1 binds a child, and any other type is left as is.
        switch (helper.getItemViewType()) {
            case 0:
                bindParent(helper, item);
                break;
            case 1:
                bindChild(helper, item);
                break;
        }
    }
}

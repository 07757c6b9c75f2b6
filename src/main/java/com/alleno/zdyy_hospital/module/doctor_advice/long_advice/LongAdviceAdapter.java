/*
 * Shows doctor's advice as an expandable list in which view type 0 rows are LongAdviceBean parents
 * and type 1 rows are their child detail rows. Clicking a parent first collapses any other
 * expanded parent. It then fetches that advice's execution records once through
 * AdviceApi.getOrderDetail, caches them on the bean, and expands the row while rotating its arrow.
 * The child row shows one execution record at a time through an ExecuteRecordAdapter. For
 * adviceType "long", left and right arrows step through the records. currentIndex, executeCount
 * and executes are adapter-wide and are reset whenever a child row is bound, so they describe the
 * most recently bound child.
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
public class LongAdviceAdapter extends AppBaseMultiAdapter<MultiItemEntity> {

    /**
     * Index into executes of the record shown in the child row. It stays between 0 and
     * executeCount - 1.
     */
    private int currentIndex = 0; //当前显示的执行记录下标
    private int executeCount = 0; //执行总次数
    /**
     * Refers to the parent bean's cached list rather than a copy.
     */
    private List<LongAdviceDetail> executes = new ArrayList<>(); //点击后展开的执行记录

    /**
     * Passed to ListCallback when execution records are requested.
     */
    private Activity activity;
    /**
     * Compared with "long" in bindChild. It must be non-null by the time a child with records is
     * bound, because equals is called on it there.
     */
    private String adviceType;

    /**
     * View types 0 (parent row) and 1 (child row) are each tied to a layout here. convert switches
     * on helper.getItemViewType() using the same two numbers.
     */
    public LongAdviceAdapter(FragmentActivity activity, List<MultiItemEntity> data, XRecyclerView xRecyclerView, String adviceType) {
        super(data, xRecyclerView);
        this.activity = activity;
        this.adviceType = adviceType;
        addItemType(0, R.layout.item_list_long_advice_explv0);
        addItemType(1, R.layout.item_list_long_advice_explv1);
    }

    /**
     * Animates the arrow's rotation from start to end over 500 ms with a decelerating curve, for
     * example 0 to 90 degrees on expand. Below API 11 nothing changes, and the arrow is only set
     * correctly on the next bind.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotateArrow(float start, float end, final ImageView arrow) {
        //版本号不小于11时，才执行动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // ofFloat produces Float animated values, which is why the update listener casts to
            // Float.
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

    /**
     * 更新左右箭头透明度。
     */
    private void updateArrowAlpha(ImageView leftArrow, ImageView rightArrow) {
        //执行次数为1时，左右箭头需灰化
        if (executeCount == 1) {
            leftArrow.setAlpha(0.4f);
            rightArrow.setAlpha(0.4f);
        } else {
            //在第一个时，右箭头灰化，在最后一个时，左边头灰化
            if (currentIndex == 0) {
                //第一个，左箭头高亮，右箭头灰化
                leftArrow.setAlpha(1.0f);
                rightArrow.setAlpha(0.4f);
            } else if (currentIndex == executeCount - 1) {
                leftArrow.setAlpha(0.4f);
                rightArrow.setAlpha(1.0f);
            } else {
                leftArrow.setAlpha(1.0f);
                rightArrow.setAlpha(1.0f);
            }
        }
    }

    //加载执行记录
    private void loadExecutes(final LongAdviceBean bean, final BaseViewHolder holder) {

        // The request is keyed by the advice's comb_no, the fragment's static currentInHospitalSn,
        // item_type as text, and order_no. On error only a toast appears and the bean's execute
        // list stays null, so the next click retries the request.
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
                        // An empty result is cached as an empty list rather than null. Later
                        // clicks therefore expand straight away without fetching again.
                        showExecutes(new ArrayList<LongAdviceDetail>(), bean, holder);
                    }
                });
    }

    /**
     * 将执行记录展示出来
     */
    private void showExecutes(List<LongAdviceDetail> executes, final LongAdviceBean bean, final BaseViewHolder holder) {
        // Caching the list here lets bindChild read it from the parent and lets later clicks skip
        // the network.
        bean.setExecute(executes);
        final ImageView arrow = holder.getView(R.id.iv_advice_arrow0);
        // The holder may show another row by now; bindParent tags it with its bean.
        if (holder.itemView.getTag() == bean) {
            rotateArrow(0, 90, arrow);
            holder.setGone(R.id.advice_divider0, false);
        }
        // The call to expand is posted 50 ms later on the arrow's queue, after the rotation has
        // started. The row's position is read when the runnable runs, not when it is posted.
        arrow.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The row is located again inside the runnable so that the position matches mData
                // at the moment of expanding.
                expand(getHeaderLayoutCount() + mData.indexOf(bean));
            }
        }, 50);
    }

    /**
     * 收起已展开的项
     */
    private void collapseExpanded() {
        // getItemCount() is read again on every pass, because collapse removes child rows and
        // shortens the list. Positions from getItem(i) are offset by the header count to become
        // adapter positions.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) instanceof LongAdviceBean) {
                LongAdviceBean item = (LongAdviceBean) getItem(i);
                if (item.isExpanded()) {
                    collapse(getHeaderLayoutCount() + i);
                    // Rebinding the parent makes bindParent reset its arrow to 0 degrees and hide
                    // its divider without animation.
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
        // The comb number is shown as text through String.valueOf.
        bracesView.setComb(String.valueOf(bean.getComb()));

        //判断医嘱完成情况
        if (bean.getFinished() == 0) {
            holder.setTextColor(R.id.tv_advice_content, Color.parseColor("#121212"));
            bracesView.setColor(Color.parseColor("#121212"));
        } else {
            holder.setTextColor(R.id.tv_advice_content, Color.parseColor("#808080"));
            bracesView.setColor(Color.parseColor("#808080"));

        }

        final ImageView arrow = holder.getView(R.id.iv_advice_arrow0);
        // showExecutes compares this tag with its bean to tell whether the holder still shows that
        // parent.
        holder.itemView.setTag(bean);

        // The arrow and divider are set without animation on every bind, so a recycled view
        // matches this bean's expanded state.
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
                // The position is computed at click time, so header count and list changes since
                // binding are taken into account.
                int position = getHeaderLayoutCount() + mData.indexOf(bean);
                if (bean.isExpanded()) {//当前已展开时，点击后收起
                    collapse(position);
                    rotateArrow(90, 0, arrow);
                    holder.setGone(R.id.advice_divider0, true);
                } else {
                    //收合已展开的项
                    collapseExpanded();

                    // A null list means records were never loaded, while an empty list means they
                    // were loaded and none exist.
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
        // getParentPosition gives the parent's index in mData, which is used directly with
        // mData.get.
        int parentPos = getParentPosition(item);
        LongAdviceBean parent = (LongAdviceBean) mData.get(parentPos);
        // The shared paging state is reset on each bind. Clicking a parent collapses any other
        // expanded one, so one child row uses these fields at a time.
        currentIndex = 0;
        executes = parent.getExecute();
        executeCount = executes == null ? 0 : executes.size();
        holder.setText(R.id.tv_advice_desc, parent.getDesc())
                .setText(R.id.tv_advice_doctor_name, parent.getDoctor_name());
        if (executes != null && executes.size() > 0) {
            //只有长期医嘱才显示执行记录头部
            holder.setGone(R.id.ll_item_advice_header, "long".equals(adviceType));
            holder.setGone(R.id.rv_advice, true);
            holder.setText(R.id.tv_advice_date, executes.get(0).getDate());

            RecyclerView rv = holder.getView(R.id.rv_advice);
            // A new layout manager and adapter are attached on every bind, so a recycled child
            // never keeps another parent's records.
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            List<LongAdviceDetail.DataBean> data = new ArrayList<>();
            // The first record's entries are copied into a new list that the row adapter owns.
            data.addAll(executes.get(currentIndex).getData());
            final ExecuteRecordAdapter adapter = new ExecuteRecordAdapter(R.layout.item_list_long_advice_explv2, data);
            adapter.setFinished(String.valueOf(parent.getFinished()));
            rv.setAdapter(adapter);

            if (adviceType.equals("long")) {
                final ImageView leftArrow = holder.getView(R.id.iv_advice_left_arrow);
                final ImageView rightArrow = holder.getView(R.id.iv_advice_right_arrow);
                updateArrowAlpha(leftArrow, rightArrow);

                holder.setOnClickListener(R.id.iv_advice_left_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //后一个
                        if (currentIndex < executeCount - 1) {
                            currentIndex++;
                        }
                        updateArrowAlpha(leftArrow, rightArrow);
                        holder.setText(R.id.tv_advice_date, executes.get(currentIndex).getDate());
                        // setNewData swaps the row list for the entries of the newly selected
                        // record.
                        adapter.setNewData(executes.get(currentIndex).getData());
                    }
                });

                holder.setOnClickListener(R.id.iv_advice_right_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves back one record, stopping at 0.
                        if (currentIndex > 0) {
                            currentIndex--;
                        }
                        updateArrowAlpha(leftArrow, rightArrow);

                        holder.setText(R.id.tv_advice_date, executes.get(currentIndex).getDate());
                        adapter.setNewData(executes.get(currentIndex).getData());
                    }
                });
            }
        } else {
            // With no records, both the header and the list are hidden, leaving only description
            // and doctor name.
            holder.setGone(R.id.ll_item_advice_header, false);
            holder.setGone(R.id.rv_advice, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        // The view type decides whether the item is treated as a parent bean or a child, and other
        // types are left unbound.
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

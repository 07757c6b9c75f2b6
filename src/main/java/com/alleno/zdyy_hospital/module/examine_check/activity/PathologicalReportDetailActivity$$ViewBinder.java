/*
 * Connects each view field of PathologicalReportDetailActivity to its view in the layout, and
 * clears those fields again. bind looks up every id with findRequiredView, which fails with the
 * quoted description when the view is absent. castView then casts the view to the field's type.
 * The tv_pdf view is both stored as mTvPdf and given a click listener that forwards to
 * target.onClick. unbind sets every bound field back to null, so bind must run before the activity
 * reads any of them.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

/**
 * The type parameter lets the same binder fill the detail activity or any subclass of it.
 */
public class PathologicalReportDetailActivity$$ViewBinder<T extends PathologicalReportDetailActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The description string is used only in failure messages. The id is repeated for castView so
    // that a view of the wrong type also reports which id it came from.
    target.mTvTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'"));
    target.mTvDoctorName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_doctor_name, "field 'mTvDoctorName'"), R.id.tv_doctor_name, "field 'mTvDoctorName'"));
    target.mTvPrintState = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_print_state, "field 'mTvPrintState'"), R.id.tv_print_state, "field 'mTvPrintState'"));
    target.mTvGatherTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_gather_time, "field 'mTvGatherTime'"), R.id.tv_gather_time, "field 'mTvGatherTime'"));
    target.mTvDetail = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_detail, "field 'mTvDetail'"), R.id.tv_detail, "field 'mTvDetail'"));
    target.mTvTips = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'"), R.id.tv_tips, "field 'mTvTips'"));
    target.mTvRoom = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_room, "field 'mTvRoom'"), R.id.tv_room, "field 'mTvRoom'"));
    target.mTvCheckDoctorName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_check_doctor_name, "field 'mTvCheckDoctorName'"), R.id.tv_check_doctor_name, "field 'mTvCheckDoctorName'"));
    target.mTvApplyDoctorName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_apply_doctor_name, "field 'mTvApplyDoctorName'"), R.id.tv_apply_doctor_name, "field 'mTvApplyDoctorName'"));
    target.mFlRoot = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_root, "field 'mFlRoot'"), R.id.fl_root, "field 'mFlRoot'"));
    // The view is kept in a local because the same view also receives the click listener below.
    // Its description names both the field and the method.
    View view = (View)finder.findRequiredView(source, R.id.tv_pdf, "field 'mTvPdf' and method 'onClick'");
    target.mTvPdf = ((TextView)finder.castView(view, R.id.tv_pdf, "field 'mTvPdf'"));
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap opens the PDF screen once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        // The clicked view is passed on, so the activity's switch on its id selects the tv_pdf
        // branch.
        target.onClick(v);
      }
    });
    target.mLlPdf = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_pdf, "field 'mLlPdf'"), R.id.ll_pdf, "field 'mLlPdf'"));
    target.mScrollView = ((ScrollView)finder.castView((View)finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'"));
    target.tvError = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_error, "field 'tvError'"), R.id.tv_error, "field 'tvError'"));
  }
  
  @Override
  public void unbind(T target)
  {
    // Clears the same fourteen fields that bind assigned, dropping the activity's references to
    // the view tree.
    target.mTvTime = null;
    target.mTvDoctorName = null;
    target.mTvPrintState = null;
    target.mTvGatherTime = null;
    target.mTvDetail = null;
    target.mTvTips = null;
    target.mTvRoom = null;
    target.mTvCheckDoctorName = null;
    target.mTvApplyDoctorName = null;
    target.mFlRoot = null;
    target.mTvPdf = null;
    target.mLlPdf = null;
    target.mScrollView = null;
    target.tvError = null;
  }
}

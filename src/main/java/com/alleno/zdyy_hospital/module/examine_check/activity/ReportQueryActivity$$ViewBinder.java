/*
 * Wires the two query entries of ReportQueryActivity, ll_check_query and ll_examine_query, to its
 * onViewClicked through debouncing click listeners. No fields are bound, so unbind has nothing to
 * clear.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class ReportQueryActivity$$ViewBinder<T extends ReportQueryActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    ((View)finder.findRequiredView(source, R.id.ll_check_query, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // Both listeners pass the clicked view, so onViewClicked tells the two entries apart by
        // id.
        target.onViewClicked(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.ll_examine_query, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
  }
  
  @Override
  public void unbind(T target) {}
}

/*
 * Looks up the three views the detail list screen needs in the given source and assigns them to
 * the target's fields; unbind later sets those same fields back to null.
 */
package com.alleno.zdyy_hospital.module.main.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class FunDetailListActivity$$ViewBinder<T extends FunDetailListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the id is absent; castView then casts
    // the found view to the field's declared type.
    view = (View) finder.findRequiredView(source, R.id.rcvMainOp, "field 'rcvMainOp'");
    target.rcvMainOp = finder.castView(view, R.id.rcvMainOp, "field 'rcvMainOp'");
    view = (View) finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
    view = (View) finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tv_error, "field 'tvError'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these references lets the target stop holding its views once binding is undone.
    target.rcvMainOp = null;
    target.llRoot = null;
    target.tvError = null;
  }
}

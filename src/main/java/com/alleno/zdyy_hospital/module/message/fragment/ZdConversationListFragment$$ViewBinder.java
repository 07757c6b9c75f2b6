/*
 * Binds the fragment's swipe-refresh layout and content frame from the inflated view, and clears
 * both on unbind so the fragment holds no views once its view is destroyed.
 */
package com.alleno.zdyy_hospital.module.message.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class ZdConversationListFragment$$ViewBinder<T extends com.alleno.zdyy_hospital.module.message.fragment.ZdConversationListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent, using the quoted field name in its message, and
    // castView then casts the view to the field's type.
    target.srl = finder.castView((View) finder.findRequiredView(source, R.id.srl, "field 'srl'"), R.id.srl, "field 'srl'");
    target.container = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.srl = null;
    target.container = null;
  }
}

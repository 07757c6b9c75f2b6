/*
 * Finds the search screen's three views in the given source, stores them in the target activity's
 * fields, and sends clicks on the search and back icons to target.onClick. ButterKnife.bind(this)
 * in the activity calls bind. ButterKnife.unbind clears the same three fields through unbind.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.widget.CleanableEditText;

public class SearchPatientAcitivity$$ViewBinder<T extends SearchPatientAcitivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error if the id is missing from the layout. The
        // description string names the field and click method for that error message.
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        // The debouncing listener keeps rapid repeated taps from each reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSearchInHospitalNo = finder.castView(finder.findRequiredView(source, R.id.tv_search_in_hospital_no, "field 'tvSearchInHospitalNo'"), R.id.tv_search_in_hospital_no, "field 'tvSearchInHospitalNo'");
    }

    /**
     * Nulling the fields drops the activity's references to its views once onDestroy has unbound
     * it.
     */
    @Override
    public void unbind(T target) {
        target.ivSearch = null;
        target.ivLeft = null;
        target.tvSearchInHospitalNo = null;
    }
}

/*
 * Wires OperationRecordDetailActivity to its layout: five text views are looked up by id, cast and
 * stored in the activity's fields, and the PDF text view also gets a click listener that forwards
 * to the activity's onClick. unbind clears the six fields.
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class OperationRecordDetailActivity$$ViewBinder<T extends OperationRecordDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when an id is missing from the layout, so once bind returns none
        // of these fields is null.
        target.mTvTime = (TextView) finder.castView((finder.findRequiredView(source, R.id.tv_time,"field 'mTvTime'")),R.id.tv_time,"field 'mTvTime'");
        target.mTvOperationName = (TextView) finder.castView((finder.findRequiredView(source, R.id.tv_operation_name,"field 'mTvOperationName'")),R.id.tv_operation_name,"field 'mTvOperationName'");
        target.mTvOperationStartTime = (TextView) finder.castView((finder.findRequiredView(source, R.id.tv_operation_start_time,"field 'mTvOperationStartTime'")),R.id.tv_operation_start_time,"field 'mTvOperationStartTime'");
        target.mTvNarcosisWay = (TextView) finder.castView((finder.findRequiredView(source, R.id.tv_narcosis_way,"field 'mTvNarcosisWay'")),R.id.tv_narcosis_way,"field 'mTvNarcosisWay'");
        target.mTvOperationProcess = (TextView) finder.castView((finder.findRequiredView(source, R.id.tv_operation_process,"field 'mTvOperationProcess'")),R.id.tv_operation_process,"field 'mTvOperationProcess'");

        // tv_pdf is looked up once and used for both the field and the listener; the description
        // names both uses so a failed lookup reports each.
        View  view = finder.findRequiredView(source, R.id.tv_pdf,"field 'mTvPdf' and method 'onClick'");
        target.mTvPdf = (TextView) finder.castView(view,R.id.tv_pdf,"field 'mTvPdf'");
        // The debouncing listener drops clicks that arrive right after one it accepted, so a quick
        // double tap opens the PDF screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvTime = null;
        target.mTvOperationName = null;
        target.mTvOperationStartTime = null;
        target.mTvNarcosisWay = null;
        target.mTvOperationProcess = null;
        target.mTvPdf = null;
    }
}

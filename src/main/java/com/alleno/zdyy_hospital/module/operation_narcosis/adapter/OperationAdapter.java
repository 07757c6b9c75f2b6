/*
 * Adapter for Operation rows on a given layout. Its convert body is empty, so each row shows the
 * layout as inflated and the Operation item is not read.
 */
package com.alleno.zdyy_hospital.module.operation_narcosis.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.operation_narcosis.model.Operation;

import java.util.List;

public class OperationAdapter extends BaseRecyclerAdapter<Operation> {

    public OperationAdapter(int layoutResId, List<Operation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Operation item) {

    }
}

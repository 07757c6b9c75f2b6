/*
 * Provides one page of the surgery screen as a refreshable list, built on
 * BaseNewRefreshListFragment. getPageSource returns an OperationAdapter on item_list_narcosis that
 * starts with ten default Operation items. load and onItemClick have empty bodies, so the rows
 * shown are those ten items.
 */
package com.alleno.zdyy_hospital.module.operation_narcosis.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListFragment;
import com.alleno.zdyy_hospital.layout.DividerItemDecoration;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.operation_narcosis.adapter.OperationAdapter;
import com.alleno.zdyy_hospital.module.operation_narcosis.model.Operation;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

public class OperationFragment extends BaseNewRefreshListFragment<Operation, Operation> {

    /**
     * Each call builds a new list of ten default-constructed Operation objects and a new adapter
     * over them.
     */
    @Override
    public BaseRecyclerAdapter<Operation> getPageSource() {
        List<Operation> operations = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            operations.add(new Operation());
        }

        return new OperationAdapter(R.layout.item_list_narcosis, operations);
    }

    @Override
    public List<Operation> convert(List<Operation> newData) {
        return null;
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<Operation>>> callback) {
        
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // getActivity() is the context for the decoration, so this needs the fragment to be
        // attached to its activity when it is called. The colour #f6f6f6 is passed together with
        // the numeric arguments as given.
        return new DividerItemDecoration(getActivity(), 10, Color.parseColor("#f6f6f6"), 1, 0);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

    }
}

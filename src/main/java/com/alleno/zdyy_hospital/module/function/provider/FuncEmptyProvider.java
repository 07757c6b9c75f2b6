/*
 * Renders a placeholder row for FuncEmpty items. The adapter inflates item_func_empty through
 * onCreateViewHolder and inflateHolder, and binding changes nothing because the row has no
 * data-driven views.
 */
package com.alleno.zdyy_hospital.module.function.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.function.model.FuncEmpty;

import me.drakeet.multitype.ItemViewBinder;

public class FuncEmptyProvider extends ItemViewBinder {

    @NonNull
    protected EmptyHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        View layout = inflater.inflate(R.layout.item_func_empty, group, false);
        return new EmptyHolder(layout);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindItem((EmptyHolder) holder, (FuncEmpty) o);
    }

    /**
     * The body is empty: the row's appearance comes entirely from its layout, so nothing needs
     * resetting when a holder is recycled.
     */
    protected void bindItem(@NonNull EmptyHolder holder, @NonNull FuncEmpty item) {
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                @NonNull ViewGroup viewGroup) {
        return inflateHolder(layoutInflater, viewGroup);
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View v) {
            super(v);
        }
    }
}

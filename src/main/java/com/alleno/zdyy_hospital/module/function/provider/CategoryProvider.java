/*
 * Renders a category heading row in a multi-type RecyclerView list. The adapter calls
 * onCreateViewHolder, which inflates the title layout through inflateHolder. It then calls
 * onBindViewHolder, which casts the item to Category and fills the title, so the binder must only
 * be registered for Category items or the cast fails.
 */
package com.alleno.zdyy_hospital.module.function.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.function.model.Category;

import me.drakeet.multitype.ItemViewBinder;

public class CategoryProvider extends ItemViewBinder {

    @NonNull
    protected TitleHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        View layout = inflater.inflate(R.layout.item_func_title, group, false);
        return new TitleHolder(layout);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindItem((TitleHolder) holder, (Category) o);
    }

    protected void bindItem(@NonNull TitleHolder holder, @NonNull Category item) {
        int position = holder.getAdapterPosition();
        holder.tvTitle.setText(item.getName());
        // The spacer is hidden for the heading at adapter position 0 and shown everywhere else.
        // For example, a heading at position 0 gets GONE and one at position 5 gets VISIBLE. Both
        // branches set visibility, so a recycled holder never keeps its previous state.
        holder.emptyView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                @NonNull ViewGroup viewGroup) {
        return inflateHolder(layoutInflater, viewGroup);
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        View emptyView;

        public TitleHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(io.rong.imkit.R.id.tv_title);
            emptyView = v.findViewById(R.id.v_empty);
        }
    }
}

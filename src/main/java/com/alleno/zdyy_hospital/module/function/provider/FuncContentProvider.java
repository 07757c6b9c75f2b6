/*
 * Renders one function tile (name, icon, optional delete or add badge) in a multi-type list and
 * launches the function when it is tapped. bindItem sets the tile's look from the item's type tag,
 * then wires two click paths. A tap on the tile opens the function through openFunction when no
 * badge is showing, and a tap on the badge reports the holder's position to the registered
 * ItemClickListener. openFunction fills the launch Bundle and either opens the web screen directly
 * or routes through the gesture-lock screen, depending on show_lock and whether a lock pattern is
 * saved.
 */
package com.alleno.zdyy_hospital.module.function.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.aspectj.IAspectj;
import com.alleno.zdyy_hospital.module.function.model.FuncItem;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.utils.DensityUtils;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.widget.MessageDialog;

import me.drakeet.multitype.ItemViewBinder;

public class FuncContentProvider extends ItemViewBinder implements IAspectj {
    /**
     * Receives badge taps; when it is null, badge taps do nothing.
     */
    private ItemClickListener itemClickListener;

    @NonNull
    protected FuncViewHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        View layout = inflater.inflate(R.layout.item_function_card, group, false);
        return new FuncViewHolder(layout);
    }

    /**
     * Returns this so the call can be chained.
     */
    public FuncContentProvider setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Adds target_url to the caller's own bundle before branching, so every path below carries it.
     * The bundle is expected to hold show_lock and activity_params as built in bindItem.
     */
    public void openFunction(final Context context, final Bundle bundle) {
        bundle.putString("target_url", "/hybrid/web_activity");
        // The saved gesture pattern, or an empty string when none is stored; emptiness decides
        // whether setup is offered.
        String pattern = (String) SharedPrefsUtils.get(context, "lock", "");
        // Secure functions go through the gesture lock first
        if (bundle.getBoolean("show_lock")) {
            if (TextUtils.isEmpty(pattern)) {
                MessageDialog dialog = new MessageDialog(context);
                // With no pattern yet, the user is asked whether to set one. One button leads to
                // setup and the other opens the function without a lock.
                dialog.setMessage("是否需要设置手势密码?").setTitle("提示").setMessageGravity("center").setPositiveButton("去设置", new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, View v) {
                        dialog.dismiss();
                        // This fresh bundle shadows the outer one, so the setup screen receives
                        // only is_setting and none of the function's launch data. The function is
                        // not opened on this path.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_setting", true);
                        RouteHelper.navigateWithBundle("/setting/pattern_lock", bundle);
                    }
                }).setNegativeButton("暂不需要", new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, View v) {
                        dialog.dismiss();
                        try {
                            // Uses the outer bundle captured by openFunction, so the function
                            // opens with its url even though no lock is configured.
                            MDTWebActivity.startWithBundle(context, bundle);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }).show(true);
            } else {
                // When a pattern exists, the whole launch bundle, including target_url and
                // activity_params, is handed to the lock route.
                RouteHelper.navigateWithBundle("/setting/pattern_lock", bundle);
            }
        } else {
            MDTWebActivity.startWithBundle(context, bundle);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindItem((FuncViewHolder) holder, (FuncItem) o);
    }

    protected void bindItem(@NonNull final FuncViewHolder holder, @NonNull final FuncItem item) {
        final Context context = holder.itemView.getContext();
        holder.tvName.setText(item.getName());
        ImageLoader.getInstance().load(context, holder.ivIcon, item.getIcon());
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) holder.rlContent.getLayoutParams();
        // DELETE and ADD tiles get a 5dp inset on every side, and all other tiles reset to zero so
        // a recycled view does not keep an earlier inset. The cast requires rlContent to sit
        // inside a LinearLayout.
        if (item.getIcTypeTag() == FuncItem.DELETE || item.getIcTypeTag() == FuncItem.ADD) {
            int margin = DensityUtils.dp2px(context, 5.0F);
            contentParams.setMargins(margin, margin, margin, margin);
        } else {
            contentParams.setMargins(0, 0, 0, 0);
        }
        holder.rlContent.setLayoutParams(contentParams);
        // The badge image follows the type tag and is hidden otherwise. Its visibility is also
        // what the tile click handler checks.
        if (item.getIcTypeTag() == FuncItem.DELETE) {
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivEdit.setImageResource(R.drawable.func_delete);
        } else if (item.getIcTypeTag() == FuncItem.ADD) {
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivEdit.setImageResource(R.drawable.func_add);
        } else {
            holder.ivEdit.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible badge means the tile shows an add or delete badge, so a tap on the
                // tile itself does nothing.
                if (holder.ivEdit.getVisibility() == View.GONE) {
                    // The checks run in order. A null or empty home_url shows a toast before state
                    // is looked at, then state 0 shows a different toast; only items passing both
                    // are opened.
                    if (TextUtils.isEmpty(item.getHome_url())) {
                        Toast.makeText(context, "正在建设中，敬请期待", Toast.LENGTH_SHORT).show();
                    } else if (item.getState() == 0) {
                        Toast.makeText(context, "该功能未启用", Toast.LENGTH_SHORT).show();
                    } else {
                        Bundle bundle = new Bundle();
                        // A secure value of 1 requests the gesture lock, and any other value opens
                        // the function directly.
                        bundle.putBoolean("show_lock", item.getSecure() == 1 ? true : false);
                        bundle.putSerializable("activity_params", new HybridActivityParams().setUrl(item.getHome_url()));
                        openFunction(context, bundle);
                    }
                }
            }
        });
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time, not bind time, so it follows moves made
                    // after binding. RecyclerView reports NO_POSITION (-1) if the holder is no
                    // longer bound.
                    itemClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                @NonNull ViewGroup viewGroup) {
        return inflateHolder(layoutInflater, viewGroup);
    }

    /**
     * Callback for badge taps, given the adapter position at the moment of the tap.
     */
    public interface ItemClickListener {

        void onClick(View view, int position);

    }

    public class FuncViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivIcon;
        ImageView ivEdit;
        View llContainer;
        RelativeLayout rlContent;

        public FuncViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            ivIcon = (ImageView) v.findViewById(R.id.iv_func_icon);
            ivEdit = (ImageView) v.findViewById(R.id.iv_edit);
            llContainer = v.findViewById(R.id.ll_item_container);
            rlContent = (RelativeLayout) v.findViewById(R.id.rl_item_content);
        }
    }
}

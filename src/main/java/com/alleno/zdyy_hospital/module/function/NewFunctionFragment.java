/*
 * Shows a pull-to-refresh grid of function apps fetched from the server: an optional common-apps
 * section followed by each group's title and apps. initAllView builds the adapter, span rules,
 * drag helper and click handling, then starts a refresh that loadFunctionMenu answers by
 * rebuilding items and commonApps. The title-bar button toggles edit mode, where taps add or
 * remove common apps, up to nine, and common apps can be dragged to reorder. items and commonApps
 * hold the same common entries in the same order, commonApps index i sitting at items index i + 1
 * behind the section title, and leaving edit mode posts that order to the server.
 */
package com.alleno.zdyy_hospital.module.function;

import android.app.Service;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.receiver.NetStateReceiver;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleFragment;
import com.alleno.zdyy_hospital.module.function.api.FuncMenuApi;
import com.alleno.zdyy_hospital.module.function.model.Category;
import com.alleno.zdyy_hospital.module.function.model.CommonApps;
import com.alleno.zdyy_hospital.module.function.model.FuncEmpty;
import com.alleno.zdyy_hospital.module.function.model.FuncItem;
import com.alleno.zdyy_hospital.module.function.model.FuncMenuBean;
import com.alleno.zdyy_hospital.module.function.provider.CategoryProvider;
import com.alleno.zdyy_hospital.module.function.provider.FuncContentProvider;
import com.alleno.zdyy_hospital.module.function.provider.FuncEmptyProvider;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewFunctionFragment extends BaseTitleFragment {
    @Bind(R.id.recent_view)
    RecyclerView recentView;
    @Bind(R.id.all_view)
    XRecyclerView allView;
    /**
     * Flat row list behind the adapter: Category titles, FuncItem apps and, only at index 0, a
     * FuncEmpty placeholder; each adapter position is its index plus headerCount.
     */
    private Items items;
    private MultiTypeAdapter adapter;
    private FuncContentProvider contentProvider;
    /**
     * Gates dragging: getMovementFlags grants no movement while this is false.
     */
    private boolean editMode = false;
    /**
     * Rows the XRecyclerView puts before items, so adapter position p maps to items index p - 1
     * and the header at position 0 maps to -1.
     */
    private int headerCount = 1;
    /**
     * Mirrors the title button's label for getEditButtonText; the click handler in initData
     * updates both together.
     */
    private String editButtonText = "编辑";
    /**
     * Holds the same FuncItem objects as the rows after the common title in items, in display
     * order, and is what exitEditMode uploads; it may be null.
     */
    List<FuncItem> commonApps;//常用应用

    //拖动排序的实现
    ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {
        //返回可拖动的方向，只有编辑状态下的常用应用可拖动
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            Log.d("func", "movementflags");
            int flags = 0;

            // For the header this is -1, so the header check below must come before any items
            // lookup.
            int curPos = viewHolder.getAdapterPosition() - headerCount;
            //刷新头不可拖动
            if (viewHolder.getAdapterPosition() == headerCount - 1) {
                flags = makeMovementFlags(0, 0);
                return flags;
            }
            if (editMode) {
                if (!(items.get(curPos) instanceof FuncItem)) {
                    flags = makeMovementFlags(0, 0);
                } else {
                    // Only rows of the common section qualify, and a 40 ms vibration signals the
                    // grab.
                    if (((FuncItem) items.get(curPos)).getCategory().equals("常用")) {
                        ((Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE)).vibrate(40);
                        //网格视图一个方向为：LEFT,RIGHT,UP,DOWN同时存在的组合模式
                        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                            // allView uses a GridLayoutManager, so this branch applies and common
                            // apps move in all four directions; swipe flags of 0 keep swiping off.
                            flags = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                        } else {
                            flags = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                        }
                    } else {
                        flags = makeMovementFlags(0, 0);
                    }
                }
            } else {
                flags = makeMovementFlags(0, 0);
            }
            return flags;
        }

        //交换常用应用的位置
        @Override
        public boolean onMove(RecyclerView recyclerView,
                         RecyclerView.ViewHolder srcVH, RecyclerView.ViewHolder tarVH) {

            //表头位置不处理
            if (srcVH.getAdapterPosition() == headerCount - 1) return false;
            // Both header checks run on raw adapter positions before srcPos and tarPos are turned
            // into items indexes.
            int srcPos = srcVH.getAdapterPosition() - headerCount;
            int tarPos = tarVH.getAdapterPosition();
            if (tarPos == headerCount - 1) return false;
            tarPos = tarPos - headerCount;
            //目标不是常用应用时不交换
            if (!(items.get(tarPos) instanceof FuncItem))
                return false;
            // Drops are limited to the common section, so the step-by-step swaps below stay inside
            // it.
            if (!((FuncItem) items.get(tarPos)).getCategory().equals("常用"))
                return false;
            // Moves the dragged row one step at a time so rows in between slide along; commonApps
            // is swapped one lower because items index 0 is the common title. Example: items 1 to
            // 3 swaps items (1,2),(2,3) and commonApps (0,1),(1,2); items 3 to 1 swaps items
            // (3,2),(2,1) and commonApps (2,1),(1,0).
            if (srcPos < tarPos) {
                for (int i = srcPos; i < tarPos; i++) {
                    Collections.swap(items, i, i + 1);
                    //同步常用应用列表
                    Collections.swap(commonApps, i - 1, i);
                }
            } else {
                for (int i = srcPos; i > tarPos; i--) {
                    Collections.swap(items, i, i - 1);
                    //同步常用应用列表
                    Collections.swap(commonApps, i - 1, i - 2);
                }
            }
            // The list shifts the adapter's own positions past its refresh header itself.
            adapter.notifyItemMoved(srcPos, tarPos);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        //拖动结束后刷新列表
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Rebinds every row from items once the drag ends, so the views match the reordered
            // lists.
            adapter.notifyDataSetChanged();
        }
    };

    //初始化 adapter,layoutmanager以及加入一些监听方法
    private void initAllView() {
        // A fresh Items list and adapter are made on each call; the callbacks and listeners read
        // them through the fields.
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        //register the item type in adapter
        adapter.register(FuncEmpty.class, new FuncEmptyProvider());
        adapter.register(Category.class, new CategoryProvider());
        // contentProvider is kept so its click listener can be set further down.
        adapter.register(FuncItem.class, contentProvider = new FuncContentProvider());
        //设置3列的gridlayoutmanager
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 3);
        //首项和分类标题占满3列
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The refresh header, the first row and Category titles span all 3 columns. App
                // rows take one cell each. Positions count the refresh header, items do not.
                int index = position - headerCount;
                // The short-circuit keeps items.get away from index -1. Example: position 0
                // (header, index -1) and position 1 (index 0, the common title or placeholder) get
                // 3, while position 2 with a FuncItem at index 1 gets 1.
                return index > 0 && !(items.get(index) instanceof Category) ? 1 : 3;
            }
        });

        //和RecyclerView进行绑定,实现拖动以及一些动画
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        // Drags on allView now go through itemTouchCallback, which allows them only in edit mode.
        itemTouchHelper.attachToRecyclerView(allView);

        allView.setAdapter(adapter);
        allView.setLayoutManager(layoutManager);
        allView.setRefreshProgressStyle(7);
        //禁用上拉
        allView.setLoadingMoreEnabled(false);
        //下拉箭头图标
        allView.setArrowImageView(R.drawable.iconfont_downgrey);
        // This listener must be set before allView.refresh() at the end of this method, which
        // starts the first load through onRefresh.
        allView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新时获取数据
                loadFunctionMenu();
            }

            @Override
            public void onLoadMore() {
                //上拉，不触发
            }
        });

        //增加 ItemClickListener，实现添加或者删除常用应用
        contentProvider.setItemClickListener(new FuncContentProvider.ItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                int curPos = position - headerCount;
                // The listener belongs to the provider registered for FuncItem, so the row at
                // curPos is cast to FuncItem.
                FuncItem curItem = (FuncItem) (items.get(curPos));

                // DELETE marks apps held in commonApps and ADD marks apps that can be added.
                // exitEditMode sets NORMAL on every app.
                if (curItem.getIcTypeTag() == FuncItem.DELETE) {
                    //删除常用应用
                    commonApps.remove(curItem);
                    // remove(Object) drops the first equal entry, which lies in the common section
                    // since it precedes every group, whether the tap was on the common entry or
                    // its group twin; indexOf then finds the remaining equal entry in a group and
                    // marks it addable again.
                    items.remove(curItem);

                    int tarPos = items.indexOf(curItem);
                    if (tarPos != -1) {
                        ((FuncItem) (items.get(tarPos))).setIcTypeTag(FuncItem.ADD);
                    }
                    // With the last common app gone, index 0 still holds the common title and is
                    // swapped for the placeholder, so the top row stays in edit mode.
                    if (commonApps.size() == 0) {
                        items.remove(0);
                        items.add(0, new FuncEmpty());
                    }
                } else if (curItem.getIcTypeTag() == FuncItem.ADD) {
                    if (commonApps == null) {
                        commonApps = new ArrayList<>();
                    }
                    // The cap is checked before any change, so a tenth add leaves both lists
                    // untouched.
                    if (commonApps.size() >= 9) {
                        showToast("常用最多可添加9个");
                        return;
                    }
                    // In edit mode an empty common section shows the placeholder at index 0; it
                    // becomes the common title before the first app goes in.
                    if (commonApps.size() == 0) {
                        items.remove(0);
                        items.add(0, new Category("常用"));
                    }
                    curItem.setIcTypeTag(FuncItem.DELETE);
                    // The group entry stays in place with a delete mark, and a copy given the
                    // common category is what joins the section.
                    FuncItem newItem = curItem.copy().setCategory("常用");
                    //添加应用到常用
                    commonApps.add(newItem);
                    // Index commonApps.size() is the slot right after the last common app, since
                    // the title sits at 0. Example: with two common apps at items 1 and 2, the
                    // third is inserted at 3.
                    items.add(commonApps.size(), newItem);
                }
                adapter.notifyDataSetChanged();
            }
        });

        allView.refresh();
    }

    //设置 items并更新数据,刷新结束时结束动画
    private void loadFunctionMenu() {
        ServiceFactory.create(FuncMenuApi.class).getMenu().enqueue(new BaseCallback<HttpResultNew<FuncMenuBean>>() {
            @Override
            public void onSuccess(HttpResultNew<FuncMenuBean> response) {
                // allView is null once the views are unbound, so a response arriving after that
                // touches nothing.
                if (allView != null) {
                    FuncMenuBean data = response.getData();
                    if (data != null) {

                        //增加常用标题项
                        if (commonApps != null) {
                            commonApps.clear();
                        }
                        // Rows are rebuilt from scratch: the common title and apps, given the
                        // common category so they can be dragged, then each group's title and
                        // apps; with null data the old rows stay and only the refresh ends.
                        items.clear();
                        commonApps = data.getCommon_apps();
                        if (commonApps != null && commonApps.size() > 0) {
                            items.add(new Category("常用"));
                            for (FuncItem item : commonApps) {
                                item.setCategory("常用");
                                items.add(item);
                            }
                        }
                        List<FuncMenuBean.FuncMenu> entries = data.getApp_groups();
                        if (entries != null) {
                            for (FuncMenuBean.FuncMenu entry : entries) {
                                items.add(new Category(entry.getGroup_name()));
                                items.addAll(entry.getApps());
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    allView.refreshComplete();
                }
            }

            @Override
            public void onError(TxException e) {
                // Errors only end the refresh animation; the rows shown before stay.
                if (allView != null) {
                    allView.refreshComplete();
                }
            }
        });
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("职能");
    }

    @Override
    protected void onNetStateChanged(int netState) {
        // Reloads after the network comes back, only while the views are bound.
        if (netState == NetStateReceiver.NET_RECONNECTED && allView != null) {
            allView.refresh();
        }
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_function_new;
    }

    @Override
    public void initViews() {
        leftIcon.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
        // Runs after the title button is set up; initAllView ends by starting the first load.
        initAllView();
    }

    @Override
    public void initData() {
        //进入编辑状态
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read from the button label, so the label must stay in step with
                // editMode.
                if ("编辑".equals(rightText.getText())) {
                    rightText.setText("完成");
                    editButtonText = "完成";
                    enterEditMode();
                } else {
                    rightText.setText("编辑");
                    editButtonText = "编辑";
                    exitEditMode();
                }
            }
        });
    }

    public String getEditButtonText() {
        return editButtonText;
    }

    //点击编辑键时，进入编辑状态
    public void enterEditMode() {
        editMode = true;
        // Pull-to-refresh is off while editing, so a pulled reload cannot rebuild items mid-edit.
        allView.setPullRefreshEnabled(false);
        //是否有常用应用
        if (commonApps == null || commonApps.size() == 0) {
            // The placeholder gives an empty common section a top row to add into; exitEditMode
            // removes it.
            items.add(0, new FuncEmpty());

        } else if (commonApps != null && commonApps.size() > 0) {
            for (FuncItem item : commonApps) {
                item.setIcTypeTag(FuncItem.DELETE);
            }
        }
        for (Object i : items) {
            if (i instanceof FuncItem) {
                // Membership uses indexOf, so a group entry equal to a common app is also tagged
                // DELETE.
                if ((commonApps == null || commonApps.indexOf(i) == -1))
                    ((FuncItem) i).setIcTypeTag(FuncItem.ADD);
                else
                    ((FuncItem) i).setIcTypeTag(FuncItem.DELETE);
            }
        }
        //刷新
        adapter.notifyDataSetChanged();
        //修改背景色
        allView.setBackgroundColor(Color.parseColor("#f4f4f4"));
    }

    //点击完成键时，退出编辑状态,并将数据传到服务器
    public void exitEditMode() {
        // Edit mode and pull-to-refresh are restored first, without waiting on the upload below.
        editMode = false;
        allView.setPullRefreshEnabled(true);
        //移除空占位，并隐藏图标的加减号
        if (items.get(0) instanceof FuncEmpty)
            items.remove(0);

        // Common apps get the common category again so they stay draggable next time; every
        // FuncItem row is then reset to NORMAL.
        if (commonApps != null && commonApps.size() > 0) {
            for (FuncItem item : commonApps) {
                item.setIcTypeTag(FuncItem.NORMAL).setCategory("常用");
            }
        }
        for (Object i : items) {
            if (i instanceof FuncItem) {
                ((FuncItem) i).setIcTypeTag(FuncItem.NORMAL);
            }
        }
        //刷新
        adapter.notifyDataSetChanged();
        //修改背景色
        allView.setBackgroundColor(Color.WHITE);

        //传送数据到服务器
        FuncMenuApi funcMenuApi = ServiceFactory.create(FuncMenuApi.class);
        // Ranks are 1-based and follow the current commonApps order. Example: [A, B] becomes (A's
        // id, 1) and (B's id, 2); with no common apps an empty list is still sent.
        List<CommonApps> appList = new ArrayList<>();
        if (commonApps != null) {
            for (int j = 0; j < commonApps.size(); j++) {
                appList.add(new CommonApps(commonApps.get(j).getId(), j + 1));
            }
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(appList));
        funcMenuApi.updateCommonApps(body).enqueue(new BaseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew httpResultNew) {
                // A response code of 0 counts as success; any other code reports failure.
                showToast(httpResultNew.getCode() == 0 ? "更新成功" : "更新失败");
            }

            // Failures show a toast, and the local order stays as edited.
            @Override
            public void onError(TxException e) {
                showToast("更新失败");
            }
        });
    }
}

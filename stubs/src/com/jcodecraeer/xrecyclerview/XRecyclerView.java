// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, the app's customised build), which no
// registry serves: a RecyclerView that wraps the adapter set on it with a pull-to-refresh header row
// (position 0), an optional single header row (position 1, addSingleHeaderView) and a load-more footer.
// Pulling down at the top past the threshold, or refresh(), calls LoadingListener.onRefresh();
// scrolling to the end with load-more enabled calls onLoadMore(). refreshComplete(),
// loadMoreComplete() and setNoMore() reset the header and footer. Views are built in code.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_SINGLE_HEADER = -10002;
    private static final int TYPE_FOOTER = -10003;
    private static final float DRAG_RATE = 2f;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Told when a pull or refresh starts and when the refresh has finished (header back to idle). */
    public interface PullRefreshListener {
        void onRefreshStart();

        void onRefreshComplete();
    }

    private final RefreshHeader refreshHeader;
    private final FrameLayout singleHeader;
    private final LoadingFooter footer;
    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;
    private final AdapterDataObserver dataObserver = new DataObserver();

    private LoadingListener loadingListener;
    private PullRefreshListener pullRefreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private boolean pulling;
    private int refreshProgressStyle;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        singleHeader = new FrameLayout(context);
        singleHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer = new LoadingFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefresh(PullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Style of the refresh progress indicator; the stand-in draws a plain ProgressBar for every style. */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        refreshHeader.arrow.setImageResource(resId);
    }

    /** Shows the refreshing header and asks the LoadingListener to refresh. */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        pulling = false;
        refreshHeader.setState(RefreshHeader.STATE_DONE);
        // The header drops to zero at once, so the done text is never seen; XRecyclerView's header
        // shows it briefly, then animates back.
        refreshHeader.setVisibleHeight(0);
        if (pullRefreshListener != null) {
            pullRefreshListener.onRefreshComplete();
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footer.setState(noMore ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_IDLE);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        footer.setState(noMore ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_IDLE);
    }

    /** Shows this view as the one header row under the refresh header, replacing any earlier one. */
    public void addSingleHeaderView(View view) {
        singleHeader.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            singleHeader.addView(view);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Removes the header row set with addSingleHeaderView. */
    public void removeSingleHeaderView() {
        if (singleHeader.getChildCount() > 0) {
            singleHeader.removeAllViews();
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        adapter.registerAdapterDataObserver(dataObserver);
        wrapAdapter = new WrapAdapter();
        super.setAdapter(wrapAdapter);
    }

    /** The adapter given to setAdapter (not the wrapper around it). */
    @Override
    public Adapter getAdapter() {
        return innerAdapter;
    }

    private int headerCount() {
        return singleHeader.getChildCount() > 0 ? 2 : 1;
    }

    private void startRefresh() {
        refreshing = true;
        refreshHeader.setState(RefreshHeader.STATE_REFRESHING);
        // Set at once; XRecyclerView's header animates up to this height.
        refreshHeader.setVisibleHeight(refreshHeader.refreshingHeight);
        if (pullRefreshListener != null && !pulling) {
            pullRefreshListener.onRefreshStart();
        }
        pulling = false;
        loadingListener.onRefresh();
    }

    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && !refreshing && isOnTop()
                        && (deltaY > 0 || refreshHeader.getVisibleHeight() > 0)) {
                    if (!pulling && deltaY > 0) {
                        pulling = true;
                        if (pullRefreshListener != null) {
                            pullRefreshListener.onRefreshStart();
                        }
                    }
                    refreshHeader.setVisibleHeight(refreshHeader.getVisibleHeight() + (int) (deltaY / DRAG_RATE));
                    refreshHeader.setState(refreshHeader.getVisibleHeight() > refreshHeader.refreshingHeight
                            ? RefreshHeader.STATE_RELEASE_TO_REFRESH : RefreshHeader.STATE_NORMAL);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulling && !refreshing) {
                    if (refreshHeader.getVisibleHeight() > refreshHeader.refreshingHeight && loadingListener != null) {
                        startRefresh();
                    } else {
                        refreshComplete();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore
                || noMore || refreshing || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only a LinearLayoutManager, or a GridLayoutManager since it extends one, can start
        // load-more here. XRecyclerView also handles StaggeredGridLayoutManager, which in this
        // stub never calls onLoadMore.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 1
                && wrapAdapter.getItemCount() > headerCount() + 1) {
            loadingMore = true;
            footer.setState(LoadingFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /** Refresh header, then the single header, then the wrapped adapter's rows, then the footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return headerCount() + innerAdapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        private int innerPosition(int position) {
            int inner = position - headerCount();
            return inner >= 0 && inner < innerAdapter.getItemCount() ? inner : -1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == 1 && headerCount() == 2) {
                return TYPE_SINGLE_HEADER;
            }
            int inner = innerPosition(position);
            return inner >= 0 ? innerAdapter.getItemViewType(inner) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = viewType == TYPE_REFRESH_HEADER ? refreshHeader
                    : viewType == TYPE_SINGLE_HEADER ? singleHeader
                    : viewType == TYPE_FOOTER ? footer : null;
            if (fixed == null) {
                return innerAdapter.onCreateViewHolder(parent, viewType);
            }
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            return new SimpleHolder(fixed);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int inner = innerPosition(position);
            if (inner >= 0) {
                innerAdapter.onBindViewHolder(holder, inner);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int inner = innerPosition(position);
            if (inner >= 0) {
                innerAdapter.onBindViewHolder(holder, inner, payloads);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder)) {
                innerAdapter.onViewRecycled(holder);
            }
        }
    }

    /** Passes the wrapped adapter's changes on, shifted by the header rows. */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeInserted(positionStart + headerCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount());
            }
        }
    }

    private static class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        final ImageView arrow;
        final ProgressBar progressBar;
        final TextView status;
        final int refreshingHeight;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            refreshingHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
            arrow = new ImageView(context);
            progressBar = new ProgressBar(context);
            int size = refreshingHeight * 3 / 5;
            progressBar.setLayoutParams(new LayoutParams(size, size));
            progressBar.setVisibility(GONE);
            status = new TextView(context);
            addView(arrow);
            addView(progressBar);
            addView(status);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            arrow.setVisibility(state == STATE_NORMAL || state == STATE_RELEASE_TO_REFRESH ? VISIBLE : GONE);
            arrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
            progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            status.setText(state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新"
                    : state == STATE_REFRESHING ? "正在刷新..."
                    : state == STATE_DONE ? "刷新完成" : "下拉刷新");
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }
    }

    private static class LoadingFooter extends LinearLayout {
        static final int STATE_IDLE = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_NO_MORE = 2;

        final ProgressBar progressBar;
        final TextView status;

        LoadingFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int height = (int) (50 * context.getResources().getDisplayMetrics().density);
            progressBar = new ProgressBar(context);
            progressBar.setLayoutParams(new LayoutParams(height * 3 / 5, height * 3 / 5));
            status = new TextView(context);
            addView(progressBar);
            addView(status);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            setState(STATE_IDLE);
        }

        void setState(int state) {
            progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            status.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_NO_MORE ? "没有更多了" : "");
            setVisibility(state == STATE_IDLE ? INVISIBLE : VISIBLE);
        }
    }
}

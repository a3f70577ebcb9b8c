/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (2.x API), which no registry here
 * serves: a RecyclerView adapter over a list of items, with one header, an empty view, item clicks
 * and a load-more footer that asks for the next page when it comes into view.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM = 0;
    private static final int HEADER = 1;
    private static final int EMPTY = 2;
    private static final int LOAD_MORE = 3;

    private static final int LOAD_IDLE = 0;
    private static final int LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private int loadState = LOAD_IDLE;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        // Notifies a full data-set change here, where the library notifies only the inserted
        // range.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setEmptyView(View emptyView) {
        mEmptyLayout = new FrameLayout(emptyView.getContext());
        mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * The RecyclerView argument is ignored in this stub; the library also keeps it as the
     * adapter's RecyclerView when it has none.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    /**
     * The last page has come: the footer says so and asks for nothing more.
     */
    public void loadMoreEnd() {
        setLoadState(LOAD_END);
    }

    /**
     * A page has come and more may follow: the footer asks again when it next comes into view.
     */
    public void loadMoreComplete() {
        setLoadState(LOAD_IDLE);
    }

    /**
     * The page failed: a tap on the footer asks again.
     */
    public void loadMoreFail() {
        setLoadState(LOAD_FAIL);
    }

    private void setLoadState(int state) {
        loadState = state;
        if (hasLoadMoreView()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private boolean showsEmptyView() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    private int getHeaderLayoutCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    private boolean hasLoadMoreView() {
        return loadMoreListener != null && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return getHeaderLayoutCount() + 1;
        }
        return getHeaderLayoutCount() + mData.size() + (hasLoadMoreView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER;
        }
        if (showsEmptyView()) {
            return EMPTY;
        }
        return position - getHeaderLayoutCount() < mData.size() ? ITEM : LOAD_MORE;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER:
                return (K) new BaseViewHolder(detach(mHeaderLayout));
            case EMPTY:
                return (K) new BaseViewHolder(detach(mEmptyLayout));
            case LOAD_MORE:
                TextView footer = new TextView(mContext);
                footer.setGravity(Gravity.CENTER);
                footer.setPadding(0, 24, 0, 24);
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footer.setOnClickListener(v -> {
                    if (loadState == LOAD_FAIL) {
                        requestLoadMore((TextView) v);
                    }
                });
                return (K) new BaseViewHolder(footer);
            default:
                // Every holder is a plain BaseViewHolder cast to K, where the library creates the
                // K subclass by reflection, so a custom holder type is never built here.
                final K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
                holder.itemView.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                    if (onItemClickListener != null && position >= 0) {
                        onItemClickListener.onItemClick(this, v, position);
                    }
                });
                return holder;
        }
    }

    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        switch (holder.getItemViewType()) {
            case ITEM:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
            case LOAD_MORE:
                // The footer is a bare TextView with fixed texts, where the library inflates a
                // load-more layout with separate loading, failed and end views.
                TextView footer = (TextView) holder.itemView;
                if (loadState == LOAD_IDLE) {
                    requestLoadMore(footer);
                } else {
                    footer.setText(loadState == LOAD_END ? "没有更多数据了" : loadState == LOAD_FAIL ? "加载失败，点击重试" : "正在加载…");
                }
                break;
            default:
                break;
        }
    }

    private void requestLoadMore(TextView footer) {
        loadState = LOADING;
        footer.setText("正在加载…");
        // Asked after this layout pass, since the answer changes the list.
        footer.post(loadMoreListener::onLoadMoreRequested);
    }
}

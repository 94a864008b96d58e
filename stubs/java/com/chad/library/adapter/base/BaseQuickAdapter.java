// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served): a RecyclerView.Adapter
// over one row layout, with item and child clicks and load-more; only the members the app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** The context of the RecyclerView, set when the first row is created. */
    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private int mPreLoadNumber = 1;
    private boolean mLoadMoreEnabled;
    private boolean mLoading;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(@NonNull BaseViewHolder helper, T item);

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        // Always builds a plain BaseViewHolder cast to K, whereas the library creates the
        // adapter's own K subclass by reflection.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts data rows only; the library's count also includes header, footer, empty and
        // load-more rows.
        return mData.size();
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** Replaces the list and starts load-more afresh. */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnabled = mLoadMoreListener != null;
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, mData.size() - start);
    }

    public void setData(int index, @NonNull T data) {
        mData.set(index, data);
        notifyItemChanged(index);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mLoadMoreEnabled = true;
        mLoading = false;
        if (mRecyclerView != recyclerView) {
            mRecyclerView = recyclerView;
            // Load-more is driven by this scroll listener and shows no footer row, whereas the
            // library triggers it while binding rows and shows a load-more row.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    // the list shows one of the last preLoadNumber rows: ask for the next page once
                    RecyclerView.LayoutManager manager = rv.getLayoutManager();
                    if (!mLoadMoreEnabled || mLoading || rv.getAdapter() != BaseQuickAdapter.this
                            || !(manager instanceof LinearLayoutManager)) {
                        return;
                    }
                    int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (last != RecyclerView.NO_POSITION && last >= getItemCount() - mPreLoadNumber) {
                        mLoading = true;
                        rv.post(new Runnable() {
                            @Override
                            public void run() {
                                mLoadMoreListener.onLoadMoreRequested();
                            }
                        });
                    }
                }
            });
        }
    }

    /** How many rows before the end the next page is asked for (1: when the last row shows). */
    public void setPreLoadNumber(int preLoadNumber) {
        mPreLoadNumber = preLoadNumber;
    }

    /** The page asked for has been added; more may follow. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** The page asked for failed; the next scroll to the end asks for it again. */
    public void loadMoreFail() {
        // Unlike the library, which shows a retry row and waits for it to be tapped, this stub
        // asks again on the next scroll near the end.
        mLoading = false;
    }

    /** There are no more pages: load-more stops until the next setNewData. */
    public void loadMoreEnd(boolean gone) {
        // gone is ignored here; in the library it decides whether the end row is hidden or shown.
        mLoading = false;
        mLoadMoreEnabled = false;
    }

    /** Turns load-more off, then on again after the next layout if the rows overflow the list. */
    public void disableLoadMoreIfNotFullPage() {
        mLoadMoreEnabled = false;
        final RecyclerView recyclerView = mRecyclerView;
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager && mLoadMoreListener != null) {
                    LinearLayoutManager llm = (LinearLayoutManager) manager;
                    mLoadMoreEnabled = llm.findLastCompletelyVisibleItemPosition() + 1 != getItemCount()
                            || llm.findFirstCompletelyVisibleItemPosition() != 0;
                }
            }
        });
        recyclerView.requestLayout();
    }
}

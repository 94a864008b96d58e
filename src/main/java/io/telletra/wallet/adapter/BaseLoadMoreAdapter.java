/*
 * Abstract RecyclerView adapter that adds one footer row after the subclass's rows; the footer
 * shows a spinner and loading text until setEnd(true) hides them. Subclasses supply the row count,
 * row views and bindings through getListCount, onCreateView and onBindView, and may give row types
 * through getItemType. The adapter routes the last position to the footer view type and every
 * other position to the subclass. When attached to a grid, it makes the footer span the full
 * width.
 */
package io.telletra.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.utils.ResUtils;

/**
 * 加载更多的适配器
 */
public abstract class BaseLoadMoreAdapter extends RecyclerView.Adapter {

    private boolean isEnd;
    /**
     * View type reserved for the footer; if getItemType returned 20 for an ordinary row,
     * onCreateViewHolder would give that row the footer layout.
     */
    public static final int ITEM_MORE = 20;

    /**
     * Shared with subclasses so they can inflate their own row layouts in onCreateView.
     */
    public LayoutInflater mLayoutInflater;

    public BaseLoadMoreAdapter(Context mContext) {
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only the footer type is handled here; every other type is passed on to the subclass.
        if (i == ITEM_MORE) {
            View view = mLayoutInflater.inflate(R.layout.list_load_more_item, viewGroup, false);
            return new LoadMoreHolder(view);
        } else {
            return onCreateView(viewGroup, i);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof LoadMoreHolder) {
            LoadMoreHolder moreViewHolder = (LoadMoreHolder) viewHolder;
            // isEnd is read only when the footer is bound, so after setEnd the footer must be
            // rebound (for example with a notify call) before the change shows.
            moreViewHolder.mLoadProgress.setVisibility(isEnd() ? View.GONE : View.VISIBLE);
            moreViewHolder.mLoadText.setText(isEnd() ? "" : ResUtils.getString(R.string.loading)+"");
        }
        // onBindView runs for the footer as well, at position getListCount(), so subclasses must
        // check the holder type before indexing their data.
        onBindView(viewHolder, i);
    }



    public abstract RecyclerView.ViewHolder onCreateView(ViewGroup viewGroup, int type);

    public abstract void onBindView(RecyclerView.ViewHolder viewHolder, int i);

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, but only when there is data: 5 rows give 6 items, and 0
        // rows give 0, so an empty list shows no lone footer.
        return getListCount() > 0 ? getListCount() + 1 : 0;
    }

    public abstract int getListCount();

    public  int getItemType(int position){
        return 0;
    }

    public int getItemViewType(int position) {
        // The last position is always the footer; with 5 rows, position 5 gets ITEM_MORE and
        // positions 0 to 4 get getItemType.
        return position == getItemCount() - 1 ? ITEM_MORE : getItemType(position);
    }

    //判断是不是Footer
    public boolean isFooter(int position) {
        // True only for position getItemCount()-1; with no rows the count is 0, so no position
        // passes.
        return (position < getItemCount() && position >= getItemCount() - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Applies only if a GridLayoutManager is already set on the RecyclerView when the adapter
        // is attached; it replaces any span lookup set earlier.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Footer takes every column; for example, with 3 columns it gets span 3 and
                    // each data row gets span 1.
                    return isFooter(position) ? (gridLayoutManager).getSpanCount() : 1;
                }
            });
        }
    }
    /**
     * 加载更多
     */
    protected class LoadMoreHolder extends RecyclerView.ViewHolder {
        private ProgressBar mLoadProgress;
        private TextView mLoadText;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            mLoadProgress = (ProgressBar) itemView.findViewById(R.id.load_more_progress);
            mLoadText = (TextView) itemView.findViewById(R.id.load_more_txt);
        }
    }
}

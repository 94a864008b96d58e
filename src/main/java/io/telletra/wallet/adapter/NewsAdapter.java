/*
 * Binds each news entry to a list row with its title, author and publish time as text. The
 * thumbnail is loaded asynchronously into the row's image view through Glide, using the context
 * that BaseQuickAdapter provides.
 */
package io.telletra.wallet.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.NewsBean;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    public NewsAdapter(int layoutResId, @Nullable List<NewsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NewsBean item) {
        helper.setText(R.id.tv_item_news_title, item.getTitle())
                .setText(R.id.tv_item_news_zuozhe, item.getAuthor())
                .setText(R.id.tv_item_news_time, item.getPublished_at());

        // Glide loads the thumbnail in the background and binds it to this row's ImageView;
        // mContext is the context the base adapter holds.
        Glide.with(mContext).load(item.getThumbnail()).into((ImageView) helper.getView(R.id.img_item_news));
    }
}

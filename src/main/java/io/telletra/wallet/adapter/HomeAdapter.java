/*
 * Binds each wallet entry to a list row with its address, its balance followed by the unit label "
 * T", and its username, using BaseQuickAdapter's view helper.
 */
package io.telletra.wallet.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.WalletBean;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<WalletBean.DataBean, BaseViewHolder> {
    public HomeAdapter(int layoutResId, @Nullable List<WalletBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WalletBean.DataBean item) {
        // The balance is turned into text by string concatenation, so a balance of 12.5 shows as
        // "12.5 T"; the setters chain because each returns the helper.
        helper.setText(R.id.tv_item_home_name, item.getAddress())
                .setText(R.id.tv_item_home_amount, String.valueOf(item.getBalance() + " T"))
                .setText(R.id.tv_item_home_title, item.getUsername());
    }
}

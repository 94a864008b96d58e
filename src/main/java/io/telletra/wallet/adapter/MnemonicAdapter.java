/*
 * Shows mnemonic words in a list, coloring each word by a matching flag. The flag list is kept
 * apart from the word data and indexed by layout position. A true flag draws the highlight
 * background with white text; a false flag draws a white background with black text.
 */
package io.telletra.wallet.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;

import java.util.List;

public class MnemonicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MnemonicAdapter(int layoutResId, @Nullable List<String> data, List<Boolean> list) {
        super(layoutResId, data);
        this.mBooleanList = list;
    }

    /**
     * Must have a flag for every shown position; the caller keeps this list, so flag changes
     * appear after a notify call.
     */
    List<Boolean> mBooleanList;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The layout position is used as the index into both the words and the flags, so the two
        // lists must stay in the same order and length.
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_item_mnemonic_1, item+"");
        if (mBooleanList.get(position)) {
            helper.setBackgroundRes(R.id.tv_item_mnemonic_1, R.drawable.bg_style_fd7_3);
            helper.setTextColor(R.id.tv_item_mnemonic_1,Color.parseColor("#ffffff"));
        } else {
            // Both branches set background and text color, so a recycled row never keeps the
            // highlight from another word.
            helper.setBackgroundColor(R.id.tv_item_mnemonic_1,Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.tv_item_mnemonic_1,Color.parseColor("#000000"));
        }

    }
}

/*
 * Shows the wallet's transaction list filtered for display to incoming transfers. Every
 * transaction still takes a row, but only a transfer whose recipient equals this wallet's address
 * gets the sender, a plus amount, the ff6 colour and the first icon; other rows show just the
 * date. A single optional listener receives row taps, and getData swaps the list and rebinds.
 */
package io.telletra.wallet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WalletDetalList_receiptAdapter extends RecyclerView.Adapter {
    /**
     * The empty initial list is replaced by the constructor argument; getItemCount tolerates null.
     */
    private List<Transaction> list = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private Wallet wallet;

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public WalletDetalList_receiptAdapter(Context context, List<Transaction> list, Wallet wallet) {
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.mContext = context;
        this.wallet = wallet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_wd_rv, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Transaction bean = list.get(position);
        // Logs the raw unix timestamp before it is turned into a date string.
        Log.i("aaaaaa1", bean.timestamp.getUnix() + "");
        ((Holder) holder).wallet_time.setText(Utils.stampToDate2(bean.timestamp.getUnix() + ""));
        // Amounts are in units of 1e-8; for example 2500000 is shown as "+0.0250D".
        double v = bean.amount / 100000000.0;
        // Outgoing transfers and all other types show only the time.
        if (bean.type.equals(Types.TRANSFER) && bean.recipient.equals(wallet.getAddress())) {
            ((Holder) holder).wallet_pass.setText(bean.sender);
            // The other branch clears every field, so recycled rows do not keep an earlier row's
            // amount or icon.
            String v1 = "+" + String.format("%.4f", v) + "D";
            ((Holder) holder).wallet_num.setText(v1);
            ((Holder) holder).wallet_num.setTextColor(ResUtils.getColor(R.color.ff6));
            ((Holder) holder).wallet_img.setImageResource(R.drawable.img_sglt_wd_rv1);
        } else {
            ((Holder) holder).wallet_pass.setText("");
            ((Holder) holder).wallet_num.setText("");
            ((Holder) holder).wallet_img.setImageDrawable(null);
        }
        // The handler captures the bind-time position and is replaced on every rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list.
        return list != null ? list.size() : 0;
    }

    /**
     * Caches the icon and three text views of item_wd_rv.
     */
    private class Holder extends RecyclerView.ViewHolder {
        private TextView wallet_pass;
        private TextView wallet_time;
        private TextView wallet_num;
        private ImageView wallet_img;

        public Holder(View itemView) {
            super(itemView);
            wallet_img = itemView.findViewById(R.id.img_item_wd);
            wallet_pass = itemView.findViewById(R.id.tv_item_wd_adds);
            wallet_time = itemView.findViewById(R.id.tv_item_wd_time);
            wallet_num = itemView.findViewById(R.id.tv_item_wd_jine);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int pos);
    }

    /**
     * Replaces the list and rebinds all rows.
     */
    public void getData(List<Transaction> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}

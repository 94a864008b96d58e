/*
 * Lists Delegate entries through the load-more hooks of BaseLoadMoreAdapter (onCreateView,
 * onBindView, getListCount). Each row shows a padded rank number, the name, a rank with a node
 * label, the approval percent and the votes. The wallet's current vote is compared with each
 * delegate's public key to choose between a vote style and a cancel-vote style for the button.
 * Three optional listeners receive taps on the row, the address view and the vote button; each is
 * null-checked, so a tap with no listener set does nothing. The isup flag picks one of two label
 * strings that applies to every row.
 */
package io.telletra.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.Delegate;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class RepresentativeAdapter extends BaseLoadMoreAdapter {
    /**
     * The empty initial list is replaced by the constructor argument; getListCount also tolerates
     * a null list.
     */
    private List<Delegate> list = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnItemDzClickListener mOnItemDzClickListener;
    private OnItemTpClickListener mOnItemTpClickListener;
    private LayoutInflater mLayoutInflater;
    /**
     * Recomputed on every bind and used only inside onBindView.
     */
    private String rankLabel;
    /**
     * Unboxed in onBindView, so it must be non-null before any row is bound.
     */
    private Boolean isup;
    /**
     * Its getVote value is compared with each delegate's public key to mark the one the wallet has
     * voted for.
     */
    private Wallet wall;

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setOnItemDzClickListener(OnItemDzClickListener l) {
        mOnItemDzClickListener = l;
    }

    public void setOnItemTpClickListener(OnItemTpClickListener l) {
        mOnItemTpClickListener = l;
    }

    public RepresentativeAdapter(Context context, Wallet wallet, List<Delegate> list, Boolean isup) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.mContext = context;
        this.wall = wallet;
        this.isup = isup;
    }

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_jiedian_rv, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindView(final RecyclerView.ViewHolder holder, final int position) {
        // Only holders created by onCreateView are filled; any other holder type passed in is left
        // untouched.
        if (holder instanceof Holder) {
            Delegate item = list.get(position);
            // Pads the one-based rank to two digits: position 0 shows "01", position 8 shows "09",
            // and position 9 shows "10". From 100 onward the number is shown without padding.
            if(position<9) {
                ((Holder) holder).db_num.setText("0" + (position + 1));
            }else{
                ((Holder) holder).db_num.setText((position+1)+ "");
            }
            Logger.d(wall.getVote() + "");
            Logger.d(item.getPublicKey() + "");
            // A row counts as voted only when both keys are non-null and equal; any null falls to
            // the vote style. Both branches set text, background and colour, so recycled rows
            // never keep the other style.
            if(item.getPublicKey()==null || wall.getVote()==null|| !wall.getVote().equals(item.getPublicKey())) {
                ((Holder) holder).db_name.setText(item.getUsername());
                ((Holder) holder).tv_item_jiedian_tp.setText(""+ResUtils.getString(R.string.vote));
                ((Holder) holder).tv_item_jiedian_tp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_00c_2));
                ((Holder) holder).tv_item_jiedian_tp.setTextColor(ResUtils.getColor(R.color._00c));
            }else{
                ((Holder) holder).db_name.setText(""+item.getUsername());
                ((Holder) holder).tv_item_jiedian_tp.setText(""+ResUtils.getString(R.string.cancel_vote));
                ((Holder) holder).tv_item_jiedian_tp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_ada_2));
                ((Holder) holder).tv_item_jiedian_tp.setTextColor(ResUtils.getColor(R.color.white));
            }
            // The following lines show rank "/" label, approval with "%", and votes divided by 1e8
            // using integer division. For example, 250000000 is shown as "2D"; any fraction is
            // dropped.
            if (isup){
                rankLabel = ""+ResUtils.getString(R.string.equity_ode);
            } else {
                rankLabel = ""+ResUtils.getString(R.string.competition_ode);
            }
            ((Holder) holder).zhuangtai.setText(item.getRank() + "/" +rankLabel);
            ((Holder) holder).queren.setText(item.getProduction().getApproval() + "%");
            ((Holder) holder).db_bfb.setText(String.valueOf(item.getVotes()/100000000L)+"D");
            // The click handlers capture the bind-time position and are replaced on every rebind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder, position);
                    }
                }
            });
            ((Holder) holder).tv_item_jiedian_dizhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDzClickListener != null) {
                        mOnItemDzClickListener.onItemClick(((Holder) holder).tv_item_jiedian_dizhi, position);
                    }
                }
            });

            ((Holder) holder).tv_item_jiedian_tp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemTpClickListener != null) {
                        mOnItemTpClickListener.onItemClick(((Holder) holder).tv_item_jiedian_tp, position);
                    }
                }
            });
        }
    }

    @Override
    public int getListCount() {
        // Returns 0 for a null list, so the base adapter can count rows before data arrives.
        return list != null ? list.size() : 0;
    }

    /**
     * Caches the seven text views of item_jiedian_rv so a bind does no view lookups.
     */
    private class Holder extends RecyclerView.ViewHolder {
        private TextView db_num;
        private TextView db_name;
        private TextView db_bfb;
        private TextView zhuangtai;
        private TextView queren;
        private TextView tv_item_jiedian_dizhi;
        private TextView tv_item_jiedian_tp;

        public Holder(View itemView) {
            super(itemView);
            db_num = itemView.findViewById(R.id.tv_item_jiedian_num);
            db_name = itemView.findViewById(R.id.tv_item_jiedian_name);
            db_bfb = itemView.findViewById(R.id.tv_item_jiedian_yunxingshijian);
            zhuangtai = itemView.findViewById(R.id.tv_item_jiedian_zhuangtai);
            queren = itemView.findViewById(R.id.tv_item_jiedian_queren);
            tv_item_jiedian_dizhi = itemView.findViewById(R.id.tv_item_jiedian_dizhi);
            tv_item_jiedian_tp = itemView.findViewById(R.id.tv_item_jiedian_tp);
        }
    }

    /**
     * Receives whole-row taps with the holder and the bind-time position.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int pos);
    }

    /**
     * Receives taps on the address view of a row.
     */
    public interface OnItemDzClickListener {
        void onItemClick(TextView tv, int pos);
    }

    /**
     * Receives taps on the vote button. The button's text shows whether the tap means voting or
     * cancelling.
     */
    public interface OnItemTpClickListener {
        void onItemClick(TextView tv, int pos);
    }
}

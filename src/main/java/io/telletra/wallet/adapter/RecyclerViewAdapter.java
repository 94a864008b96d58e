/*
 * Binds a list of Wallet beans into swipeable rows, each a RecyclerItemView whose sliding menu
 * holds an "other" button and a "delete" button. The adapter registers itself as every row's
 * sliding listener. When a row reports its menu open, that row is stored in recyclers, and this
 * one field is the whole open-menu state. While it is set, a tap on any row body, or a touch on a
 * different row, only closes the menu. Body taps and confirmed deletes are forwarded to the
 * onSlidingViewClickListener, which must be set before the first tap because it is called without
 * a null check.
 */
package io.telletra.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.SetLabelActivity;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.listener.CancleListener;
import io.telletra.wallet.utils.RecyclerUtils;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.RecyclerItemView;
import io.telletra.wallet.widget.dialog.DeleteWalletDialog;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.SimpleHolder>
        implements RecyclerItemView.onSlidingButtonListener {

    private Context context;
    private List<Wallet> mBeanList;
    /**
     * The row whose menu is currently open, or null when none is; menuIsOpen and closeMenu read
     * and reset it.
     */
    private RecyclerItemView recyclers;
    private onSlidingViewClickListener onSvcl;

    /**
     * With this constructor mBeanList stays null until getData supplies a list, so the list must
     * be set before the RecyclerView asks for the item count.
     */
    public RecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held by reference, so removeData removes the wallet from the caller's own list.
     */
    public RecyclerViewAdapter(Context context, List<Wallet> list) {
        this.context = context;
        this.mBeanList = list;
    }

    @Override
    public SimpleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_home_rv, viewGroup, false);
        return new SimpleHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleHolder holder, final int position) {
        // A null or empty username falls back to the localized generic wallet label, so a recycled
        // row never keeps the previous wallet's name.
        if (mBeanList.get(position).getUsername() != null && !mBeanList.get(position).getUsername().equals("")){
            holder.title.setText(mBeanList.get(position).getUsername());

        }else{
            holder.title.setText(""+ ResUtils.getString(R.string.wallet));
        }
        holder.content.setText(mBeanList.get(position).getAddress());
        double balance =mBeanList.get(position).getBalance();
        // The balance is stored in units of 1e-8; for example 123456789 becomes 1.23456789 and is
        // shown as "1.2346 D". String.format uses the default locale, so the decimal separator can
        // differ between devices.
        String BBS = String.format("%.4f", balance / 100000000.0) + " D";
        holder.amount.setText(BBS);
        // The body is forced to the full screen width, so it covers the visible row and the menu
        // buttons lie beyond it until the row slides.
        holder.layout_left.getLayoutParams().width = RecyclerUtils.getScreenWidth(context);
        holder.layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When any menu is open the first tap is used only to close it; a second tap is
                // needed to open the item.
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    // The layout position is read at click time rather than the bound position,
                    // because removeData shifts rows without rebinding them.
                    int n = holder.getLayoutPosition();
                    onSvcl.onItemClick(v, n);
                }
            }
        });

        holder.other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet is passed as a Serializable extra together with a "type" string. The
                // open menu is closed after the activity starts.
                Intent intent = new Intent(context, SetLabelActivity.class);
                Wallet wallet =mBeanList.get(holder.getLayoutPosition());
                Bundle bundle = new Bundle();
                bundle.putSerializable("wallet", wallet);
                bundle.putString("type", "3");
                intent.putExtras(bundle);
                context.startActivity(intent);
                closeMenu();
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The dialog receives the wallet at the row's current position. A confirmed delete
                // first notifies the listener, while the list still holds the wallet, and only
                // then removes it.
                DeleteWalletDialog deleteWalletDialog = new DeleteWalletDialog(context, mBeanList.get(holder.getLayoutPosition()), new CancleListener() {
                    @Override
                    public void iscancle(Boolean iscancle) {
                        if (iscancle) {
                            // The position is read again on confirmation, because rows may have
                            // moved while the dialog was open.
                            int n = holder.getLayoutPosition();
                            onSvcl.onDeleteBtnCilck(v, n);
                            removeData(n);
                        }
                    }
                });
                deleteWalletDialog.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Called by a row when its menu opens. The cast is needed because the callback passes a
        // plain View.
        recyclers = (RecyclerItemView) view;
    }

    @Override
    public void onDownOrMove(RecyclerItemView recyclerItemView) {
        // A touch on a different row closes the open menu; touching the open row itself leaves it
        // open so that row can keep sliding.
        if (menuIsOpen()) {
            if (recyclers != recyclerItemView) {
                closeMenu();
            }
        }
    }

    /**
     * Assumes the root of item_home_rv is a RecyclerItemView; the cast in the constructor fails
     * otherwise.
     */
    class SimpleHolder extends RecyclerView.ViewHolder {
        public TextView title, content, amount, delete, other;
        public LinearLayout layout_left;

        public SimpleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_home_title);
            content = (TextView) itemView.findViewById(R.id.tv_item_home_name);
            amount = (TextView) itemView.findViewById(R.id.tv_item_home_amount);
            other = (TextView) itemView.findViewById(R.id.other);
            delete = (TextView) itemView.findViewById(R.id.delete);
            layout_left = (LinearLayout) itemView.findViewById(R.id.layout_left);
            ((RecyclerItemView) itemView).setSlidingButtonListener(RecyclerViewAdapter.this);
        }
    }

    /**
     * Removes the item and animates only that row. The other rows keep their old bound positions,
     * which is why the click handlers use getLayoutPosition.
     */
    public void removeData(int position) {
        mBeanList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Requires an open menu, because recyclers is dereferenced directly. Clearing it afterwards
     * makes menuIsOpen report false.
     */
    public void closeMenu() {
        recyclers.closeMenu();
        recyclers = null;
    }

    /**
     * A menu counts as open exactly when a row is stored in recyclers.
     */
    public Boolean menuIsOpen() {
        if (recyclers != null) {
            return true;
        }
        return false;
    }

    public void setOnSlidListener(onSlidingViewClickListener onSlidListener){
        this.onSvcl = onSlidListener;
    }

    /**
     * Receives row events; the positions passed are layout positions read at the moment of the
     * event.
     */
    public interface onSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);

        void onOtherClick(View view, int position);
    }

    /**
     * Replaces the list and rebinds every row. Any stored open row in recyclers is left unchanged.
     */
    public void getData(List<Wallet> list) {
        this.mBeanList = list;
        notifyDataSetChanged();
    }

}

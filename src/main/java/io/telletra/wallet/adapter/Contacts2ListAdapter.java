/*
 * Single-choice contact picker that shows the contacts in reverse order, with a read-only checkbox
 * on each row. booleanlist holds one flag for each contact, at the same index as the contact. A
 * tap rebuilds the flags as all false, marks the tapped contact, redraws every row and reports the
 * contact's list index to the item-click listener. The checkbox cannot be clicked, so a row tap is
 * the only way to change the selection.
 */
package io.telletra.wallet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.MenuListBean;
import io.telletra.wallet.listener.DialogListener;
import io.telletra.wallet.utils.SaveArrayListUtil;

import java.util.ArrayList;
import java.util.List;

public class Contacts2ListAdapter extends RecyclerView.Adapter {


    /**
     * Holds the caller's list object itself, so changes the caller makes to it show here after a
     * notify call.
     */
    private List<MenuListBean> list = new ArrayList<>();

    private List<MenuListBean> listBeans = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    /**
     * One selection flag per contact, indexed by list index, not adapter position; it must be at
     * least as long as list or binding will throw.
     */
    private List<Boolean> booleanlist = new ArrayList<>();

    private Context mContext;
    // LayoutInflater可以将xml转换为view
    private LayoutInflater mLayoutInflater;

    private SaveArrayListUtil saveArrayListUtil;
    private DialogListener listener;


    public void setListener(DialogListener listener) {
        this.listener = listener;
    }


    public Contacts2ListAdapter(Context mContext, List<MenuListBean> list) {
        mLayoutInflater = LayoutInflater.from(mContext);

        this.list = list;
        this.mContext = mContext;
        saveArrayListUtil = new SaveArrayListUtil(mContext, "contactslist");
        // Seeds one false flag per contact, so nothing starts selected.
        getcbf(list);

    }

    //设置点击监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.contects_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position1) {
        // Reverses the order so the newest contact appears first; with 3 contacts, adapter
        // position 0 binds list index 2 and position 2 binds index 0.
        final int position = list.size() - position1 - 1;

        ((Holder) holder).contacts_name.setText(list.get(position).getName());
        ((Holder) holder).contacts_address.setText(list.get(position).getAddress());

        ((Holder) holder).cb_item_contact.setVisibility(View.VISIBLE);
        ((Holder) holder).cb_item_contact.setEnabled(false);
        ((Holder) holder).cb_item_contact.setClickable(false);

        ((Holder) holder).cb_item_contact.setChecked(booleanlist.get(position));
        ((Holder) holder).delete_btn.setVisibility(View.GONE);
        ((Holder) holder).update_btn.setVisibility(View.GONE);
        ((Holder) holder).tab_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing before getcbf both resets any earlier choice and resizes the flags to
                // the current list length, so only one flag is ever true after a tap.
                booleanlist.clear();
                getcbf(list);

                // position is the reversed list index captured at bind time, not the adapter
                // position.
                booleanlist.set(position, true);
                // A full refresh is needed because the previously checked row may be anywhere in
                // the list.
                notifyDataSetChanged();

                Log.i("aaaaaaaa", position + "aaaa");

                // The listener receives the list index, so callers read list.get(position)
                // directly without reversing it again.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(((Holder) holder).tab_layout, position);
                }
            }

        });


    }


    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Sets flags without a redraw and fails if booleanlist is shorter than list; callers must call
     * a notify method themselves.
     */
    public  void initCheck(boolean b) {
        for (int i = 0; i < list.size(); i++) {
            booleanlist.set(i,  b);
        }
    }

    /**
     * Appends rather than replaces, so calling it without clearing first would leave old flags in
     * front.
     */
    private  void getcbf(List<MenuListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            booleanlist.add(false);
        }
    }

    /**
     * Caches the row's views; the edit and delete buttons from the shared layout are hidden in
     * this picker.
     */
    private class Holder extends RecyclerView.ViewHolder {
        private TextView contacts_name, contacts_address;
        private TextView update_btn, delete_btn;
        private CheckBox cb_item_contact;

        private LinearLayout tab_layout;

        public Holder(View view) {
            super(view);
            cb_item_contact = (CheckBox) view.findViewById(R.id.cb_item_contact);
            contacts_name = (TextView) view.findViewById(R.id.contacts_name);
            contacts_address = (TextView) view.findViewById(R.id.contacts_address);
            update_btn = (TextView) view.findViewById(R.id.update_btn);
            delete_btn = (TextView) view.findViewById(R.id.delete_btn);
            tab_layout = (LinearLayout) view.findViewById(R.id.tab_layout);
        }
    }

    /**
     * view is the tapped row layout; position is the index into the adapter's list.
     */
    public interface OnItemClickListener {
        void onItemClick(LinearLayout view, int position);
    }

}

/*
 * Editable contact list shown in reverse order, with a multi-select mode toggled by isshow_t and
 * isshow_f. booleanlist keeps one checked flag per contact at the same index as the contact. Each
 * row has an edit button that opens AddContactActivity and a delete button that asks for
 * confirmation first. deletingData removes every checked contact in one pass. Each deletion path
 * removes from both lists at the same index, writes the remaining contacts through
 * SaveArrayListUtil under "contactslist", and redraws.
 */
package io.telletra.wallet.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.AddContactActivity;
import io.telletra.wallet.bean.MenuListBean;
import io.telletra.wallet.listener.DialogListener;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.SaveArrayListUtil;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class ContactsListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list object itself; deletions here also change the caller's list.
     */
    private List<MenuListBean> list = new ArrayList<>();

    private List<MenuListBean> listBeans = new ArrayList<>();

    /**
     * Controls whether checkboxes are shown; only the two toggle methods change it, and each
     * redraws.
     */
    private Boolean isshow = false;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Checked flags kept index-aligned with list; every removal from list must remove the same
     * index here.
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


    public ContactsListAdapter(Context mContext, List<MenuListBean> list) {
        mLayoutInflater = LayoutInflater.from(mContext);

        this.list = list;
        this.mContext = mContext;
        saveArrayListUtil = new SaveArrayListUtil(mContext, "contactslist");
        // Starts with nothing checked, one flag per contact.
        for (int i = 0; i < list.size(); i++) {
            booleanlist.add(false);
        }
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
        // Reverses display order: with 4 contacts, adapter position 0 shows list index 3.
        final int position = list.size() - position1 - 1;

        ((Holder) holder).contacts_name.setText(list.get(position).getName());
        ((Holder) holder).contacts_address.setText(list.get(position).getAddress());

        // The new listener is attached before setChecked, so a recycled checkbox writes to this
        // row's flag instead of the row it showed before.
        if (isshow) {
            ((Holder) holder).cb_item_contact.setVisibility(View.VISIBLE);
            ((Holder) holder).cb_item_contact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    //改变自定义标识
                    booleanlist.set(position, isChecked);
                }
            });

            ((Holder) holder).cb_item_contact.setChecked(booleanlist.get(position));
        } else {
            ((Holder) holder).cb_item_contact.setVisibility(View.GONE);
        }

        ((Holder) holder).update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the list index plus one, so the first contact is sent as 1; the receiving
                // screen decides how to use it.
                bundle.putInt("type", position + 1);
                bundle.putString("adds", list.get(position).getAddress());
                bundle.putString("name", list.get(position).getName());
                ActivityTool.skipActivity(mContext, AddContactActivity.class, bundle);
            }
        });
        ((Holder) holder).tab_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

        ((Holder) holder).delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BaseDialog mBaseDialog = new BaseDialog(mContext, 0.0F, Gravity.CENTER);
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_shanchu, null);

                TextView tvt = (TextView) inflate.findViewById(R.id.tv_dlg_content);
                TextView zxx = (TextView) inflate.findViewById(R.id.tv_dlg_zxx);
                TextView qd = (TextView) inflate.findViewById(R.id.tv_dlg_qd);
                // The dialog's confirm button deletes the contact and its cancel button only
                // closes the dialog.
                tvt.setText(ResUtils.getString(R.string.delete_contact)+"");
                qd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the same index from both lists so flags stay aligned, then saves
                        // the shortened list.
                        list.remove(position);
                        booleanlist.remove(position);
                        saveArrayListUtil.setDataList("contactslist", list);
                        // A full refresh is needed because removing one entry shifts the reversed
                        // display position of the rows after it.
                        notifyDataSetChanged();
                        mBaseDialog.dismiss();
                    }
                });
                zxx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBaseDialog.dismiss();
                    }
                });
                mBaseDialog.setContentView(inflate);
                mBaseDialog.show();
            }
        });

        // The whole row reports its holder and list index, but only when a listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, position);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Turns on selection mode and redraws all rows so their checkboxes appear.
     */
    public void isshow_t() {
        isshow = true;
        notifyDataSetChanged();
    }
    /**
     * Hides the checkboxes again; the flags keep their values.
     */
    public void isshow_f() {
        isshow = false;
        notifyDataSetChanged();
    }

    /**
     * Changes flags only, with no redraw; selectAll and unSelectAll add the redraw.
     */
    public void initCheck(boolean b) {
        for (int i = 0; i < list.size(); i++) {
            booleanlist.set(i, b);
        }
    }
    public void selectAll() {
        initCheck(true);
        notifyDataSetChanged();
    }
    public void unSelectAll() {
        initCheck(false);
        notifyDataSetChanged();
    }
    //当删除操作的时候进行处理
    public void deletingData() {
        //遍历 list 将选择的联系人删除
        for (int i = 0; i < list.size(); i++) {
            // Removing shifts later items down, so i-- makes the loop check the item that moved
            // into slot i; with flags [true, true, false], both checked items are removed and the
            // unchecked one stays.
            if (booleanlist.get(i) != null && booleanlist.get(i)) {
                list.remove(i);
                booleanlist.remove(i);
                i--;
            }
        }
        // Saves once after all removals instead of once per removed item.
        saveArrayListUtil.setDataList("contactslist", list);
        notifyDataSetChanged();
    }

    private class Holder extends RecyclerView.ViewHolder {

        /**
         * Row views; update_btn and delete_btn are TextViews used as buttons.
         */
        private TextView contacts_name, contacts_address, update_btn, delete_btn;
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
     * pos is the list index, not the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int pos);
    }

}

/*
 * Lists, for the wallet of the hosting WalletDetailsActivity, the TRANSFER transactions whose
 * recipient differs from the wallet's address. init takes the wallet from the activity, and
 * getData asks ArkService for its transactions. The success callback filters them into the shared
 * transactions list and signals mHandler. On message 1 the handler builds the adapter and click
 * handler; on message 3 it hands the list to the existing adapter. A click puts the id, amount,
 * fee, type label, parties and formatted time into a Bundle for DetailActivity.
 */
package io.telletra.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.DetailActivity;
import io.telletra.wallet.activity.WalletDetailsActivity;
import io.telletra.wallet.adapter.WalletDetalList_paymentAdapter;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.base.BaseFragment;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends BaseFragment {
    View mView;
    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }

    @BindView(R.id.rv_payment)
    RecyclerView rvPayment;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;

    public Wallet wallet;
    /**
     * Filled by every success callback and never cleared here; the handler and the click listener
     * read it by position.
     */
    public List<Transaction> transactions = new ArrayList<>();
    private WalletDetalList_paymentAdapter adapter;
    private String error="";

    /**
     * Built without a Looper, so it handles messages on the thread that created the fragment;
     * callbacks report through message codes 1, 3 and 4.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Does nothing while the fragment has no activity, so no view or adapter is built
                // against a null context.
                if (getActivity() == null) {
                } else {
                    // Emptiness is judged by printed length: an empty ArrayList prints "[]"
                    // (length 2), so tv_nodata is shown, and a non-empty list hides it only when
                    // its printed form exceeds 10 characters.
                    if (transactions.toString().length()>10){
                        tv_nodata.setVisibility(View.GONE);
                    }else {
                        tv_nodata.setVisibility(View.VISIBLE);
                    }

                    adapter = new WalletDetalList_paymentAdapter(getActivity(), transactions, wallet);
                    rvPayment.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rvPayment.setAdapter(adapter);
                    adapter.setOnItemClickListener(new WalletDetalList_paymentAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("jyid", "" + transactions.get(position).id);
                            // Amount and fee are divided by 100000000 as doubles and suffixed with
                            // "D", e.g. an amount of 250000000 gives "2.5D".
                            bundle.putString("jine", "" +  (transactions.get(position).amount)/100000000d + "D");
                            bundle.putString("shouxufei", "" + (transactions.get(position).fee)/100000000d + "D");

                            // For TRANSFER, the label depends on whether the recipient equals the
                            // wallet address; the list holds only transfers to other addresses, so
                            // those rows take the second label.
                            if (transactions.get(position).type.equals(Types.TRANSFER)) {
                                if (transactions.get(position).recipient.equals(wallet.getAddress())) {

                                    bundle.putString("type", "收款");
                                    bundle.putString("soukuanren", "" + transactions.get(position).recipient);
                                    bundle.putString("fukuanren", "" + transactions.get(position).sender);

                                } else {
                                    bundle.putString("type", "付款");
                                    bundle.putString("soukuanren", "" + transactions.get(position).recipient);
                                    bundle.putString("fukuanren", "" + transactions.get(position).sender);
                                }
                            } else if (transactions.get(position).type.equals(Types.DELEGATE_REGISTRATION)) {
                                bundle.putString("type", "成为节点");
                                bundle.putString("fukuanren", "" + transactions.get(position).sender);
                            } else if (transactions.get(position).type.equals(Types.VOTE)) {
                                bundle.putString("type", "投票");
                                bundle.putString("fukuanren", "" + transactions.get(position).sender);
                            }
                            bundle.putString("tiem", "" + Utils.stampToDate2("" + transactions.get(position).timestamp.getUnix()));
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);

                        }
                    });

                }
            } else if (msg.what == 2) {
            } else if (msg.what == 3) {
                // Message 3 is sent when an adapter already exists; it passes the updated list to
                // it instead of building a new one.
                adapter.getData(transactions);
            } else if (msg.what == 4) {
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_payment, container, false);
        return mView;
    }

    @Override
    public void init() {
        // Requires the host to be a WalletDetailsActivity; any other host makes this cast throw
        // ClassCastException.
        wallet = ((WalletDetailsActivity) getActivity()).wallet;
        getData();
    }

    private void getData() {
        try {
            ArkService.getTransactions(wallet, new ArkService.GetTransactionsCallback() {
                @Override
                public void success(List<Transaction> tra) {

                    // Keeps only TRANSFER transactions whose recipient differs from the wallet
                    // address; every other type is dropped.
                    for (int i = 0; i < tra.size(); i++) {
                        if (tra.get(i).type.equals(Types.TRANSFER)) {
                            if (!tra.get(i).recipient.equals(wallet.getAddress())) {
                                transactions.add(tra.get(i));

                            }
                        }
                    }

                    // Before the first build the adapter is null, so message 1 creates the UI;
                    // later loads send 3.
                    if (adapter == null) {
                        Message mes = new Message();
                        mes.what = 1;
                        mHandler.sendMessage(mes);

                    } else {
                        Message mes = new Message();
                        mes.what = 3;
                        mHandler.sendMessage(mes);
                    }

                }

                @Override
                public void failure(String reason) {
                    // Stores the reason and sends message 4, for which the handler has no action.
                    error = reason;
                    Message mes = new Message();
                    mes.what = 4;
                    mHandler.sendMessage(mes);
                }
            });
        } catch (IOException e) {
            // An IOException is only printed: no message is sent, so the list and no-data view
            // stay as they were.
            e.printStackTrace();
        }
    }


    @Override
    public void onLazyLoad() {

    }
}

/*
 * Shows the incoming transfers of the wallet held by the host WalletDetailsActivity and opens a
 * detail screen for a tapped row. init copies the host's wallet and calls getData. getData's
 * ArkService callback filters the returned transactions into the shared transactions list and then
 * signals mHandler with a message code instead of touching views itself. mHandler either builds
 * the adapter and RecyclerView on the first reply (code 1) or hands the list to the existing
 * adapter (code 3). The click listener reads the same list by position to fill the extras for
 * DetailActivity.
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
import io.telletra.wallet.adapter.WalletDetalList_receiptAdapter;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.base.BaseFragment;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReceiptFragment extends BaseFragment {
    View mView;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.rv_receipt)
    RecyclerView rvReceipt;
    public Wallet wallet;
    /**
     * Created once and only appended to; the adapter receives this same list and the click
     * listener indexes it by the tapped position, so row N in the view maps to element N here.
     */
    public List<Transaction> transactions = new ArrayList<Transaction>();
    /**
     * Holds the last failure text from ArkService; it is an empty string until a failure arrives.
     */
    private String error = "";
    private WalletDetalList_receiptAdapter adapter;

    public static ReceiptFragment newInstance() {
        return new ReceiptFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_receipt, container, false);
        return mView;
    }

    @Override
    public void init() {
        // Requires the host to be WalletDetailsActivity, since any other host makes this cast
        // throw ClassCastException. The wallet must be set before getData runs, because both the
        // request and the recipient filter use it.
        wallet = ((WalletDetailsActivity) getActivity()).wallet;
        getData();
    }

    private void getData() {
        // getTransactions can throw IOException, which is only printed; the list then stays empty
        // and no handler message is sent.
        try {
            ArkService.getTransactions(wallet, new ArkService.GetTransactionsCallback() {
                @Override
                public void success(List<Transaction> transaction1) {
                    // keep only incoming transfers to this wallet
                    for (int i = 0; i < transaction1.size(); i++) {
                        // Both tests must pass: the type is TRANSFER and the recipient equals this
                        // wallet's address. For example, a transfer from this wallet to another
                        // address is dropped, and so are votes and delegate registrations.
                        if (transaction1.get(i).type.equals(Types.TRANSFER) && transaction1.get(i).recipient.equals(wallet.getAddress())) {
                            transactions.add(transaction1.get(i));
                        }
                    }
                    // The first reply finds no adapter and asks the handler to build the list view
                    // (code 1). Later replies only pass the grown list to the existing adapter
                    // (code 3).
                    if (adapter == null) {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void failure(String error1) {
                    // The message is stored and code 4 is posted; the handler takes no action for
                    // code 4, so the view keeps whatever it showed before.
                    error = error1;
                    Message message = new Message();
                    message.what = 4;
                    mHandler.sendMessage(message);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLazyLoad() {

    }

    /**
     * Runs the view work for the codes sent from the ArkService callback; codes 2 and 4 fall
     * through with no action.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The fragment may have left its activity before the reply came, so views and the
                // adapter are set up only while getActivity is non-null.
                if (getActivity() != null) {
                    // Uses the list's printed length as the emptiness test. An empty list prints
                    // as "[]", two characters, so the no-data text is shown; a printed form longer
                    // than ten characters hides it.
                    if (transactions.toString().length() > 10) {
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                    adapter = new WalletDetalList_receiptAdapter(getActivity(), transactions, wallet);
                    rvReceipt.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rvReceipt.setAdapter(adapter);
                    adapter.setOnItemClickListener(new WalletDetalList_receiptAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("jyid", transactions.get(position).id + "");
                            // Amount and fee are divided by 100000000.0 and suffixed with D, so an
                            // amount of 250000000 becomes "2.5D".
                            bundle.putString("jine", transactions.get(position).amount / 100000000.0 + "D");
                            bundle.putString("shouxufei", transactions.get(position).fee / 100000000.0 + "D");
                            // The type label depends on the transaction type and, for transfers,
                            // on whether this wallet is the recipient. The sender goes into
                            // fukuanren and the recipient into soukuanren.
                            if (transactions.get(position).type.equals(Types.TRANSFER)) {
                                if (transactions.get(position).recipient.equals(wallet.getAddress())) {
                                    bundle.putString("type", "收款");
                                    bundle.putString("soukuanren", transactions.get(position).recipient + "");
                                    bundle.putString("fukuanren", transactions.get(position).sender + "");
                                } else {
                                    bundle.putString("type", "付款");
                                    bundle.putString("soukuanren", transactions.get(position).recipient + "");
                                    bundle.putString("fukuanren", transactions.get(position).sender + "");
                                }

                            } else if (transactions.get(position).type.equals(Types.DELEGATE_REGISTRATION)) {
                                bundle.putString("type", "成为节点");
                                bundle.putString("fukuanren", transactions.get(position).sender + "");

                            } else if (transactions.get(position).type.equals(Types.VOTE)) {
                                bundle.putString("type", "投票");
                                bundle.putString("fukuanren", transactions.get(position).sender + "");

                            }

                            // The Unix timestamp is turned into a string and formatted by
                            // Utils.stampToDate2 before it is stored under tiem.
                            bundle.putString("tiem", "" + Utils.stampToDate2(transactions.get(position).timestamp.getUnix() + ""));
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    });
                }
            } else if (msg.what == 2) {
            } else if (msg.what == 3) {
                // Gives the adapter the same list object, which by now holds the newly appended
                // transactions.
                adapter.getData(transactions);
            } else if (msg.what == 4) {
            }
        }
    };
}

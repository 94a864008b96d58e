/*
 * Shows the transaction list of the wallet held by the host activity and opens a detail screen for
 * a tapped row. init takes the wallet from the host, then getData asks ArkService for its
 * transactions. The callback stores the list in the shared transactions field and posts a message
 * to mHandler, which builds the adapter on the first result and only refreshes it afterwards. The
 * click listener reads transactions at tap time and packs formatted values into a Bundle for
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
import io.telletra.wallet.adapter.WalletDetalListAdapter;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.base.BaseFragment;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AllWdFragment extends BaseFragment {


    View mView;
    @BindView(R.id.rv_allwd)
    RecyclerView rvAllwd;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;

    private WalletDetalListAdapter adapter;
    /**
     * Replaced on each successful load; the click listener indexes into this field, so its
     * positions must match the rows shown.
     */
    public List<Transaction> transactions = new ArrayList<>();
    private String error = "";
    public Wallet wallet;

    public static AllWdFragment newInstance() {
        return new AllWdFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_allwd, container, false);
        return mView;
    }

    @Override
    public void init() {
        // Requires the host to be WalletDetailsActivity; any other host throws ClassCastException
        // here before loading starts.
        wallet = ((WalletDetailsActivity)getActivity()).wallet;
        getData();
    }

    @Override
    public void onLazyLoad() {

    }

    private void getData() {
        try {
            // If the request cannot be started, the IOException is only printed and no message is
            // posted, so the list stays as it was.
            ArkService.getTransactions(wallet, new ArkService.GetTransactionsCallback() {

                @Override
                public void success(List<Transaction> transactionList) {
                    transactions = transactionList;

                    // Posts 1 when no adapter exists yet so the list gets built, and 3 afterwards
                    // so the existing adapter just takes the new list.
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
                public void failure(String errorMessage) {
                    error = errorMessage;
                    Message message = new Message();
                    message.what = 4;
                    mHandler.sendMessage(message);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that builds the fragment, whichever thread invokes the callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // If the fragment is detached when a result arrives, nothing is built, adapter
                    // stays null and the next result again posts 1.
                    if (getActivity() != null) {
                        // Tests the printed form of the list: an empty list prints as "[]" with
                        // length 2 and shows the no-data label, while a printed form longer than
                        // 10 characters hides it.
                        if (transactions.toString().length()>10) {
                            tv_nodata.setVisibility(View.GONE);
                        }else{
                            tv_nodata.setVisibility(View.VISIBLE);
                        }

                        adapter = new WalletDetalListAdapter(getActivity(), transactions, wallet);
                        rvAllwd.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvAllwd.setAdapter(adapter);
                        adapter.setOnItemClickListener(new WalletDetalListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                                Intent T1 = new Intent(getActivity(), DetailActivity.class);
                                Bundle b2 = new Bundle();
                                // Values are divided by 100000000 as doubles and suffixed with D;
                                // an amount of 250000000 becomes "2.5D" and a fee of 10000000
                                // becomes "0.1D".
                                b2.putString("jine", ((double) transactions.get(position).amount/100000000) + "D");
                                b2.putString("jyid", transactions.get(position).id + "");
                                b2.putString("shouxufei", ((double) transactions.get(position).fee/100000000) + "D");
                                if (transactions.get(position).type.equals(Types.TRANSFER)) {
                                    // A transfer whose recipient equals this wallet's address gets
                                    // the first label, any other transfer the second; both
                                    // branches store the same recipient and sender.
                                    if (transactions.get(position).recipient.equals(wallet.getAddress())) {
                                        b2.putString("type", "收款");
                                        b2.putString("soukuanren", transactions.get(position).recipient + "");   //收款人
                                        b2.putString("fukuanren", transactions.get(position).sender + "");   //付款人
                                    } else {
                                        b2.putString("type", "付款");
                                        b2.putString("soukuanren", transactions.get(position).recipient + "");   //收款人
                                        b2.putString("fukuanren", transactions.get(position).sender + "");   //付款人
                                    }
                                } else if (transactions.get(position).type.equals(Types.DELEGATE_REGISTRATION)) {
                                    b2.putString("type", "成为节点");
                                    b2.putString("fukuanren", transactions.get(position).sender + "");
                                } else if (transactions.get(position).type.equals(Types.VOTE)) {
                                    b2.putString("type", "投票");
                                    b2.putString("fukuanren", transactions.get(position).sender + "");  //投票
                                }
                                b2.putString("tiem", Utils.stampToDate2(transactions.get(position).timestamp.getUnix() + ""));
                                T1.putExtras(b2);
                                getActivity().startActivity(T1);

                            }
                        });
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Reached only after the callback found an adapter, so adapter is non-null
                    // here.
                    adapter.getData(transactions);
                    break;
                case 4:
                    break;
            }
        }
    };
}

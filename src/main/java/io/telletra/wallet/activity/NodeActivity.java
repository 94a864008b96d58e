/*
 * Lists network delegates split into two rank groups, lets the user switch between them, shows a
 * delegate's address as a QR code and casts or withdraws the wallet's vote. initView triggers
 * getData, which reads the total delegate count and then calls getlistdata, and that call refills
 * delegates1 (rank 23 or better) or delegates2 (rank above 23) and rebuilds the adapter on the
 * main thread. setAapterOnclick wires the item callbacks to whichever list is shown. A vote signs
 * a Transaction with the wallet mnemonic, copies the signed fields into a Transaction2 for
 * submission, then updates the wallet's stored vote locally. The isup, isop and isAdd flags are
 * shared by the title menu, the scroll listener and the handler.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Joiner;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.adapter.RepresentativeAdapter;
import io.telletra.wallet.ark.crypto.enums.Fees;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.ark.crypto.transactions.Transaction2;
import io.telletra.wallet.ark.crypto.utils.Slot;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.Delegate;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.okhttp.BaseHttpCallback;
import io.telletra.wallet.okhttp.BusinessRequest;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.JsonUtils;
import io.telletra.wallet.utils.Utils;
import io.telletra.wallet.utils.ZXingUtils;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects a serializable Wallet under the "wallet" intent extra; it uses its address, mnemonic and
 * current vote, and its vote is changed in place after a successful submission.
 */
public class NodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgNodeBack;
    private ImageView mImgNodeUp;
    private RecyclerView mRvNode;
    private TextView mTvNodeTitle;
    /**
     * Second title option, visible only while the title menu is open; tapping it switches to the
     * delegates2 list.
     */
    private TextView tv_node_title2;
    /**
     * Holds the most recent QR bottom dialog; each call to getDialogewm replaces it with a new
     * instance.
     */
    private BaseDialog mBaseDialog;
    /**
     * Rebuilt on every list load, so listeners must be attached again afterwards through
     * setAapterOnclick.
     */
    private RepresentativeAdapter adapter;
    private Wallet wallet;
    /**
     * Created in onCreate on the main thread, so both posted runnables and handled messages run
     * there, where views may be touched.
     */
    private Handler mhandler;
    /**
     * Delegates ranked 23 or better (rank 23 stays here, rank 24 does not); cleared and refilled
     * in place on each load.
     */
    private List<Delegate> delegates1 = new ArrayList<>();
    /**
     * Delegates ranked above 23; filled the same way as delegates1 but only when the second option
     * is selected.
     */
    private List<Delegate> delegates2 = new ArrayList<>();
    /**
     * True while the first rank group is selected; it decides which list getlistdata fills and the
     * title text shown when the menu closes.
     */
    private Boolean isup = true;
    /**
     * isop is true while the title menu is closed; isAdd gates the scroll listener so one
     * bottom-of-list load runs at a time until message 4 re-enables it.
     */
    private Boolean isop = true, isAdd = true;
    /**
     * page starts at 4 and only the scroll listener increments it; count holds the API's
     * meta.totalCount and feeds the end-of-list check in message 4.
     */
    private int page = 4, count = 0;

    /**
     * Reads the wallet before initView so that the first getData call, which initView makes, sees
     * it; the handler is assigned afterwards and only its later messages and posts depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node);
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");
        initView();
        // Handles message codes by value: 1 rebuilds the adapter from the selected list, 4
        // refreshes it and decides whether more loading is allowed; other codes do nothing here.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // For code 1 a new adapter is built only when the selected list has entries
                    // and the context is set, otherwise the previous adapter stays attached.
                    if (isup) {
                        if (delegates1.size() > 0) {
                            if (mContext != null) {
                                adapter = new RepresentativeAdapter(mContext, wallet, delegates1, isup);
                                mRvNode.setLayoutManager(new LinearLayoutManager(mContext));
                                mRvNode.setAdapter(adapter);
                            }

                        }
                        // Only the first group is marked as ended here; the second group's adapter
                        // is left as it was built.
                        adapter.setEnd(true);
                    } else {
                        if (delegates2.size() > 0) {
                            if (mContext != null) {
                                adapter = new RepresentativeAdapter(mContext, wallet, delegates2, isup);
                                mRvNode.setLayoutManager(new LinearLayoutManager(mContext));
                                mRvNode.setAdapter(adapter);
                            }
                        }
                    }
                } else if (msg.what == 2) {

                } else if (msg.what == 3) {

                } else if (msg.what == 4) {
                    // Code 4 needs an existing adapter; for example with count 200 the threshold
                    // is 49, so 49 or more first-group delegates marks the list ended, while fewer
                    // sets isAdd so the next scroll to the bottom can load again.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        if (delegates1.size() >= count - 151) {
                            adapter.setEnd(true);
                        } else {
                            isAdd = true;
                        }

                    }
                }
            }
        };
    }


    /**
     * Looks up the views, registers this activity for the back, arrow and both title clicks,
     * starts the first load for the current group and then installs the paging scroll listener.
     */
    private void initView() {
        mImgNodeBack = findViewById(R.id.img_node_back);
        mImgNodeBack.setOnClickListener(this);
        mImgNodeUp = findViewById(R.id.img_node_up);
        mImgNodeUp.setOnClickListener(this);
        mRvNode = findViewById(R.id.rv_node);
        mTvNodeTitle = findViewById(R.id.tv_node_title);
        tv_node_title2 = findViewById(R.id.tv_node_title2);
        tv_node_title2.setOnClickListener(this);
        mTvNodeTitle.setOnClickListener(this);
        getData(isup);


        mRvNode.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped, the list has children, it cannot scroll
                // further down, no load is pending and the first group is selected; the second
                // group never pages.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildCount() > 0 && !recyclerView.canScrollVertically(1) && isAdd && delegates1 != null && isup == true) {//最后移动到Idl状态时
                    // The page is advanced before the request and isAdd is cleared right after, so
                    // further idle events at the bottom do nothing until message 4 sets isAdd
                    // again.
                    page++;
                    getlistdata(page, true);
                    isAdd = false;
                }

            }
        });
    }


    /**
     * Dispatches by view id; both title choices reset the menu to closed and reload their group,
     * while the arrow only opens or closes the menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_node_back:

                // Result code -1 equals Activity.RESULT_OK; the caller receives an empty "mytv"
                // extra.
                setResult(-1, new Intent().putExtra("mytv", ""));
                finish();
                break;
            case R.id.img_node_up:
                // Opening the menu shows the first group's label in the main title with the second
                // option below it, so either group can be chosen.
                if (isop) {
                    isop = false;
                    mTvNodeTitle.setText("" + getResources().getString(R.string.equity_ode));
                    mImgNodeUp.setImageResource(R.drawable.img_shang);
                    tv_node_title2.setVisibility(View.VISIBLE);

                } else {
                    // Closing without choosing restores the label of whichever group isup still
                    // selects.
                    isop = true;
                    mImgNodeUp.setImageResource(R.drawable.img_xia);
                    tv_node_title2.setVisibility(View.GONE);
                    if (isup) {
                        mTvNodeTitle.setText("" + getResources().getString(R.string.equity_ode));
                    } else {
                        mTvNodeTitle.setText("" + getResources().getString(R.string.competition_ode));
                    }

                }
                break;
            // Choosing the main title selects the first group even if it was already selected, so
            // tapping it always triggers a fresh fetch.
            case R.id.tv_node_title:
                isup = true;
                isop = true;
                mTvNodeTitle.setText("" + getResources().getString(R.string.equity_ode));
                mImgNodeUp.setImageResource(R.drawable.img_xia);
                tv_node_title2.setVisibility(View.GONE);
                getData(isup);
                break;
            // Choosing the second option selects the rank-above-23 group and fetches it.
            case R.id.tv_node_title2:
                isup = false;
                isop = true;
                mTvNodeTitle.setText("" + getResources().getString(R.string.competition_ode));
                mImgNodeUp.setImageResource(R.drawable.img_xia);
                tv_node_title2.setVisibility(View.GONE);
                getData(isup);
                break;
        }
    }


    /**
     * 获取节点数据
     *
     * @param isup
     */

    public void getData(boolean isup) {
        // Fetches the delegate summary only to read its total count; network failures are ignored,
        // so nothing is loaded and the previous list stays on screen.
        BusinessRequest.requestGet("https://api.wallet.example/api/v2/delegates", new BaseHttpCallback() {
            @Override
            public void onFailure(IOException e, Call call) {
            }

            @Override
            public void onResponse(String json, String results) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject object1 = object.optJSONObject("meta");
                    // count is written from the callback before getlistdata runs, so the
                    // end-of-list test in message 4 uses the latest total.
                    count = object1.optInt("totalCount");
                    // The isup passed in here is the value captured when getData was called, not
                    // the field at response time, so a quick group switch still loads the group
                    // that was asked for.
                    getlistdata(4, isup);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }


    /**
     * 列表拉区数据
     *
     * @param page
     * @param isup
     */
    public void getlistdata(int page, final boolean isup) {
        // Both branches issue the same getDelegates request with "1" and 100 and differ only in
        // the rank filter and the list they fill; an IOException thrown while starting the request
        // is printed and no list changes.
        if (isup) {
            try {
                ArkService.getDelegates("1", 100, new ArkService.GetDelegateCallback() {
                    @Override
                    public void success(List<Delegate> delegates) {
                        // The list is cleared in place instead of replaced, so every adapter and
                        // listener that captured this list object sees the new contents.
                        if (delegates1 != null) {
                            delegates1.clear();
                        }
                        for (int i = 0; i < delegates.size(); i++) {
                            // Keeps entries ranked 23 or better; for example ranks 1, 23 and 24
                            // leave only the first two in delegates1.
                            if (delegates.get(i).getRank() <= 23) {
                                delegates1.add(delegates.get(i));
                            }
                        }
                        // The callback thread is not assumed to be the main one, so the adapter
                        // swap is posted to the handler, which runs it on the main thread.
                        mhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new RepresentativeAdapter(mContext, wallet, delegates1, isup);
                                mRvNode.setLayoutManager(new LinearLayoutManager(mContext));
                                mRvNode.setAdapter(adapter);
                                adapter.setEnd(true);
                                adapter.notifyDataSetChanged();
                                // Listeners must be attached after the new adapter is set, because
                                // they are registered on the adapter object that was just created.
                                setAapterOnclick(delegates1);
                            }
                        });
                    }

                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            try {
                ArkService.getDelegates("1", 100, new ArkService.GetDelegateCallback() {
                    @Override
                    public void success(List<Delegate> delegates) {
                        if (delegates2 != null) {
                            delegates2.clear();
                        }

                        for (int i = 0; i < delegates.size(); i++) {
                            // Keeps entries ranked above 23, the complement of the first group's
                            // filter.
                            if (delegates.get(i).getRank() > 23) {
                                delegates2.add(delegates.get(i));
                            }
                        }


                        // Same main-thread rebuild as the first group, then the listeners get
                        // delegates2 so positions index the second list.
                        mhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new RepresentativeAdapter(mContext, wallet, delegates2, isup);
                                mRvNode.setLayoutManager(new LinearLayoutManager(mContext));
                                mRvNode.setAdapter(adapter);
                                adapter.setEnd(true);
                                adapter.notifyDataSetChanged();
                                setAapterOnclick(delegates2);
                            }
                        });


                    }

                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * 节点监听点击事件
     */
    private void setAapterOnclick(final List<Delegate> delegates1) {
        // The delegates1 parameter shadows the field and is the list behind the current adapter,
        // so every position below refers to the list actually shown; nothing is wired if no
        // adapter exists yet.
        if (adapter != null) {
            //item点击事件
            adapter.setOnItemClickListener(new RepresentativeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

                }
            });

            //点击二维码
            adapter.setOnItemDzClickListener(new RepresentativeAdapter.OnItemDzClickListener() {
                // Shows the tapped delegate's address as text and QR code in a bottom dialog.
                @Override
                public void onItemClick(TextView view, int position) {
                    // position indexes the list the adapter shows.
                    getDialogewm(delegates1.get(position).getAddress());
                }
            });


            //投票点击事件
            adapter.setOnItemTpClickListener(new RepresentativeAdapter.OnItemTpClickListener() {
                @Override
                public void onItemClick(TextView view, final int position) {
                    // A delegate whose public key matches the wallet's stored vote gets the
                    // withdraw dialog; a missing key on either side always leads to the vote
                    // dialog.
                    if (delegates1.get(position).getPublicKey() != null && wallet.getVote() != null && wallet.getVote().equals(delegates1.get(position).getPublicKey())) {
                        /**
                         * 撤销投票
                         */
                        final BaseDialog toupiaoquerenDialog = new BaseDialog(mContext, 0f, Gravity.CENTER);
                        View toupiaoquerenView = LayoutInflater.from(mContext).inflate(R.layout.dialog_querentoupiao, null);
                        TextView tv_dialog_title = toupiaoquerenView.findViewById(R.id.tv_dialog_title);
                        TextView tv_dialog_queren = toupiaoquerenView.findViewById(R.id.tv_dialog_queren);
                        TextView tv_dialog_quxiao = toupiaoquerenView.findViewById(R.id.tv_dialog_quxiao);
                        tv_dialog_title.setText("" + getResources().getString(R.string.cancel_vote));
                        tv_dialog_queren.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The delegate is read again at confirm time from the same
                                // captured list, using the position from the original tap.
                                final Delegate delegate = delegates1.get(position);


                                // Builds the object that is actually signed; its fields must all
                                // be set before sign and computeId, because Transaction2 later
                                // copies the signature and id from it.
                                Transaction transaction = new Transaction();
                                transaction.type = Types.VOTE;
                                transaction.amount = 0L;
                                Logger.d(wallet.getVote() + "");
                                Logger.d(delegate.getPublicKey() + "");
                                // The sign is chosen again at confirm time: "-" plus the key
                                // withdraws the current vote and "+" plus the key votes; for key
                                // "abc" that gives "-abc" or "+abc".
                                if (delegate.getPublicKey() != null && wallet.getVote() != null && wallet.getVote().equals(delegate.getPublicKey())) {
                                    transaction.asset.votes.add(new String("-").concat(delegate.getPublicKey()));
                                } else {
                                    transaction.asset.votes.add(new String("+").concat(delegate.getPublicKey()));
                                }
                                transaction.fee = Fees.VOTE.getValue();
                                // The recipient is the wallet's own address, with zero amount and
                                // the fixed vote fee.
                                transaction.recipient = wallet.getAddress();

                                Date date = new Date();
                                long time = date.getTime();
                                Transaction.TimestampBean timestampBean = new Transaction.TimestampBean();
                                // The timestamp comes from Slot.time(); the Date values on the two
                                // lines above are computed but never read.
                                timestampBean.setUnix(Slot.time());
                                transaction.timestamp = timestampBean;

                                // Signs with the mnemonic words joined by single spaces, so the
                                // word list must be in its stored order.
                                transaction.sign(Joiner.on(" ").join(wallet.getMnemonic()));
                                // The id is computed after signing, so it is derived from the
                                // signed transaction.
                                transaction.id = transaction.computeId();
                                transaction.network = 30;
                                transaction.version = 1;//版本


                                // The request body: the same vote entry, fee, recipient and
                                // version are set again, and senderPublicKey, signature and id are
                                // taken from the signed Transaction rather than recomputed.
                                Transaction2 transaction2 = new Transaction2();
                                transaction2.type = Types.VOTE;
                                transaction2.amount = 0L;
                                if (delegate.getPublicKey() != null && wallet.getVote() != null && wallet.getVote().equals(delegate.getPublicKey())) {
                                    transaction2.asset.votes.add(new String("-").concat(delegate.getPublicKey()));
                                } else {
                                    transaction2.asset.votes.add(new String("+").concat(delegate.getPublicKey()));
                                }
                                transaction2.fee = Fees.VOTE.getValue();
                                transaction2.recipientId = wallet.getAddress();
                                transaction2.timestamp = Slot.time();
                                transaction2.senderPublicKey = transaction.senderPublicKey;
                                transaction2.signature = transaction.signature;
                                transaction2.id = transaction.id;
                                transaction2.network = 30;
                                transaction2.version = 1;
                                Logger.i(JsonUtils.toJson(transaction2) + "");


                                // Submits asynchronously; the confirm dialog is closed right after
                                // this call returns, before either callback runs.
                                ArkService.getInstance(mContext).saveTranaction(transaction2, new ArkService.SaveTransactionCallback() {
                                    @Override
                                    public void success(String id) {

                                        // The wallet's vote is updated only after the server
                                        // accepts the transaction: withdrawing clears it, voting
                                        // stores this delegate's key.
                                        if (delegate.getPublicKey() != null && wallet.getVote() != null && wallet.getVote().equals(delegate.getPublicKey())) {
                                            wallet.setVote(null);

                                        } else {
                                            wallet.setVote(delegate.getPublicKey());
                                        }


                                        // Code 2 has no branch in the handler, so this message
                                        // only queues a no-op; the visible feedback comes from the
                                        // posted runnable.
                                        mhandler.sendEmptyMessage(2);
                                        // Runs on the main thread and picks feedback from the
                                        // updated vote: a matching vote shows the success dialog,
                                        // otherwise a short cancel-success toast.
                                        mhandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                //投票成功提示框
                                                if (delegates1.get(position).getPublicKey() != null && wallet.getVote() != null && wallet.getVote().equals(delegates1.get(position).getPublicKey())) {
                                                    final BaseDialog zhuanzhangchenggongDialog = new BaseDialog(mContext, 0f, Gravity.CENTER);
                                                    View zhuanzhangchenggongView = LayoutInflater.from(mContext).inflate(R.layout.dialog_toupiaochenggong, null);
                                                    TextView tv_dia_queren = zhuanzhangchenggongView.findViewById(R.id.tv_dia_queren);
                                                    tv_dia_queren.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            zhuanzhangchenggongDialog.cancel();
                                                        }
                                                    });
                                                    zhuanzhangchenggongDialog.setContentView(zhuanzhangchenggongView);
                                                    zhuanzhangchenggongDialog.show();
                                                } else {
                                                    Toast.makeText(mContext, getResources().getString(R.string.cancel) + getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                                                }


                                                // Redraws every row so the adapter can show the new
                                                // vote state from the same wallet object it was
                                                // built with.
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    @Override
                                    public void failure(String error) {
                                        // The error text is put into a code-3 message, which the
                                        // handler ignores; the runnable below reads it back from
                                        // the same message and shows only a generic failure.
                                        final Message msg = new Message();
                                        msg.what = 3;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("error", error);
                                        msg.setData(bundle);
                                        mhandler.sendMessage(msg);
                                        // The withdraw branch reports failure as the cancel label
                                        // plus the failure label in a centered long toast.
                                        mhandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String mag = msg.getData().getString("error");
                                                final Toast toast = Toast.makeText(mContext, getResources().getString(R.string.cancel) + getResources().getString(R.string.failure), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();


                                            }
                                        });
                                    }
                                });
                                // Dismissing here happens whether or not the submission succeeds
                                // later; the result appears separately as a dialog or toast.
                                toupiaoquerenDialog.cancel();
                            }
                        });
                        // Cancel only closes the dialog; no transaction is built or sent.
                        tv_dialog_quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toupiaoquerenDialog.cancel();
                            }
                        });

                        toupiaoquerenDialog.setContentView(toupiaoquerenView);
                        toupiaoquerenDialog.show();
                    } else {
                        /**
                         * 确认投票
                         */
                        final BaseDialog toupiaoquerenDialog = new BaseDialog(mContext, 0f, Gravity.CENTER);
                        View toupiaoquerenView = LayoutInflater.from(mContext).inflate(R.layout.dialog_querentoupiao, null);
                        TextView tv_dialog_title = toupiaoquerenView.findViewById(R.id.tv_dialog_title);
                        TextView tv_dialog_queren = toupiaoquerenView.findViewById(R.id.tv_dialog_queren);
                        TextView tv_dialog_quxiao = toupiaoquerenView.findViewById(R.id.tv_dialog_quxiao);
                        // Vote branch, used when the wallet has no stored vote, it differs from
                        // this delegate's key, or either key is missing.
                        tv_dialog_title.setText("" + getResources().getString(R.string.confirm_vote));

                        tv_dialog_queren.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // From here to the submission the steps match the withdraw branch,
                                // including the re-check of the sign at confirm time.
                                final Delegate delegate = delegates1.get(position);


                                Transaction transaction = new Transaction();
                                transaction.type = Types.VOTE;
                                transaction.amount = 0L;
                                if (delegate.getPublicKey() != null && wallet.getVote() != null && wallet.getVote().equals(delegate.getPublicKey())) {
                                    transaction.asset.votes.add(new String("-").concat(delegate.getPublicKey()));
                                } else {
                                    transaction.asset.votes.add(new String("+").concat(delegate.getPublicKey()));
                                }
                                transaction.fee = Fees.VOTE.getValue();
                                transaction.recipient = wallet.getAddress();

                                Date date = new Date();
                                long time = date.getTime();
                                Transaction.TimestampBean timestampBean = new Transaction.TimestampBean();
                                timestampBean.setUnix(Slot.time());
                                transaction.timestamp = timestampBean;

                                // Signing and id computation follow the same order as in the
                                // withdraw branch, and Transaction2 copies their results.
                                transaction.sign(Joiner.on(" ").join(wallet.getMnemonic()));
                                transaction.id = transaction.computeId();
                                transaction.network = 30;
                                transaction.version = 1;//版本


                                Transaction2 transaction2 = new Transaction2();
                                transaction2.type = Types.VOTE;
                                transaction2.amount = 0L;
                                if (delegate.getPublicKey() != null && wallet.getVote() != null && wallet.getVote().equals(delegate.getPublicKey())) {
                                    transaction2.asset.votes.add(new String("-").concat(delegate.getPublicKey()));
                                } else {
                                    transaction2.asset.votes.add(new String("+").concat(delegate.getPublicKey()));
                                }
                                transaction2.fee = Fees.VOTE.getValue();
                                transaction2.recipientId = wallet.getAddress();
                                transaction2.timestamp = Slot.time();
                                transaction2.senderPublicKey = transaction.senderPublicKey;
                                transaction2.signature = transaction.signature;
                                transaction2.id = transaction.id;
                                transaction2.network = 30;
                                transaction2.version = 1;
                                Logger.i(JsonUtils.toJson(transaction2) + "");


                                // Same submission and local vote update as in the withdraw branch;
                                // only the failure toast text differs.
                                ArkService.getInstance(mContext).saveTranaction(transaction2, new ArkService.SaveTransactionCallback() {
                                    @Override
                                    public void success(String id) {

                                        if (delegate.getPublicKey() != null && wallet.getVote() != null && wallet.getVote().equals(delegate.getPublicKey())) {
                                            wallet.setVote(null);

                                        } else {
                                            wallet.setVote(delegate.getPublicKey());
                                        }


                                        mhandler.sendEmptyMessage(2);
                                        mhandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                //投票成功提示框
                                                if (delegates1.get(position).getPublicKey() != null && wallet.getVote() != null && wallet.getVote().equals(delegates1.get(position).getPublicKey())) {
                                                    final BaseDialog zhuanzhangchenggongDialog = new BaseDialog(mContext, 0f, Gravity.CENTER);
                                                    View zhuanzhangchenggongView = LayoutInflater.from(mContext).inflate(R.layout.dialog_toupiaochenggong, null);
                                                    TextView tv_dia_queren = zhuanzhangchenggongView.findViewById(R.id.tv_dia_queren);
                                                    tv_dia_queren.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            zhuanzhangchenggongDialog.cancel();
                                                        }
                                                    });
                                                    zhuanzhangchenggongDialog.setContentView(zhuanzhangchenggongView);
                                                    zhuanzhangchenggongDialog.show();
                                                } else {
                                                    // Reached when, after the update, the wallet's vote
                                                    // does not match this delegate, so the
                                                    // cancel-success toast is shown.
                                                    Toast.makeText(mContext, getResources().getString(R.string.cancel) + getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                                                }


                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    @Override
                                    public void failure(String error) {
                                        final Message msg = new Message();
                                        msg.what = 3;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("error", error);
                                        msg.setData(bundle);
                                        mhandler.sendMessage(msg);
                                        mhandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bundle data = msg.getData();
                                                String mag = data.getString("error");
                                                // The vote branch reports failure as the vote label
                                                // plus the failure label.
                                                final Toast toast = Toast.makeText(mContext, getResources().getString(R.string.vote) + getResources().getString(R.string.failure), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();


                                            }
                                        });
                                    }
                                });
                                toupiaoquerenDialog.cancel();
                            }
                        });
                        tv_dialog_quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toupiaoquerenDialog.cancel();
                            }
                        });

                        toupiaoquerenDialog.setContentView(toupiaoquerenView);
                        toupiaoquerenDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Sets the same RESULT_OK result with an empty "mytv" extra as the back arrow, after the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(-1, new Intent().putExtra("mytv", ""));
        finish();
    }

    /**
     * 底部弹出框二维码
     */
    private void getDialogewm(String address) {
        // Bottom-anchored dialog stretched to the full screen width.
        mBaseDialog = new BaseDialog(mContext, 0F, Gravity.BOTTOM);
        mBaseDialog.setFullScreenWidth();
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ewm, null);
        TextView tv_dialog_adds = dialogView.findViewById(R.id.tv_dialog_adds);
        ImageView img_dialog_ewm = dialogView.findViewById(R.id.img_dialog_ewm);
        tv_dialog_adds.setText("" + address);

        // The QR bitmap is square: both sides are dip2px(300) multiplied by the screen density,
        // cast to int, and it encodes the address string exactly as shown in the text above it.
        img_dialog_ewm.setImageBitmap(ZXingUtils.createQRImage(address, (int) (Utils.dip2px(mContext, 300F) * Utils.getDensity(mContext)), (int) (Utils.dip2px(mContext, 300F) * Utils.getDensity(mContext))));

        mBaseDialog.setContentView(dialogView);
        mBaseDialog.show();
    }


    /**
     * Only defers to the default handling; this screen reads no results from other activities.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

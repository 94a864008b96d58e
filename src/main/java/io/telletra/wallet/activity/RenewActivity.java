/*
 * Lets a wallet owner renew a service order for an address by choosing a duration and price from
 * the options passed in the launch intent. onCreate reads the extras and initView fills the screen
 * with the first option; the duration row opens a bottom dialog whose item clicks update the
 * shared months and price fields, and confirming copies them to the labels. The renew button posts
 * months and price to the server, and on success hands the order id, recipient, coin and wallet to
 * EnterPasswordActivity and finishes. getjiaoyi signs and saves a transfer for the order, then
 * getbuy reports its id back; both run their results on the main thread through MyHandler.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.base.Joiner;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.enums.Fees;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.ark.crypto.transactions.Transaction2;
import io.telletra.wallet.ark.crypto.utils.Slot;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.BindBean;
import io.telletra.wallet.bean.GetmineindexBean;
import io.telletra.wallet.bean.PostmineserverorderBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class RenewActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvrenew_zhiyabi;
    private TextView mTvRenewZhiya;
    private TextView mTvRenewChixu;
    private TextView mTvRenewShengyu;
    private TextView mTvRenewJiage;
    private TextView mTvRenewTiem;
    private RelativeLayout mRlRenewChixushijan;
    private TextView mTvRenewXuya;
    private ImageView mIvBack;
    /**
     * Values read from the launch intent; they are shown as text and sent with the order requests,
     * and are not parsed here.
     */
    private String begin_at;
    private String months;
    private String buy_months;
    private String adds;
    private String spp;
    private String left_days;
    /**
     * Replaced in onCreate by the "ServerPricesBean" extra, so the screen expects that extra to be
     * present and non-empty: initView reads index 0.
     */
    private List<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean> mServerPricesBeans = new ArrayList<>();
    private DialogAdapter mAdapter;
    /**
     * months and price start as the first option and are overwritten by each dialog item click, so
     * the renew request sends whichever option was tapped last, even if the dialog was dismissed
     * without confirming.
     */
    private String price;
    /**
     * Balance in the wallet's smallest unit, set asynchronously by the getWallet callback; it
     * stays 0 until that callback runs, which makes any balance check fail before then.
     */
    private long Balance = 0;
    /**
     * One checked flag per price option, read by DialogAdapter.convert by layout position and
     * rewritten on each item click.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    /**
     * Filled from a successful order response; getjiaoyi needs coin, recipient and order_id set
     * before it runs.
     */
    private String recipient;
    private String order_id;
    private String coin;
    private Wallet mWallet;
    /**
     * Created during field initialization on the main thread, so runnables posted to it from
     * network callbacks run on the UI thread.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {//Activity创建时调用
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        ImmersionBar.with(this).transparentStatusBar().init();
        mServerPricesBeans = (List<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean>) getIntent().getSerializableExtra("ServerPricesBean");
        Logger.d(mServerPricesBeans.size());
        adds = getIntent().getStringExtra("adds");
        spp = getIntent().getStringExtra("spp");
        left_days = getIntent().getStringExtra("left_days");
        begin_at = getIntent().getStringExtra("begin_at");
        buy_months = getIntent().getStringExtra("buy_months");
        mWallet = (Wallet) getIntent().getSerializableExtra("wallet");
        initView();
    }

    /**
     * Binds views and listeners, starts the balance lookup, then shows the begin date, the "spp"
     * value with a "D" suffix, and the first price option.
     */
    private void initView() {
        tvrenew_zhiyabi = findViewById(R.id.tvrenew_zhiyabi);
        mTvRenewZhiya = findViewById(R.id.tv_renew_zhiya);
        mTvRenewChixu = findViewById(R.id.tv_renew_chixu);
        mTvRenewShengyu = findViewById(R.id.tv_renew_shengyu);
        mTvRenewJiage = findViewById(R.id.tv_renew_jiage);
        mTvRenewTiem = findViewById(R.id.tv_renew_tiem);
        mRlRenewChixushijan = findViewById(R.id.rl_renew_chixushijan);
        mRlRenewChixushijan.setOnClickListener(this);
        mTvRenewXuya = findViewById(R.id.tv_renew_xuya);
        mTvRenewXuya.setOnClickListener(this);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        try {
            // The lookup is asynchronous; the labels below are filled without waiting for it.
            ArkService.getWallet(adds, new ArkService.GetWalletCallback() {
                @Override
                public void success(Long balance, String address, String mnemonic) {
                    Balance = balance;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        mTvRenewZhiya.setText(begin_at);
        tvrenew_zhiyabi.setText(spp + "D");
        // Default selection is the first option, which the renew button sends unless the user
        // picks another in the dialog.
        months = String.valueOf(mServerPricesBeans.get(0).getMonth());
        price = String.valueOf(mServerPricesBeans.get(0).getPrice());
        // Only "en" uses English unit words; "zh" and any other or unset language both fall
        // through to Chinese text.
        if (SPTool.getString(mContext, "language").equals("zh")) {
            mTvRenewChixu.setText(buy_months + "个月");
            mTvRenewShengyu.setText(left_days + ResUtils.getString(R.string.day));
            mTvRenewJiage.setText("价格：" + mServerPricesBeans.get(0).getPrice() + "D");
            mTvRenewTiem.setText(mServerPricesBeans.get(0).getMonth() + "个月");
        } else if (SPTool.getString(mContext, "language").equals("en")) {
            mTvRenewChixu.setText(buy_months + "Month");
            mTvRenewShengyu.setText(left_days + "Day");
            mTvRenewJiage.setText("Price：" + mServerPricesBeans.get(0).getPrice() + "D");
            mTvRenewTiem.setText(mServerPricesBeans.get(0).getMonth() + "Month");
        } else {
            mTvRenewChixu.setText(buy_months + "个月");
            mTvRenewShengyu.setText(left_days + ResUtils.getString(R.string.day));
            mTvRenewJiage.setText("价格：" + mServerPricesBeans.get(0).getPrice() + "D");
            mTvRenewTiem.setText(mServerPricesBeans.get(0).getMonth() + "个月");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.rl_renew_chixushijan:
                // A new bottom dialog and adapter are built on each click, so the list is rebuilt
                // from mServerPricesBeans every time.
                BaseDialog mBaseDialog = new BaseDialog(mContext, 0f, Gravity.BOTTOM);
                mBaseDialog.setFullScreenWidth();
                View mFroward = LayoutInflater.from(mContext).inflate(R.layout.dialog_bl_xuanze, null);
                TextView mQueren = mFroward.findViewById(R.id.tv_dialog_check_queren);
                TextView mTvDialogTitle = mFroward.findViewById(R.id.tv_bl_xuanze_title);
                mTvDialogTitle.setText(ResUtils.getString(R.string.selecttiem) + "");
                RecyclerView mRvDialogCheck = mFroward.findViewById(R.id.rv_dialog_check);
                // Confirming only copies the already chosen months and price into the labels; the
                // selection itself happens in the item click listener.
                mQueren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvRenewTiem.setText(months + ResUtils.getString(R.string.month));
                        mTvRenewJiage.setText(ResUtils.getString(R.string.price) + "：" + price + "D");
                        mBaseDialog.cancel();
                    }
                });
                mAdapter = new DialogAdapter(R.layout.item_dialog_bl_rv, mServerPricesBeans);
                mRvDialogCheck.setLayoutManager(new LinearLayoutManager(mContext));
                mRvDialogCheck.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Clearing then refilling with false and setting one entry to true leaves
                        // exactly one checked box, e.g. tapping position 2 of three options gives
                        // false, false, true.
                        booleanlist.clear();
                        getcbf2(mServerPricesBeans);
                        booleanlist.set(position, true);
                        mAdapter.notifyDataSetChanged();
                        months = String.valueOf(mServerPricesBeans.get(position).getMonth());
                        price = String.valueOf(mServerPricesBeans.get(position).getPrice());
                    }
                });
                mBaseDialog.setContentView(mFroward);
                mBaseDialog.show();
                break;
            case R.id.tv_renew_xuya:
                postdeployorder();
                break;
            default:
                break;
        }
    }

    /**
     * Appends one false per option without clearing first; callers that need a fresh list clear
     * booleanlist beforehand.
     */
    private void getcbf2(List<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean> mServerPricesBeans) {
        for (int i = 0; i < mServerPricesBeans.size(); i++) {
            booleanlist.add(false);
        }
    }

    /**
     * Lists each price option as months plus price with a "D" suffix, with a check box driven by
     * booleanlist.
     */
    public class DialogAdapter extends BaseQuickAdapter<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean, BaseViewHolder> {

        public DialogAdapter(int layoutResId, @Nullable List<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean> data) {
            super(layoutResId, data);
            // Seeds unchecked flags for the data before any row is bound, so convert can index
            // booleanlist; flags appended here add to any already in the list.
            getcbf2(data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetmineindexBean.DataBean.ConfigBean.ServerPricesBean item) {
            int layoutPosition = helper.getLayoutPosition();
            helper.setText(R.id.tv_item_dialog_name, item.getMonth() + ResUtils.getString(R.string.month));
            helper.setText(R.id.tv_item_dialog_adds, item.getPrice() + "D");
            // Needs booleanlist to have at least as many entries as there are rows, or get throws.
            helper.setChecked(R.id.cb_item_dialog, booleanlist.get(layoutPosition));
        }
    }


    /**
     * Sends the renewal order for the current address, months and price; the result is handled on
     * the main thread through mMyHandler.
     */
    private void postdeployorder() {
        MovieUtils.postmineserverreneworder(adds, months, price, new BaseCallBack<PostmineserverorderBean>(PostmineserverorderBean.class, mContext, false) {
            @Override
            public void onResponse(PostmineserverorderBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success the order data is kept in fields and also passed on, because
                        // this activity finishes right after forwarding.
                        if (response.isStatus() == true) {
                            coin = String.valueOf(response.getData().getCoin());
                            order_id = String.valueOf(response.getData().getOrder_id());
                            recipient = response.getData().getRecipient();
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", "" + response.getData().getOrder_id());
                            bundle.putString("recipient", "" + response.getData().getRecipient());
                            bundle.putString("coin", "" + response.getData().getCoin());
                            bundle.putString("adds", "" + adds);
                            // Type "3" and the wallet tell EnterPasswordActivity which flow it is
                            // completing; the meaning of "3" is decided there.
                            bundle.putString("type", "3");
                            bundle.putSerializable("wallet", mWallet);
                            ActivityTool.skipActivityAndFinish(mContext, EnterPasswordActivity.class, bundle);
                        } else {
                            Toast.makeText(mContext, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * Checks the order amount against the balance, then builds, signs and saves a transfer to the
     * order recipient, and on success reports its id through getbuy.
     */
    private void getjiaoyi() {

        double douod = Double.valueOf(coin);
        DecimalFormat df2 = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        // Rounds coin to one decimal with US symbols, e.g. "0.06" formats to ".1", parsed back as
        // 0.1, so the minimum check uses the rounded value.
        double needtibi = Double.valueOf(df2.format(douod));
        if (needtibi >= 0.1) {
            // Balance is in units of 1E8 per coin, e.g. Balance 300000000 gives 3.0, so an order
            // of 2.5 passes.
            if (needtibi <= Balance / 1E8) {
                final Transaction2 transaction = new Transaction2();
                Transaction transaction2 = new Transaction();
                transaction.type = Types.TRANSFER;
                // The amount uses the unrounded coin: 2.5 times 100 is 250, truncated to long and
                // times 1000000 gives 250000000, i.e. 2.5 times 1E8; any part below two decimals
                // is truncated away.
                Double coinValue = Double.parseDouble(coin);
                Double coinUnit = coinValue * 100;
                transaction.amount = coinUnit.longValue() * 1000000L;
                transaction.fee = Fees.TRANSFER.getValue();

                transaction.timestamp = Slot.time();
                transaction.network = 30;
                transaction.version = 1;

                // The mnemonic words joined with single spaces form the passphrase that
                // transaction2 is signed with.
                String passphrase = Joiner.on(" ").join(mWallet.getMnemonic());
                transaction.recipientId = recipient;
                // The vendor field ties the payment to the order, e.g. order 42 gives "MINE_42".
                transaction.vendorField = "MINE_" + order_id;

                transaction2.amount = coinUnit.longValue() * 1000000L;
                transaction2.fee = Fees.TRANSFER.getValue();
                transaction2.network = 30;
                transaction2.version = 1;


                transaction2.recipient = recipient;
                transaction2.vendorField = "MINE_" + order_id;
                transaction2.type = Types.TRANSFER;
                Transaction.TimestampBean timestampBean = new Transaction.TimestampBean();
                timestampBean.setUnix(Slot.time());
                transaction2.timestamp = timestampBean;
                // Only transaction2 is signed; its id, public key and signature are copied onto
                // transaction, which is the object saved, so both must carry the same amount, fee,
                // recipient and vendor field.
                transaction2.sign(passphrase);

                transaction.id = transaction2.computeId();
                transaction.senderPublicKey = transaction2.senderPublicKey;
                transaction.signature = transaction2.signature;
                Logger.i("id:" + transaction.id + "\n"
                        + "recipientId:" + transaction.recipientId + "\n"
                        + "senderPublicKey:" + transaction.senderPublicKey + "\n"
                        + "signature:" + transaction.signature + "\n"
                        + "vendorField:" + transaction.vendorField + "\n"
                        + "amount:" + transaction.amount + "\n"
                        + "network:" + transaction.network + "\n"
                        + "timestamp:" + transaction.timestamp + "\n"
                        + "version:" + transaction.version + "\n"
                        + "fee:" + transaction.fee + "\n"
                        + "asset:" + transaction.asset + "\n"
                        + "type:" + transaction.type);

                // Callbacks may arrive off the main thread, so both outcomes post back through
                // mMyHandler before touching the UI.
                ArkService.getInstance(mContext).saveTranaction(transaction, new ArkService.SaveTransactionCallback() {
                    @Override
                    public void success(String result) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getbuy(transaction.id);
                            }
                        });
                    }

                    @Override
                    public void failure(String error) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(mContext, ResUtils.getString(R.string.payment) + ResUtils.getString(R.string.failure), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                });
            } else {
                Toast.makeText(mContext, ResUtils.getString(R.string.lack_of_balance) + "", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, ResUtils.getString(R.string.quantity_must_not_be_less_than) + "0.1", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports the saved transaction id for the order so the server can complete the renewal.
     */
    private void getbuy(String trxid) {
        MovieUtils.postmineserverrenew(adds, order_id, trxid, new BaseCallBack<BindBean>(BindBean.class, mContext, false) {
            @Override
            public void onResponse(BindBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any response reaching onResponse is treated as a successful payment; the
                        // activity then finishes.
                        Toast.makeText(mContext, ResUtils.getString(R.string.payment) + ResUtils.getString(R.string.success), Toast.LENGTH_SHORT).show();
                        ActivityTool.finishActivity(mContext);
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RenewActivity> mActivityWeakReference;

        MyHandler(RenewActivity mActivity) {
            mActivityWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected, in which case the message is ignored.
            RenewActivity mActivity = mActivityWeakReference.get();
            if (mActivity != null) {
                switch (msg.what) {

                }
            }
        }

    }


}

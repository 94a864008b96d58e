/*
 * Shows a mining server's IP and rental length, reads the wallet's balance, and starts the
 * deploy-order flow. onCreate reads the address, spp, ip, month count and wallet from intent
 * extras, and initView and the request methods then use them. Tapping the deploy button posts an
 * order. A successful reply fills coin, order_id and recipient and hands them, with the address
 * and wallet, to EnterPasswordActivity. getjiaoyi builds and signs a transfer from those three
 * fields and Balance, saves it, then calls getbuy to report the transaction id against the order.
 * Network replies reach the views through mMyHandler.post.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import io.telletra.wallet.bean.PostmineserverorderBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.ResUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;

public class ServerInformationActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to that
     * thread's looper; the callbacks use it only to post Runnables that touch views and fields
     * there.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    private TextView mTvSiZidongbushu,mTvSiIp,mTvSiTiem;
    private ImageView mIvSiBg;
    private String spp;
    private String adds;
    /**
     * Month count from the intent; initView shows it followed by a month label.
     */
    private String yueshu;
    /**
     * recipient, coin and order_id stay null until a successful deploy-order reply sets them;
     * getjiaoyi and getbuy read them afterwards.
     */
    private String recipient;
    private String coin;
    private String order_id;
    private LinearLayout mLlPs;
    private String ip;
    /**
     * Balance in the smallest unit, since getjiaoyi divides it by 100000000: 250000000 means 2.5
     * coins. It stays 0 until the getWallet callback has run.
     */
    private long Balance=0;
    private Wallet mWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_information);
        ImmersionBar.with(this).transparentStatusBar().init();
        adds = getIntent().getStringExtra("adds");
        spp = getIntent().getStringExtra("spp");
        ip = getIntent().getStringExtra("ip");
        yueshu = getIntent().getStringExtra("yueshu");
        mWallet= (Wallet) getIntent().getSerializableExtra("wallet");
        initView();
    }

    /**
     * Holds the activity only through a weak reference, so queued work does not keep a closed
     * screen alive; handleMessage has no cases, and the handler is used only for post().
     */
    private static class MyHandler extends Handler {
        private WeakReference<ServerInformationActivity> mActivityWeakReference;

        MyHandler(ServerInformationActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ServerInformationActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                }
            }
        }
    }

    private void initView() {
        mIvSiBg = (ImageView) findViewById(R.id.iv_si_bg);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvSiIp = (TextView) findViewById(R.id.tv_si_ip);
        mTvSiTiem = (TextView) findViewById(R.id.tv_si_tiem);
        mLlPs = (LinearLayout) findViewById(R.id.ll_ps);
        mTvSiZidongbushu = (TextView) findViewById(R.id.tv_si_zidongbushu);
        mTvSiZidongbushu.setOnClickListener(this);

        // If starting the request throws IOException, the error is only printed and Balance keeps
        // its value of 0.
        try {
            // Fetches the balance for the address in adds; only the balance is kept, while
            // publicKey and message are ignored.
            ArkService.getWallet(adds, new ArkService.GetWalletCallback() {
                @Override
                public void success(Long balance, String publicKey,  String message) {
                    Balance=balance;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Concatenating with "" shows the text null when the ip extra is missing, instead of
        // throwing.
        mTvSiIp.setText(""+ip);
        // Only "en" switches to the English background and a literal " Month" suffix; "zh" and
        // every other value use the default background and the month string resource.
        if (SPTool.getString(mContext, "language").equals("zh")) {
            mIvSiBg.setImageResource(R.drawable.ps_bg);
            mTvSiTiem.setText(yueshu+ResUtils.getString(R.string.month));
        } else if(SPTool.getString(mContext, "language").equals("en")){
            mIvSiBg.setImageResource(R.drawable.ps_bg_en);
            mTvSiTiem.setText(yueshu+" Month");
        }else{
            mIvSiBg.setImageResource(R.drawable.ps_bg);
            mTvSiTiem.setText(yueshu+ResUtils.getString(R.string.month));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_si_zidongbushu:
                postdeployorder();
                break;
            case  R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the deploy order for the address and spp; the reply is handled on the main thread
     * through mMyHandler.
     */
    private void postdeployorder() {
        MovieUtils.postmineserverdeployorder(adds, spp,
                new BaseCallBack<PostmineserverorderBean>(PostmineserverorderBean.class,
                        mContext, false) {
                    @Override
                    public void onResponse(PostmineserverorderBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A false status leaves coin, order_id and recipient unchanged and
                                // shows the server's message.
                                if (response.isStatus()) {
                                    // Stored in fields as well as in the bundle, because getjiaoyi
                                    // and getbuy read coin, recipient and order_id later.
                                    coin = String.valueOf(response.getData().getCoin());
                                    order_id = String.valueOf(response.getData().getOrder_id());
                                    recipient = response.getData().getRecipient();
                                    Bundle bundle = new Bundle();
                                    // The "" + prefix turns the numeric id into a string, and a
                                    // null value becomes the text null.
                                    bundle.putString("order_id", "" + response.getData().getOrder_id());
                                    bundle.putString("recipient", "" + response.getData().getRecipient());
                                    bundle.putString("coin", "" + response.getData().getCoin());
                                    bundle.putString("adds", "" + adds);
                                    bundle.putString("type", "2");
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
     * Checks the amount and the balance, then builds, signs and saves a transfer of coin to
     * recipient tagged with the order id, and calls getbuy once the save succeeds. coin must
     * already hold a numeric string, because Double.valueOf throws on null or on text that is not
     * a number.
     */
    private void getjiaoyi() {
            double coins = Double.valueOf(coin);
            // Locale.US fixes the decimal point, so the formatted text parses back with
            // Double.valueOf; a comma separator from another locale would make that parse throw.
            DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
            // Rounds to one decimal before the checks, so coin "2.34" becomes 2.3; the amount sent
            // later is taken from coin itself, not from this rounded value.
            double coins1 = Double.valueOf(df.format(coins));
            if (coins1 >= 0.1) {
                // Balance is in smallest units, so a Balance of 500000000 allows coins1 up to 5.0.
                if (coins1 <= Balance*1.0 / 100000000) {

                Transaction2 transaction = new Transaction2();
                Transaction mTransaction = new Transaction();

                transaction.type = Types.TRANSFER;
                // The amount is coin times 100, truncated to a whole number, then times 1000000,
                // which keeps at most two decimals: "1.5" gives 150 and then 150000000, and
                // "1.567" gives 156 and then 156000000.
                Double aDouble = Double.parseDouble(coin);
                aDouble = aDouble * 100;
                Long aLong = new Double(aDouble).longValue();
                transaction.amount = 1000000*aLong;//接收者收到的金额
                transaction.fee = Fees.TRANSFER.getValue();
                transaction.timestamp = Slot.time();

                transaction.network = 30;
                transaction.version = 1;
                // The mnemonic words are joined with single spaces into the phrase that signs
                // mTransaction below.
                String mnemonic = Joiner.on(" ").join(mWallet.getMnemonic());
                transaction.recipientId = recipient;
                //vendor_field为挖矿标识和订单号
                transaction.vendorField ="MINE_"+order_id;

                // mTransaction repeats the fields of transaction because it is the object that
                // gets signed. Its id, public key and signature are copied onto transaction, so
                // the two must carry the same amount, fee, recipient, vendorField and type.
                mTransaction.amount = 1000000*aLong;
                mTransaction.fee = Fees.TRANSFER.getValue();
                mTransaction.network = 30;
                mTransaction.version = 1;
                mTransaction.recipient = recipient;
                //vendor_field为挖矿标识和订单号
                mTransaction.vendorField="MINE_"+order_id;
                mTransaction.type = Types.TRANSFER;
                // This transaction type wraps the timestamp in TimestampBean, whereas Transaction2
                // stores it directly; each one calls Slot.time() separately.
                Transaction.TimestampBean mTimestampBean= new Transaction.TimestampBean();
                mTimestampBean.setUnix(Slot.time());
                mTransaction.timestamp=mTimestampBean;



                // Signed first, because the three lines after it read the id, the sender public
                // key and the signature from the signed object.
                mTransaction.sign(mnemonic);
                transaction.id = mTransaction.computeId();
                transaction.senderPublicKey = mTransaction.senderPublicKey;
                transaction.signature = mTransaction.signature;

                Logger.i("id:" + transaction.id
                        + "\nrecipientId:" + transaction.recipientId
                        + "\nsenderPublicKey:" + transaction.senderPublicKey
                        + "\nsignature:" + transaction.signature
                        + "\nvendorField:" + transaction.vendorField
                        + "\namount:" + transaction.amount
                        + "\nnetwork:" + transaction.network
                        + "\ntimestamp:" + transaction.timestamp
                        + "\nversion:" + transaction.version
                        + "\nfee:" + transaction.fee
                        + "\nasset:" + transaction.asset
                        + "\ntype:" + transaction.type);


                // Only transaction (the Transaction2) is saved. On success its id goes to getbuy
                // on the main thread; on failure a centered payment-failure toast is shown.
                ArkService.getInstance(mContext).saveTranaction(transaction, new ArkService.SaveTransactionCallback() {
                    @Override
                    public void success(String message) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getbuy(transaction.id);
                            }
                        });
                    }


                    @Override
                    public void failure(String message) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(mContext,
                                        ResUtils.getString(R.string.payment) + ResUtils.getString(R.string.failure),
                                        Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                });
            } else {
                Toast.makeText(mContext, "" + ResUtils.getString(R.string.lack_of_balance), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, ResUtils.getString(R.string.quantity_must_not_be_less_than) + "0.1", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reports the saved transaction id against order_id for the address. The reply body is not
     * inspected: any delivered response shows the payment-success toast and closes the screen, and
     * errors do nothing here.
     */
    private void getbuy(String transactionId) {
        MovieUtils.postmineserverdeploy(adds, order_id,transactionId ,
                new BaseCallBack<BindBean>(BindBean.class,
                        mContext, false) {
                    @Override
                    public void onResponse(BindBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, ResUtils.getString(R.string.payment)
                                                + ResUtils.getString(R.string.success),
                                        Toast.LENGTH_SHORT).show();
                                ActivityTool.finishActivity(mContext);
                            }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }
                });
    }
}

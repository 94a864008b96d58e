/*
 * Lets the user enter an amount to join an order and hand it off for payment. onCreate reads the
 * "adds" address, wallet and id extras, and initView loads the balance asynchronously. A confirm
 * dialog then calls getdata, which posts the order. On success it stores the returned coin,
 * order_id and recipient and opens EnterPasswordActivity with them. getjiaoyi uses those same
 * fields and Balance to build, sign and save a transfer, and getbuy then reports the transaction
 * id for the order. Every network callback reaches the UI through mMyHandler.post.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import okhttp3.Call;

public class EnterAmountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    /**
     * Built while the activity is constructed, so its Runnables run on the thread that created the
     * activity, the main thread. That lets the callbacks below touch views.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Keeps only a weak reference to the activity, so pending messages don't keep a finished
     * activity in memory. It returns early if the activity has already been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<EnterAmountActivity> mActivityWeakReference;

        MyHandler(EnterAmountActivity activity) {
            this.mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final EnterAmountActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }

    private EditText mEtEa;
    private TextView mTvEaYue,mTvEaFukuan;
    private TextView tv_ea_fuhao;
    private String adds;
    private String id;
    private String coin;
    private String order_id;
    private String recipient;
    /**
     * Balance in the wallet's smallest units, as delivered by ArkService.getWallet. It stays 0
     * until that callback arrives, so any balance check before then sees 0.
     */
    private long Balance=0;
    private String balanceText;
    private String spp;
    private Wallet mWallet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_amount);
        ImmersionBar.with(this).transparentStatusBar().init();
        adds = getIntent().getStringExtra("adds");
        mWallet= (Wallet) getIntent().getSerializableExtra("wallet");
        id = getIntent().getStringExtra("id");
        initView();
    }
    /**
     * Binds views, fixes the currency symbol to "D" and starts the balance request. The request
     * result is applied later on the handler thread.
     */
    private void initView() {
        //初始化UI
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mEtEa=findViewById(R.id.et_ea);
        mTvEaYue=findViewById(R.id.tv_ea_yue);
        tv_ea_fuhao=findViewById(R.id.tv_ea_fuhao);
        mTvEaFukuan=findViewById(R.id.tv_ea_fukuan);
        mTvEaFukuan.setOnClickListener(this);
        tv_ea_fuhao.setText("D");
        try {
            // Only an IOException thrown synchronously by getWallet is caught here. No failure
            // callback is supplied, so a failed lookup leaves the balance text unset.
            ArkService.getWallet(adds, new ArkService.GetWalletCallback() {
                @Override
                public void success(final Long balance, String publicKey, String address) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Balance = balance;
                            // Divides by 10^8 and keeps two decimals; for example, balance
                            // 250000000 gives 2.50 and the label "2.50D".
                            balanceText = String.format("%.2f", Double.valueOf(Balance) / 100000000) + "D";
                            mTvEaYue.setText(ResUtils.getString(R.string.overage) + balanceText);
                        }
                    });

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View view) {
        // The pay button only checks that the field is non-empty; the amount is not parsed or
        // range-checked before being sent to getdata.
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_ea_fukuan:
                if(DataTool.isNullString(mEtEa.getText().toString())){
                    Toast.makeText(mContext, ""+ResUtils.getString(R.string.please_enter_the_amount), Toast.LENGTH_SHORT).show();
                }else{
                    BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.CENTER);
                    View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_querentoupiao, null);
                    TextView mTvDialogTitle = mDialogView.findViewById(R.id.tv_dialog_title);
                    TextView mTvDialogQueren = mDialogView.findViewById(R.id.tv_dialog_queren);
                    TextView mTvDialogQuxiao = mDialogView.findViewById(R.id.tv_dialog_quxiao);
                    mTvDialogTitle.setText("确定加入则中途不可退出");
                    mTvDialogQueren.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Guards against handling a second tap after the dialog is already
                            // gone, so getdata is not posted twice.
                            if (!mBaseDialog.isShowing()) {
                                return;
                            }
                            mBaseDialog.dismiss();
                            // The "adds" address goes in as getdata's coin parameter, and the
                            // typed text goes in unparsed as the amount.
                            getdata(adds,id,mEtEa.getText().toString());
                        }
                    });
                    mTvDialogQuxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消
                            mBaseDialog.cancel();
                        }
                    });
                    mBaseDialog.setContentView(mDialogView);
                    mBaseDialog.show();

                }
                break;
        }
    }
    /**
     * Posts the join-order request. Here the parameter coin holds the address, not the amount, and
     * it shadows the field of the same name. The error callback is empty, so a failed request
     * shows nothing.
     */
    private void getdata(final String coin,String id,String mines) {
        MovieUtils.postminejoinorder(coin,id, mines, new BaseCallBack<PostmineserverorderBean>(PostmineserverorderBean.class, mContext, false) {
            @Override
            public void onResponse(final PostmineserverorderBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(response.isStatus()==true){
                            // The field is qualified to keep it apart from the parameter; it
                            // receives the server's coin value, which getjiaoyi later parses as a
                            // number.
                            EnterAmountActivity.this.coin = String.valueOf(response.getData().getCoin());
                            order_id = String.valueOf(response.getData().getOrder_id());
                            recipient = response.getData().getRecipient();
                            Bundle mBundle=new Bundle();
                            mBundle.putString("order_id",""+response.getData().getOrder_id());
                            mBundle.putString("recipient",""+response.getData().getRecipient());
                            mBundle.putString("coin",""+response.getData().getCoin());
                            // Passes the parameter, which is the wallet address, under "adds";
                            // "type" is set to "4" for EnterPasswordActivity to read.
                            mBundle.putString("adds",""+coin);
                            mBundle.putString("type","4");
                            mBundle.putSerializable("wallet", mWallet);
                            ActivityTool.skipActivityAndFinish(mContext,EnterPasswordActivity.class,mBundle);

                        }else{
                            Toast.makeText(mContext, ""+response.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Requires coin, recipient, order_id and mWallet to be set already; Double.valueOf throws if
     * coin is null or not numeric. The amount must round to at least 0.1 and must not exceed the
     * balance in whole units.
     */
    private void getjiaoyi() {
        double coinx = Double.valueOf(coin);
        // Rounds to one decimal for the checks only. For example, "0.04" becomes 0.0 and is
        // rejected, while "2.5" stays 2.5 and passes if Balance is at least 250000000.
        String DecimalFormatcoin = (new DecimalFormat("#.0")).format(coinx);
        double Decimalcoin = Double.valueOf(DecimalFormatcoin);
        if (Decimalcoin >= 0.1) {
            if (Decimalcoin <= Double.valueOf(Balance) / 100000000) {
                final Transaction2 transaction = new Transaction2();
                final Transaction transaction2 = new Transaction();
                transaction.type = Types.TRANSFER;
                Double amjiaoyicoin = Double.parseDouble(coin);
                // Truncates to hundredths, then scales by 10^6, giving 10^8 units per coin. For
                // example, "2.5" gives 250 and then 250000000, while "0.123" gives 12 and then
                // 12000000.
                Long amountDs = Double.valueOf(amjiaoyicoin * 100).longValue();
                transaction.amount = amountDs * 1000000;
                transaction.fee = Fees.TRANSFER.getValue();
                transaction.timestamp = Slot.time();
                transaction.network = 30;
                transaction.version = 1;
                String passphrase = Joiner.on(" ").join(mWallet.getMnemonic());
                //其他依次赋值
                transaction.recipientId = recipient;
                transaction.vendorField = "MINE_" + order_id;

                transaction2.amount = amountDs * 1000000;
                transaction2.fee = Fees.TRANSFER.getValue();
                transaction2.network = 30;
                transaction2.version = 1;
                transaction2.recipient = recipient;
                transaction2.vendorField = "MINE_" + order_id;
                transaction2.type = Types.TRANSFER;
                // The two transaction objects need timestamps in different forms, a plain value on
                // one and a TimestampBean on the other. Each one calls Slot.time() separately.
                Transaction.TimestampBean mTimestampBean = new Transaction.TimestampBean();
                mTimestampBean.setUnix(Slot.time());
                transaction2.timestamp = mTimestampBean;
                //签名
                transaction2.sign(passphrase);
                transaction.id = transaction2.computeId();
                transaction.senderPublicKey = transaction2.senderPublicKey;
                transaction.signature = transaction2.signature;
                Logger.i("id:" + transaction.id + "\nrecipientId:" + transaction.recipientId
                        + "\nsenderPublicKey:" + transaction.senderPublicKey
                        + "\nsignature:" + transaction.signature
                        + "\nvendorField:" + transaction.vendorField
                        + "\namount:" + transaction.amount
                        + "\nnetwork:" + transaction.network
                        + "\ntimestamp:" + transaction.timestamp
                        + "\nversion:" + transaction.version
                        + "\nfee:" + transaction.fee
                        + "\nasset:" + transaction.asset
                        + "\ntype:" + transaction.type
                );

                // The signed transaction is saved first, and only its success leads to getbuy with
                // the transaction's id. A failure shows a centered toast, and the order is not
                // reported.
                ArkService.getInstance(mContext).saveTranaction(transaction, new ArkService.SaveTransactionCallback() {
                    @Override
                    public void success(String json) {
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
                                Toast toast = Toast.makeText(mContext, ResUtils.getString(R.string.payment) + ResUtils.getString(R.string.failure), Toast.LENGTH_LONG);
                                //显示位置
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                });
            } else {
                Toast.makeText(mContext, ""+ResUtils.getString(R.string.lack_of_balance), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, ResUtils.getString(R.string.quantity_must_not_be_less_than) + "0.1", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Reports the saved transaction id together with adds and order_id. Any response finishes the
     * activity with a success toast, whatever the response holds. The error callback does nothing.
     */
    private void getbuy(final String transactionId) {
        MovieUtils.postminejoin(adds, order_id, transactionId, new BaseCallBack<BindBean>(BindBean.class, mContext, false) {
            @Override
            public void onResponse(BindBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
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
}

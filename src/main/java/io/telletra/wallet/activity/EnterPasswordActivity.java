/*
 * A six-digit PIN pad that, once the entered code passes a check, signs a coin transfer with the
 * wallet's mnemonic, submits it, and reports the transaction id to one of four server calls chosen
 * by the "type" extra. onCreate reads the order, recipient, amount, address, type and wallet from
 * the Intent, and initView wires the keypad and starts an asynchronous lookup that fills Balance.
 * Each digit tap goes through onClick, which updates pw and etsize and then getfinish, which masks
 * a slot and, at the sixth tap, checks the code and calls getjiaoyi. getjiaoyi checks the amount
 * against Balance, builds and submits the transfer through ArkService, and on success one getbuy
 * method reports the id. Results that arrive in callbacks are shown through mMyHandler so the
 * toasts and finishActivity run on the main thread.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.EncryptTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.ResUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;

/*输入密码*/
public class EnterPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {


    /**
     * Count of digit taps not yet undone by delete. It is not capped at six: a seventh tap raises
     * it to 7 while pw stays at six digits, and getfinish then matches no slot.
     */
    private int etsize = 0;//输入密码位数
    /**
     * The six mask slots; slot n shows "*" once etsize reaches n and is cleared when delete is
     * pressed at that count.
     */
    private TextView mTvEpPw1;
    private TextView mTvEpPw2;
    private TextView mTvEpPw3;
    private TextView mTvEpPw4;
    private TextView mTvEpPw5;
    private TextView mTvEpPw6;
    /**
     * The ten keypad keys; a click enters the digit, and a touch only swaps the pressed
     * background.
     */
    private TextView mTvEp1;
    private TextView mTvEp2;
    private TextView mTvEp3;
    private TextView mTvEp4;
    private TextView mTvEp5;
    private TextView mTvEp6;
    private TextView mTvEp7;
    private TextView mTvEp8;
    private TextView mTvEp9;
    private TextView mTvEp0;
    private ImageView mIvEpShanchu;
    /**
     * The digits entered so far, never longer than six because onClick appends only while the
     * length is below six.
     */
    private String pw = "";
    /**
     * Sent to the server with the transaction id and also embedded in the transfer's vendorField
     * as "MINE_" + order_id.
     */
    private String order_id;
    private String recipient;
    /**
     * Amount in whole coins as text; getjiaoyi parses it with Double.valueOf, which throws on null
     * or non-numeric input.
     */
    private String coin;
    /**
     * Balance in the smallest unit (getjiaoyi divides it by 100000000). It stays 0 until the
     * getWallet callback runs, so a payment attempted earlier fails the balance check.
     */
    private long Balance = 0;
    /**
     * Address whose balance is fetched in initView; it is also passed to every getbuy server call.
     */
    private String adds;
    /**
     * Created in the field initializer while the activity is built on the main thread, so it posts
     * to the main looper.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Serializable wallet from the Intent; its mnemonic words, joined by single spaces, become the
     * signing passphrase.
     */
    private Wallet mWallet;
    private ImageView mIvBack;
    /**
     * "1" to "4" select the server call after a successful submit; any other value makes no call
     * and leaves the screen open.
     */
    private String type;

    /**
     * Holds the activity only weakly, so pending work does not keep a closed screen alive. The
     * switch in handleMessage has no cases, and the class is used only through post().
     */
    private static class MyHandler extends Handler {
        private WeakReference<EnterPasswordActivity> mActivityWeakReference;

        MyHandler(EnterPasswordActivity activity) {
            this.mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Returns null once the activity has been collected, and the message is then ignored.
            EnterPasswordActivity activity = (EnterPasswordActivity) this.mActivityWeakReference.get();
            if (activity != null) {
                switch (message.what) {
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.tv_ep_1:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvEp1.setBackgroundResource(R.drawable.transparent_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvEp1.setBackgroundResource(R.drawable.iv_an);
                }
                break;
            case R.id.tv_ep_2:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvEp2.setBackgroundResource(R.drawable.transparent_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvEp2.setBackgroundResource(R.drawable.iv_an);
                }
                break;
            case R.id.tv_ep_3:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvEp3.setBackgroundResource(R.drawable.transparent_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvEp3.setBackgroundResource(R.drawable.iv_an);
                }
                break;
            case R.id.tv_ep_4:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvEp4.setBackgroundResource(R.drawable.transparent_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvEp4.setBackgroundResource(R.drawable.iv_an);
                }
                break;
            case R.id.tv_ep_5:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvEp5.setBackgroundResource(R.drawable.transparent_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvEp5.setBackgroundResource(R.drawable.iv_an);
                }
                break;
            case R.id.tv_ep_6:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvEp6.setBackgroundResource(R.drawable.transparent_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvEp6.setBackgroundResource(R.drawable.iv_an);
                }
                break;
            case R.id.tv_ep_7:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvEp7.setBackgroundResource(R.drawable.transparent_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvEp7.setBackgroundResource(R.drawable.iv_an);
                }
                break;
            case R.id.tv_ep_8:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvEp8.setBackgroundResource(R.drawable.transparent_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvEp8.setBackgroundResource(R.drawable.iv_an);
                }
                break;
            case R.id.tv_ep_9:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvEp9.setBackgroundResource(R.drawable.transparent_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvEp9.setBackgroundResource(R.drawable.iv_an);
                }
                break;
            case R.id.tv_ep_0:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvEp0.setBackgroundResource(R.drawable.transparent_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvEp0.setBackgroundResource(R.drawable.iv_an);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks up views in it.
        setContentView(R.layout.activity_enter_password);
        ImmersionBar.with(this).transparentStatusBar().init();
        // Each extra is null when the caller did not supply it.
        order_id = getIntent().getStringExtra("order_id");
        recipient = getIntent().getStringExtra("recipient");
        coin = getIntent().getStringExtra("coin");
        adds = getIntent().getStringExtra("adds");
        type = getIntent().getStringExtra("type");
        mWallet = (Wallet) getIntent().getSerializableExtra("wallet");
        Logger.d(order_id + "\n" + recipient + "\n" + coin + "\n" + adds);
        initView();
    }

    /*初始化控件*/
    private void initView() {

        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvEpPw1 = findViewById(R.id.tv_ep_pw1);
        mTvEpPw2 = findViewById(R.id.tv_ep_pw2);
        mTvEpPw3 = findViewById(R.id.tv_ep_pw3);
        mTvEpPw4 = findViewById(R.id.tv_ep_pw4);
        mTvEpPw5 = findViewById(R.id.tv_ep_pw5);
        mTvEpPw6 = findViewById(R.id.tv_ep_pw6);
        mTvEp1 = findViewById(R.id.tv_ep_1);
        mTvEp1.setOnClickListener(this);
        mTvEp2 = findViewById(R.id.tv_ep_2);
        mTvEp2.setOnClickListener(this);
        mTvEp3 = findViewById(R.id.tv_ep_3);
        mTvEp3.setOnClickListener(this);
        mTvEp4 = findViewById(R.id.tv_ep_4);
        mTvEp4.setOnClickListener(this);
        mTvEp5 = findViewById(R.id.tv_ep_5);
        mTvEp5.setOnClickListener(this);
        mTvEp6 = findViewById(R.id.tv_ep_6);
        mTvEp6.setOnClickListener(this);
        mTvEp7 = findViewById(R.id.tv_ep_7);
        mTvEp7.setOnClickListener(this);
        mTvEp8 = findViewById(R.id.tv_ep_8);
        mTvEp8.setOnClickListener(this);
        mTvEp9 = findViewById(R.id.tv_ep_9);
        mTvEp9.setOnClickListener(this);
        mTvEp0 = findViewById(R.id.tv_ep_0);
        mTvEp0.setOnClickListener(this);
        mIvEpShanchu = findViewById(R.id.iv_ep_shanchu);
        mIvEpShanchu.setOnClickListener(this);
        mTvEp1.setOnTouchListener(this);
        mTvEp2.setOnTouchListener(this);
        mTvEp3.setOnTouchListener(this);
        mTvEp4.setOnTouchListener(this);
        mTvEp5.setOnTouchListener(this);
        mTvEp6.setOnTouchListener(this);
        mTvEp7.setOnTouchListener(this);
        mTvEp8.setOnTouchListener(this);
        mTvEp9.setOnTouchListener(this);
        mTvEp0.setOnTouchListener(this);
        try {
            // The callback only stores the balance; onCreate does not wait for it, so Balance can
            // still be 0 when the sixth digit is entered.
            ArkService.getWallet(adds, new ArkService.GetWalletCallback() {
                @Override
                public void success(Long balance, String publickey, String address) {
                    Balance = balance;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_ep_1:
                // Counted even when pw is full, which is how etsize can run ahead of the stored
                // digits.
                etsize++;
                if (pw.length() < 6) {
                    pw = pw + "1";
                }
                Logger.d(String.valueOf(pw.length()));
                // Masks the slot for the new count and, at exactly six, runs the check.
                getfinish();
                break;
            case R.id.tv_ep_2:
                etsize++;
                if (pw.length() < 6) {
                    pw = pw + "2";
                }
                Logger.d(String.valueOf(pw.length()));
                getfinish();
                break;
            case R.id.tv_ep_3:
                etsize++;
                if (pw.length() < 6) {
                    pw = pw + "3";
                }
                Logger.d(String.valueOf(pw.length()));
                getfinish();
                break;
            case R.id.tv_ep_4:
                etsize++;
                if (pw.length() < 6) {
                    pw = pw + "4";
                }
                Logger.d(String.valueOf(pw.length()));
                getfinish();
                break;
            case R.id.tv_ep_5:
                etsize++;
                if (pw.length() < 6) {
                    pw = pw + "5";
                }
                Logger.d(String.valueOf(pw.length()));
                getfinish();
                break;
            case R.id.tv_ep_6:
                etsize++;
                if (pw.length() < 6) {
                    pw = pw + "6";
                }
                Logger.d(String.valueOf(pw.length()));
                getfinish();
                break;
            case R.id.tv_ep_7:
                etsize++;
                if (pw.length() < 6) {
                    pw = pw + "7";
                }
                Logger.d(String.valueOf(pw.length()));
                getfinish();
                break;
            case R.id.tv_ep_8:
                etsize++;
                if (pw.length() < 6) {
                    pw = pw + "8";
                }
                Logger.d(String.valueOf(pw.length()));
                getfinish();
                break;
            case R.id.tv_ep_9:
                etsize++;
                if (pw.length() < 6) {
                    pw = pw + "9";
                }
                Logger.d(String.valueOf(pw.length()));
                getfinish();
                break;
            case R.id.tv_ep_0:
                etsize++;
                if (pw.length() < 6) {
                    pw = pw + "0";
                }
                Logger.d(String.valueOf(pw.length()));
                getfinish();
                break;
            // Delete clears the slot for the current count, then lowers the count; for example, at
            // etsize 3 slot 3 is cleared and etsize becomes 2.
            case R.id.iv_ep_shanchu:
                // With nothing entered, delete does nothing, so etsize never goes below zero.
                if (etsize > 0) {
                    switch (etsize) {
                        case 1:
                            mTvEpPw1.setText("");
                            break;
                        case 2:
                            mTvEpPw2.setText("");
                            break;
                        case 3:
                            mTvEpPw3.setText("");
                            break;
                        case 4:
                            mTvEpPw4.setText("");
                            break;
                        case 5:
                            mTvEpPw5.setText("");
                            break;
                        case 6:
                            mTvEpPw6.setText("");
                            break;
                    }
                    etsize--;
                    // etsize can exceed the stored digits, so pw may already be empty
                    if (pw.length() > 0) {
                        pw = pw.substring(0, pw.length() - 1);
                    }
                    Logger.d(pw.length() + "\n" + etsize);
                }
                break;

        }
    }

    /**
     * Puts "*" in the slot matching etsize. Only the sixth tap verifies: pw is compared by
     * EncryptTool.matchesCode with the stored "userid" preference. On a mismatch pw and etsize are
     * kept, so deleting one digit and entering another runs the check again.
     */
    private void getfinish() {
        switch (etsize) {
            case 1:
                mTvEpPw1.setText("*");
                break;
            case 2:
                mTvEpPw2.setText("*");
                break;
            case 3:
                mTvEpPw3.setText("*");
                break;
            case 4:
                mTvEpPw4.setText("*");
                break;
            case 5:
                mTvEpPw5.setText("*");
                break;
            case 6:
                mTvEpPw6.setText("*");
                // The payment path starts only here, after the six-digit check passes.
                if (EncryptTool.matchesCode(pw, SPTool.getString(mContext, "userid"))) {
                    getjiaoyi();
                } else {
                    Toast.makeText(mContext, "" + ResUtils.getString(R.string.inconsistent_password), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /*交易*/
    private void getjiaoyi() {
        // Throws NumberFormatException for a non-numeric coin and a NullPointerException when the
        // extra is missing.
        double mon = Double.valueOf(coin);

        // Rounds to four decimals with US symbols so the output always uses "." and can be parsed
        // back. For example, "2.5" gives "2.5000" and 2.5, while "0.00004" gives ".0000" and 0.0,
        // which fails the next check.
        DecimalFormat df = new DecimalFormat("#.0000", new DecimalFormatSymbols(Locale.US));
        double a = Double.valueOf(df.format(mon));
        if (a>=0.0001) {
            // Converts Balance to whole coins before comparing: a Balance of 250000000 allows any
            // rounded amount up to 2.5.
            if (a <= (Double.valueOf(Balance) / 100000000)) {
                // Two objects are built: the variable transaction2 is signed, and its id, sender
                // key and signature are copied into the variable transaction, which is the one
                // submitted.
                final Transaction2 transaction = new Transaction2();
                Transaction transaction2 = new Transaction();
                transaction.type = Types.TRANSFER;
                Double am = Double.parseDouble(coin);
                // Uses the unrounded coin text, not the rounded value a: "2.5" becomes 250000000
                // units.
                Long amount = Math.round(am * 100000000);
                transaction.amount = amount;
                transaction.fee = Fees.TRANSFER.getValue();
                // Each object gets its own Slot.time() call, here as a plain value and below
                // wrapped in a TimestampBean.
                transaction.timestamp = Slot.time();
                // Network and version are set to the same values on both objects.
                transaction.network = 30;
                transaction.version = 1;
                // Requires the wallet extra; the passphrase is the mnemonic words joined with
                // single spaces.
                String passphrase = Joiner.on(" ").join(mWallet.getMnemonic());
                transaction.recipientId = recipient;
                // Ties the transfer to the order with the "MINE_" prefix; the same text is set on
                // the signed object.
                transaction.vendorField = "MINE_"+order_id;
                transaction2.amount = amount;
                transaction2.fee = Fees.TRANSFER.getValue();
                transaction2.network = 30;
                transaction2.version = 1;
                transaction2.recipient = recipient;
                transaction2.vendorField = "MINE_"+order_id;
                transaction2.type = Types.TRANSFER;
                Transaction.TimestampBean timestampBean = new Transaction.TimestampBean();
                timestampBean.setUnix(Slot.time());
                transaction2.timestamp = timestampBean;
                // Signing happens first, and the id, sender public key and signature are then read
                // from the signed object into the submitted one.
                transaction2.sign(passphrase);
                transaction.id = transaction2.computeId();
                transaction.senderPublicKey = transaction2.senderPublicKey;
                transaction.signature = transaction2.signature;
                Logger.i("id:" + transaction.id + "\nrecipientId:" + transaction.recipientId + "\nsenderPublicKey:" + transaction.senderPublicKey +
                        "\nsignature:" + transaction.signature + "\nvendorField:" + transaction.vendorField + "\namount:" + transaction.amount + "\nnetwork:" + transaction.network
                        + "\ntimestamp:" + transaction.timestamp + "\nversion:" + transaction.version + "\nfee:" + transaction.fee
                        + "\nasset:" + transaction.asset + "\ntype:" + transaction.type);
                // Submits the transfer. On success the server call is posted to the main thread;
                // on failure the failure toast is shown and the screen stays open.
                ArkService.getInstance(mContext).saveTranaction(transaction, new ArkService.SaveTransactionCallback() {
                    @Override
                    public void success(String msg) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Picks the server call for the transaction id: "1"
                                // postmineserverbuy, "2" postmineserverdeploy, "3"
                                // postmineserverrenew, "4" postminejoin.
                                if(type.equals("1")){
                                    getbuy1(transaction.id);
                                }else
                                if(type.equals("2")){
                                    getbuy2(transaction.id);
                                }else
                                if(type.equals("3")){
                                    getbuy3(transaction.id);
                                }else
                                if(type.equals("4")){
                                    getbuy4(transaction.id);
                                }
                            }
                        });
                    }

                    @Override
                    public void failure(String msg) {
                        showPaymentFailure();
                    }
                });
            } else {
                // The amount is at least the minimum but above the balance converted to whole
                // coins.
                Toast.makeText(mContext, "" + ResUtils.getString(R.string.lack_of_balance), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(mContext, ResUtils.getString(R.string.quantity_must_not_be_less_than)+"0.1", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Sends the address, order and transaction id to postmineserverbuy and parses the reply as
     * BindBean. A response shows the success toast and closes the screen; an error shows the
     * failure toast and keeps it open. getbuy2 to getbuy4 follow the same pattern with other
     * server calls.
     */
    private void getbuy1(String txid){
        MovieUtils.postmineserverbuy(adds, order_id, txid, new BaseCallBack<BindBean>(BindBean.class, mContext,false) {

            @Override
            public void onResponse(BindBean response, int id) {
                // Posted so the toast and finishActivity run on the main thread whichever thread
                // delivers the response.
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
                showPaymentFailure();
            }
        });
    }
    /**
     * Same flow as getbuy1, reporting to postmineserverdeploy.
     */
    private void getbuy2(String txid){
        MovieUtils.postmineserverdeploy(adds, order_id, txid, new BaseCallBack<BindBean>(BindBean.class, mContext,false) {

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
                showPaymentFailure();
            }
        });
    }
    /**
     * Same flow as getbuy1, reporting to postmineserverrenew.
     */
    private void getbuy3(String txid){
        MovieUtils.postmineserverrenew(adds, order_id, txid, new BaseCallBack<BindBean>(BindBean.class, mContext,false) {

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
                showPaymentFailure();
            }
        });
    }
    /**
     * Same flow as getbuy1, reporting to postminejoin.
     */
    private void getbuy4(String txid){
        MovieUtils.postminejoin(adds, order_id, txid, new BaseCallBack<BindBean>(BindBean.class, mContext,false) {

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
                showPaymentFailure();
            }
        });
    }

    /**
     * Shared by the submit failure and every server error. It posts to the main thread because
     * those callbacks may arrive on another thread, and shows a long, centred toast without
     * closing the screen or clearing the entered digits.
     */
    private void showPaymentFailure() {
        mMyHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(mContext, ResUtils.getString(R.string.payment) + ResUtils.getString(R.string.failure), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}

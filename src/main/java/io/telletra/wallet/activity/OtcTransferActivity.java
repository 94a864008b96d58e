/*
 * Moves coin between a locally held wallet and a trading account. The `type` extra picks the
 * direction: 2 deposits to the trading account and 1 withdraws to a wallet. For a deposit, the
 * user picks a wallet and enters an amount and a six-digit password, and the server creates an
 * order. The code then builds and signs a transfer to the returned recipient with the wallet's
 * mnemonic, saves it through `ArkService`, and reports the transaction id back with the order
 * number. For a withdrawal, only the amount, address and password are posted. Alongside this, a
 * handler-driven runnable polls every 30 seconds for a pending order and shows a reminder dialog,
 * and fields such as `wallet`, `addr`, `coin` and `Balance` carry the picker's choice into the
 * submit path.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.base.Joiner;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.enums.Fees;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.ark.crypto.transactions.Transaction2;
import io.telletra.wallet.ark.crypto.utils.Slot;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.PostotcuserrechargeorderBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.KeyboardTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.EditTextUtil;
import io.telletra.wallet.utils.JsonUtils;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * Handles every clickable view of the screen itself through `onClick`, switching on the view id.
 */
public class OtcTransferActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvOtcTraTitle;
    private TextView mTvOtcTraJilu;
    private TextView mTvOtcTraXuanzeqianbao;
    private TextView mTvOtcTraQingxuanzeqianbao;
    private TextView mTvOtcTraName;
    private TextView mTvOtcTraYue;
    private TextView mTvOtcTraAddr;
    private LinearLayout mLlOtcTraXuanzeqianbao;
    private EditText mEtOtcTraShuliang;
    private TextView mTvOtcTraAll;
    private TextView mTvOtcTraTijiao;
    private TextView mTvOtcTraTixing;
    private RecyclerView rv_dlg_otc_xuanze;
    /**
     * Wallet picked in the selection dialog; its nonce and mnemonic are read when the deposit
     * transaction is built, so it stays null until a row is tapped.
     */
    public Wallet wallet;
    /**
     * Static list replaced by `setData` each time the picker opens; the adapter, the tap handler
     * and `recursion` all index into this same list by position.
     */
    public static List<Wallet> wallets = new ArrayList<>();
    private MyAdapter mMyAdapter;
    /**
     * Direction from the intent: 2 is deposit to the trading account, 1 is withdraw; any other
     * value leaves the title unset and makes submit do nothing.
     */
    private int type;
    /**
     * Amount in whole coins as text; "0" until a wallet is picked, then the picked balance with
     * four decimals, and later the amount the recharge order response returns.
     */
    private String coin = "0";
    /**
     * Picked wallet's balance in 1e-8 units; it is divided by 100000000 for display and for the
     * balance check, so 150000000 means 1.5.
     */
    private long Balance = 0;
    /**
     * One checked flag per wallet row, indexed by adapter position; the adapter constructor and
     * each tap refill it.
     */
    private List<Boolean> booleanlist = new ArrayList<Boolean>();
    /**
     * True only while the amount field parses to a number above zero; submit is ignored otherwise.
     */
    private Boolean isclick = false;
    /**
     * True only while the password field holds exactly six characters; the confirm button does
     * nothing otherwise.
     */
    private Boolean isclick_mm = false;
    /**
     * Address of the picked wallet, sent with both the recharge order and the withdraw request;
     * the picker's confirm button updates the summary only when it is non-empty.
     */
    private String addr;
    private String name;
    private String recipient;
    private String transaction_id;
    /**
     * Order number from the recharge order response; it goes into the transaction's `vendorField`
     * and into the recharge report.
     */
    private String trade_no;
    /**
     * Available amount passed in by the caller as text; the "all" button copies it into the amount
     * field when `type` is 1.
     */
    private String keyong;
    private String trade_password;


    /**
     * The handler is created on the UI thread with the activity, so the Runnables that network and
     * `ArkService` callbacks post to it run on the UI thread and may touch views.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Self-rescheduling poll: each run queries for a pending order and posts itself again 30
     * seconds later, so it keeps going until `onDestroy` removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            mMyHandler.postDelayed(this, 30 * 1000);
        }
    };
    /**
     * A single reminder dialog reused by every poll; each poll that finds an order replaces its
     * content view.
     */
    private BaseDialog mBaseDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_transfer);
        type = getIntent().getIntExtra("type", 0);
        keyong = getIntent().getStringExtra("keyong");
        initView();
        mBaseDialog1 = new BaseDialog(mContext, 0f, Gravity.CENTER);
        // Posting rather than calling starts the first poll on the next loop pass, after
        // `onCreate` has returned.
        mMyHandler.post(mRunnable);
    }


    /**
     * Holds the activity only through a weak reference, so a message still queued after the
     * activity is gone does not keep it in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcTransferActivity> mActivityWeakReference;

        MyHandler(OtcTransferActivity activity) {
            mActivityWeakReference = new WeakReference<OtcTransferActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            OtcTransferActivity activity = mActivityWeakReference.get();

            if (activity != null) {
                int type = msg.what;

            }
        }
    }

    /**
     * Binds the views and click listeners, sets the title and hint by `type`, and attaches the
     * watcher that enables or disables submit as the amount changes.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcTraXuanzeqianbao = (TextView) findViewById(R.id.tv_otc_tra_xuanzeqianbao);
        mTvOtcTraXuanzeqianbao.setOnClickListener(this);
        mTvOtcTraQingxuanzeqianbao = (TextView) findViewById(R.id.tv_otc_tra_qingxuanzeqianbao);
        mTvOtcTraName = (TextView) findViewById(R.id.tv_otc_tra_name);
        mTvOtcTraYue = (TextView) findViewById(R.id.tv_otc_tra_yue);
        mTvOtcTraAddr = (TextView) findViewById(R.id.tv_otc_tra_addr);
        mLlOtcTraXuanzeqianbao = (LinearLayout) findViewById(R.id.ll_otc_tra_xuanzeqianbao);
        mEtOtcTraShuliang = (EditText) findViewById(R.id.et_otc_tra_shuliang);
        mTvOtcTraAll = (TextView) findViewById(R.id.tv_otc_tra_all);
        mTvOtcTraAll.setOnClickListener(this);
        mTvOtcTraTijiao = (TextView) findViewById(R.id.tv_otc_tra_tijiao);
        mTvOtcTraTijiao.setOnClickListener(this);
        mTvOtcTraTitle = (TextView) findViewById(R.id.tv_otc_tra_title);
        mTvOtcTraJilu = (TextView) findViewById(R.id.tv_otc_tra_jilu);
        mTvOtcTraJilu.setOnClickListener(this);
        mTvOtcTraTixing = (TextView) findViewById(R.id.tv_otc_tra_tixing);


        // Only the deposit direction shows the `mTvOtcTraTixing` hint view; withdraw hides it.
        if (type == 2) {
            mTvOtcTraTitle.setText(getResources().getString(R.string.huazhuanzhijiaoyizhanghu));
            mTvOtcTraTixing.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            mTvOtcTraTitle.setText(getResources().getString(R.string.huazhuanzhiqianbao));
            mTvOtcTraTixing.setVisibility(View.GONE);
        }

        mEtOtcTraShuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditTextUtil.keepTwoDecimals(mEtOtcTraShuliang, 10, 4);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and values of zero or below disable submit and grey the button; for
                // example "0" disables it, while "0.5" enables it and switches to the other
                // drawable.
                if (s.length() > 0) {
                    if (Double.parseDouble(s.toString()) > 0) {
                        isclick = true;
                        mTvOtcTraTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mTvOtcTraTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    isclick = false;
                    mTvOtcTraTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_otc_tra_jilu:
                Bundle bundle = new Bundle();
                // The record screen receives the same direction under "sk_type".
                bundle.putInt("sk_type", type);
                ActivityTool.skipActivity(mContext, OtcTransferrecordActivity.class, bundle);
                break;
            case R.id.tv_otc_tra_xuanzeqianbao:
                getDialog();
                break;
            case R.id.tv_otc_tra_all:
                // "All" fills the picked wallet's balance text for a deposit ("0" before any pick)
                // and the caller-supplied available amount for a withdraw.
                if (type == 2) {
                    mEtOtcTraShuliang.setText("" + coin);
                } else if (type == 1) {
                    mEtOtcTraShuliang.setText("" + keyong);
                }
                break;
            case R.id.tv_otc_tra_tijiao:
                if (isclick) {
                    if (type == 2) {
                        // The comparison is strict, so entering the whole balance is refused: with
                        // `coin` "1.5000", an input of 1.5 shows the insufficient-balance toast
                        // and 1.4999 opens the password dialog.
                        if (Double.parseDouble(mEtOtcTraShuliang.getText().toString()) < Double.parseDouble(coin)) {
                            getDailogmima();
                        } else {
                            BaseToast.showToastCENTER(getResources().getString(R.string.qbyebz));
                        }
                    } else if (type == 1) {
                        // Withdraw skips the local balance check and goes straight to the password
                        // dialog.
                        getDailogmima();
                    }

                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a bottom, full-width dialog in which six masked cells mirror the length of a hidden
     * password field. The confirm button then dispatches the typed password to the deposit or
     * withdraw request by `type`.
     */
    private void getDailogmima() {
        BaseDialog mBaseDialog_mm = new BaseDialog(mContext, 0f, Gravity.BOTTOM);
        mBaseDialog_mm.setFullScreenWidth();
        View parse_mm = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_mima, null);
        ImageView iv_dlg_back = parse_mm.findViewById(R.id.iv_dlg_back);
        TextView tv_ec_1 = parse_mm.findViewById(R.id.tv_ec_1);
        TextView tv_ec_2 = parse_mm.findViewById(R.id.tv_ec_2);
        TextView tv_ec_3 = parse_mm.findViewById(R.id.tv_ec_3);
        TextView tv_ec_4 = parse_mm.findViewById(R.id.tv_ec_4);
        TextView tv_ec_5 = parse_mm.findViewById(R.id.tv_ec_5);
        TextView tv_ec_6 = parse_mm.findViewById(R.id.tv_ec_6);
        TextView iv_dlg_flop_queren = parse_mm.findViewById(R.id.tv_dlg_pubg_qd);
        TextView tvDlgTitle = parse_mm.findViewById(R.id.tv_dlg_pubg_title);
        EditText et_mm = parse_mm.findViewById(R.id.et_mm);
        // Opens the soft keyboard on the hidden field, since the six cells are only a display and
        // the typing goes into `et_mm`.
        KeyboardTool.showSoftInput(mContext, et_mm);

        iv_dlg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseDialog_mm.dismiss();
            }
        });
        et_mm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The reset runs before the switch, so any length other than six leaves confirm
                // disabled; lengths above six match no case and leave the cells unchanged.
                isclick_mm = false;
                iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));

                switch (s.length()) {
                    case 0:
                        tv_ec_1.setText("");
                        tv_ec_2.setText("");
                        tv_ec_3.setText("");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 1:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("");
                        tv_ec_3.setText("");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 2:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");

                        break;
                    case 3:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");

                        break;
                    case 4:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("*");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");

                        break;
                    case 5:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("*");
                        tv_ec_5.setText("*");
                        tv_ec_6.setText("");

                        break;
                    case 6:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("*");
                        tv_ec_5.setText("*");
                        tv_ec_6.setText("*");
                        isclick_mm = true;
                        iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                        break;


                }
            }

        });
        iv_dlg_flop_queren.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                // The dialog closes before the request starts, and the raw six characters are
                // passed on as the trade password.
                if (isclick_mm) {
                    mBaseDialog_mm.dismiss();
                    if (type == 2) {
                        Postotcuserrechargeorder(et_mm.getText().toString());
                    } else if (type == 1) {
                        Postotcuserwithdraw(et_mm.getText().toString());
                    }

                }

            }
        });

        mBaseDialog_mm.setContentView(parse_mm);
        mBaseDialog_mm.show();
    }

    /*
    充值
     */
    private void Postotcuserrechargeorder(String trade_password) {

        // The order amount is sent in 1/10000 units, rounded to the nearest unit. For example, 1.5
        // sends "15000".
        MovieUtils.Postotcuserrechargeorder(
                SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                Math.round(Double.parseDouble(mEtOtcTraShuliang.getText().toString()) * 10000) + "",
                addr,
                "" + "",
                new BaseCallBack<PostotcuserrechargeorderBean>(PostotcuserrechargeorderBean.class, mContext) {

                    @Override
                    public void onResponse(PostotcuserrechargeorderBean response, int requestId) {
                        // The response is handled on the UI thread through the handler, because it
                        // reads the amount field and may show toasts.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only status 200 proceeds; any other status builds no transaction
                                // and shows nothing.
                                if (response.getStatus_code() == 200) {
                                    trade_no = response.getData().getNo();
                                    recipient = response.getData().getRecipient();
                                    // `coin` now holds the server's order amount after
                                    // `DataTool.getdouble4`, replacing the wallet balance text it
                                    // held before.
                                    coin = DataTool.getdouble4(response.getData().getAmount());
                                    Double inputAmount = Double.valueOf(mEtOtcTraShuliang.getText().toString().trim());
                                    // US symbols force a dot as the decimal separator whatever the
                                    // device locale, so `Double.valueOf` can parse the formatted
                                    // text; for example 1.23456 formats to "1.2346" and 0.00004 to
                                    // ".0000", which parses to 0.0.
                                    DecimalFormat decimalFormat = new DecimalFormat("#.0000", new DecimalFormatSymbols(Locale.US));
                                    //使用decimalFormat的format()方法输出inputAmount
                                    Double roundedAmount = Double.valueOf(decimalFormat.format(inputAmount));
                                    // Amounts that round to below 0.0001 fall through to the
                                    // minimum-quantity toast.
                                    if (roundedAmount >= 0.0001) {
                                        // Compares in whole coins: a `Balance` of 150000000 allows
                                        // up to 1.5, and anything above that shows the
                                        // lack-of-balance toast.
                                        if (roundedAmount <= (double) Balance / 100000000
                                        ) {
                                            // `tr` is the object that gets signed, and `tr2` is
                                            // the object that is saved and sent; they are filled
                                            // field by field with the same values.
                                            Transaction2 tr2 = new Transaction2();
                                            Transaction tr = new Transaction();
                                            tr2.type = Types.TRANSFER;
                                            Double amount1 = Double.parseDouble(mEtOtcTraShuliang.getText().toString());
                                            // The amount, rounded to 1e-4 units, is multiplied by
                                            // 10000 to give 1e-8 units, so 1.2345 becomes 12345,
                                            // then 123450000.
                                            Long amountUnits = Math.round(amount1 * 10000);

                                            tr2.amount = amountUnits * 10000L;
                                            // Fee, network, version, type group, nonce, recipient
                                            // and vendor field must stay equal in both objects,
                                            // because the id and signature copied into `tr2` are
                                            // computed from `tr`.
                                            tr2.fee = Fees.TRANSFER.getValue();
                                            tr2.timestamp = Slot.time();
                                            tr2.network = 30;
                                            tr2.version = 2;
                                            tr2.typeGroup = 1;
                                            // Uses the next nonce after the wallet's stored one,
                                            // which `recursion` loaded when the picker opened; for
                                            // example a stored "7" gives 8.
                                            tr2.nonce = Long.parseLong(wallet.getNonce()) + 1;
                                            // The wallet's mnemonic words joined by single spaces
                                            // form the signing passphrase.
                                            String passphrase = Joiner.on(" ").join(wallet.getMnemonic());
                                            tr2.recipientId = recipient;
                                            // The order number goes into the vendor field, which
                                            // ties this chain transfer to the server-side recharge
                                            // order.
                                            tr2.vendorField = trade_no + "";
                                            tr2.expiration = 0;
                                            tr.amount = amountUnits * 10000L;
                                            tr.expiration = 0;
                                            tr.fee = Fees.TRANSFER.getValue();
                                            tr.network = 30;
                                            tr.version = 2;
                                            tr.typeGroup = 1;
                                            tr.nonce = Long.parseLong(wallet.getNonce()) + 1;
                                            tr.recipient = recipient;
                                            tr.vendorField = trade_no + "";
                                            tr.type = Types.TRANSFER;
                                            Transaction.TimestampBean timestampBean = new Transaction.TimestampBean();
                                            timestampBean.setUnix(Slot.time());
                                            tr.timestamp = timestampBean;


                                            // sign one form and copy id and signature into the one that is sent
                                            tr.sign(passphrase);
                                            // The id and public key are taken from `tr` only after
                                            // `sign` has run, so this order of steps must be kept.
                                            tr2.id = tr.computeId();
                                            tr2.senderPublicKey = tr.senderPublicKey;
                                            tr2.signature = tr.signature;
                                            Logger.i(JsonUtils.toJson(tr2));
                                            // Saving is asynchronous; both callbacks post back to
                                            // the handler before they touch the UI.
                                            ArkService.getInstance(mContext).saveTranaction(tr2, new ArkService.SaveTransactionCallback() {
                                                @Override
                                                public void success(String s) {
                                                    Message message = new Message();
                                                    message.what = 2;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("id", s);
                                                    message.setData(bundle);
                                                    mMyHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // After a successful save, the transaction id, the
                                                            // order number and the same trade password are
                                                            // reported back through `Postotcuserrecharge`.
                                                            BaseToast.showToastCENTER(getResources().getString(R.string.huazhuanchenggong));
                                                            transaction_id = tr2.id;
                                                            Postotcuserrecharge(transaction_id, trade_no, trade_password);


                                                        }
                                                    });
                                                }

                                                @Override
                                                public void failure(String s) {

                                                    mMyHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // A failed save shows a long centred toast, and no
                                                            // report is sent to the server.
                                                            Toast mToast = Toast.makeText(mContext, getResources().getString(R.string.payment) + getResources().getString(R.string.failure), Toast.LENGTH_LONG);
                                                            mToast.setGravity(Gravity.CENTER, 0, 0);
                                                            mToast.show();
                                                        }
                                                    });
                                                }
                                            });
                                        } else {

                                            Toast.makeText(mContext, "" + getResources().getString(R.string.lack_of_balance), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(mContext, getResources().getString(R.string.quantity_must_not_be_less_than) + "0.1", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }


                }
        );

    }

    /*
     * 充值回调接口
     * */
    private void Postotcuserrecharge(String transaction_id, String no, String trade_password) {
        // Reports a saved deposit transaction by its id and order number, together with the trade
        // password; the screen closes only when the server answers status 200.
        MovieUtils.Postotcuserrecharge(
                SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                transaction_id,
                no,
                trade_password,
                "" + "",
                new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(SgltBean response, int requestId) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any status other than 200 leaves the screen open with no
                                // message.
                                if (response.getStatus_code() == 200) {
                                    ActivityTool.finishActivity(mContext);
                                }
                            }
                        });
                    }

                    // The coins are already on the chain, so a failed report is said, not hidden.
                    @Override
                    public void myError(Call call, Exception e, int id) {
                        BaseToast.showToastCENTER(getResources().getString(R.string.tijiaoshibai));
                    }


                });
    }

    /*
     * 提币申请
     * */
    private void Postotcuserwithdraw(String trade_password) {
        // Requests a withdraw of the entered amount to the picked address; no chain transaction is
        // built on this path. The amount is sent in 1/10000 units as in the recharge order, so 2.5
        // sends "25000".
        MovieUtils.Postotcuserwithdraw(
                SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                Math.round(Double.parseDouble(mEtOtcTraShuliang.getText().toString()) * 10000) + "",
                addr,
                trade_password,
                "" + "",
                new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(SgltBean response, int requestId) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On status 200 a success toast shows and the screen closes; other
                                // statuses leave it open and silent.
                                if (response.getStatus_code() == 200) {
                                    BaseToast.showToastCENTER(getResources().getString(R.string.huazhuanchenggong));
                                    ActivityTool.finishActivity(mContext);
                                }
                            }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }


                });

    }


    /*
     * 选择钱包弹窗
     * */
    private void getDialog() {
        // Builds the wallet picker dialog. `setData` fills the list and starts the per-wallet
        // balance refresh before the dialog is shown.
        BaseDialog mBaseDialog = new BaseDialog(mContext, 0f, Gravity.BOTTOM);
        mBaseDialog.setFullScreenWidth();
        View parseclaim = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_xuanze, null);
        ImageView iv_dlg_back = parseclaim.findViewById(R.id.img_back);
        TextView tv_dlg_otc_xuanze_title = parseclaim.findViewById(R.id.tv_dlg_otc_xuanze_title);
        TextView tv_dlg_otc_xuanze_queren = parseclaim.findViewById(R.id.tv_dlg_otc_xuanze_queren);
        // Stored in a field because `getRv` attaches the adapter to this view after `setData`
        // runs.
        rv_dlg_otc_xuanze = parseclaim.findViewById(R.id.rv_dlg_otc_xuanze);

        setData();


        iv_dlg_back.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();

            }
        });
        tv_dlg_otc_xuanze_queren.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                // Confirm always closes the picker, but the summary card replaces the "please
                // choose" text only when a row was tapped and set `addr`.
                if (!DataTool.isNullString(addr)) {
                    mTvOtcTraQingxuanzeqianbao.setVisibility(View.GONE);
                    mLlOtcTraXuanzeqianbao.setVisibility(View.VISIBLE);
                    mTvOtcTraName.setText("" + name);
                    // Shows `coin`, which at this point holds the picked wallet's balance with
                    // four decimals.
                    mTvOtcTraYue.setText(getResources().getString(R.string.yue) + coin);
                    mTvOtcTraAddr.setText(addr);
                }

            }
        });


        mBaseDialog.setContentView(parseclaim);
        mBaseDialog.show();
    }


    /**
     * Attaches a new adapter over the shared static `wallets` list; building the adapter also
     * appends one unchecked flag per wallet to `booleanlist`.
     */
    private void getRv() {
        mMyAdapter = new MyAdapter(R.layout.item_otc_wallte_rv, wallets);
        rv_dlg_otc_xuanze.setLayoutManager(new LinearLayoutManager(mContext));
        rv_dlg_otc_xuanze.setAdapter(mMyAdapter);
        mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing and refilling the flags before setting one of them leaves exactly one
                // row checked; for example, with three wallets a tap on row 1 gives [false, true,
                // false].
                booleanlist.clear();
                getcbf2(wallets);
                wallet = wallets.get(position);
                // `Balance`, `addr`, `name` and `coin` are all taken from the tapped wallet, so
                // later reads on the submit path see this choice.
                Balance = wallet.getBalance();
                booleanlist.set(position, true);
                mMyAdapter.notifyDataSetChanged();
                addr = wallet.getAddress();
                name = wallet.getUsername();
                // US locale keeps a dot separator; a `Balance` of 123456789 becomes "1.2346".
                coin = String.format(Locale.US, "%.4f", (double) Balance / 100000000);
                Logger.d("" + wallet.getAddress());
            }
        });
    }


    /**
     * Loads the current user's wallets by the stored "d_uid" and, when the list is non-null, binds
     * the adapter and starts the refresh chain.
     */
    private void setData() {
        ArkService.getInstance(mContext);
        wallets = ArkService.getWallets(SPTool.getInt(mContext, "d_uid") + "");
        if (wallets != null) {
            getRv();
            // Starting at size - 1 makes the first refreshed position 0, because `recursion` maps
            // index to position as size - index - 1.
            recursion(wallets.size() - 1);
        }

    }

    // Loads balance, vote and nonce of each wallet one after another, then refreshes the list
    public int recursion(int index) {
        // Index below zero marks the end of the chain, and a full list refresh is posted to the UI
        // thread.
        if (index < 0) {
            if (mMyAdapter != null) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMyAdapter.notifyDataSetChanged();
                    }
                });

            }
            return 0;
        }
        try {
            // Position is size - index - 1; with three wallets, indexes 2, 1 and 0 visit positions
            // 0, 1 and 2, and then -1 ends the chain.
            ArkService.getWallet(wallets.get(wallets.size() - index - 1), new ArkService.GetWalletCallback() {
                @Override
                public void success(Long balance, String vote, String nonce) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The balance, vote and nonce are written on the UI thread and the row
                            // is replaced through the adapter, so each row updates as its own
                            // result arrives.
                            wallets.get(wallets.size() - index - 1)
                                    .setBalance(balance);
                            wallets.get(wallets.size() - index - 1)
                                    .setVote(vote);
                            wallets.get(wallets.size() - index - 1)
                                    .setNonce(nonce);
                            mMyAdapter.setData(wallets.size() - index - 1, wallets.get(wallets.size() - index - 1));
                        }
                    });

                    // The next wallet is requested only from inside `success`, so loads run one at
                    // a time; an `IOException` from `getWallet` ends the chain there, without the
                    // final refresh.
                    recursion(index - 1);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }


        // Returns the index it was called with, or 0 at the end of the chain.
        return index;
    }


    // Appends one unchecked selection flag per wallet
    private void getcbf2(List<Wallet> walletList) {
        for (int i = 0; i < walletList.size(); i++) {
            booleanlist.add(false);
        }

    }

    /**
     * Rows show the wallet name, address and balance, with a checkbox driven by the flag at the
     * same position in `booleanlist`.
     */
    private class MyAdapter extends BaseQuickAdapter<Wallet, BaseViewHolder> {

        List<Wallet> mBeanList;

        public MyAdapter(int layoutResId, @Nullable List<Wallet> data) {
            super(layoutResId, data);
            getcbf2(data);
            mBeanList = data;

        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Wallet wallet) {
            // The layout position indexes `booleanlist`, so the flags list must be at least as
            // long as the wallet list before rows bind.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.tv_item_eco_name, "" + wallet.getUsername());
            helper.setText(R.id.tv_item_eco_adds, "" + wallet.getAddress());
            // The balance is shown in whole coins with four decimals followed by " D"; for example
            // 250000000 shows 2.5000 D.
            helper.setText(R.id.tv_item_eco_coin, getResources().getString(R.string.yue) + String.format("%.4f", (double) (wallet.getBalance()) / 100000000)
                    + " D");
            helper.setChecked(R.id.cb_item_eco, booleanlist.get(position));

        }
    }


    /**
     * Runs only while the app is in the foreground. It asks the server for a pending order and,
     * when one exists, fills the shared reminder dialog with the order's price, quantity and
     * total.
     */
    private void Getotcuserpush() {
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(
                    SPTool.getString(mContext, "access_token"),
                    SPTool.getString(mContext, "language"),
                    new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                        @Override
                        public void onResponse(GetotcuserpushBean response, int requestId) {
                            mMyHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.getStatus_code() == 200) {
                                        // An empty order means nothing is pending, and no dialog
                                        // is shown.
                                        if (!DataTool.isEmpty(response.getData().getOrder())) {
                                            View parseclaim = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                            TextView tv_dig_otc_jytx_title = parseclaim.findViewById(R.id.tv_dig_otc_jytx_title);
                                            TextView tv_dig_otc_jytx_danjia = parseclaim.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                            TextView tv_dig_otc_jytx_shuliang = parseclaim.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                            TextView tv_dig_otc_jytx_heji = parseclaim.findViewById(R.id.tv_dig_otc_jytx_heji);
                                            TextView tv_dialog_left = parseclaim.findViewById(R.id.tv_dialog_left);
                                            TextView tv_dialog_riht = parseclaim.findViewById(R.id.tv_dialog_riht);

                                            // The stored user id is compared with the order's
                                            // seller id: a seller sees one title and is sent to
                                            // `OtcPendingpayment2Activity`, any other user sees
                                            // the other title and goes to
                                            // `OtcPendingpaymentActivity`.
                                            if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                                tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxngmdm));


                                                // "cny" prices go through `getdouble2`, every other
                                                // currency through `getdouble4`, and the currency
                                                // code is appended in upper case.
                                                if (response.getData().getOrder().getCurrency().equals("cny")) {
                                                    tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                } else {
                                                    tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                }

                                                tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");

                                                tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        // The left button only sends the order notification;
                                                        // the right button also opens the order screen with
                                                        // the order id under "sk_id".
                                                        Postotcuserordersidnotify(response.getData().getOrder().getId() + "");

                                                    }
                                                });

                                                tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                        ActivityTool.skipActivity(mContext, OtcPendingpayment2Activity.class, bundle);

                                                    }
                                                });
                                            } else {
                                                tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxncsdm));


                                                if (response.getData().getOrder().getCurrency().equals("cny")) {
                                                    tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                } else {
                                                    tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                }

                                                tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");

                                                tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify(response.getData().getOrder().getId() + "");

                                                    }
                                                });

                                                tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify(response.getData().getOrder().getId() + "");

                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                        ActivityTool.skipActivity(mContext, OtcPendingpaymentActivity.class, bundle);

                                                    }
                                                });
                                            }


                                            // Not cancelable, so the back key does not close the
                                            // reminder and only its two buttons dismiss it.
                                            mBaseDialog1.setContentView(parseclaim);
                                            mBaseDialog1.setCancelable(false);
                                            // `show` is skipped once the activity is destroyed,
                                            // since a poll response can still arrive after that.
                                            if (!isDestroyed()) {
                                                mBaseDialog1.show();
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void myError(Call call, Exception e, int id) {

                        }
                    }

            );
        }

    }

    /**
     * 订单提醒
     */
    private void Postotcuserordersidnotify(String string) {
        // Posts the order id as a notification; on success nothing is shown, and on any other
        // status the server's message is shown as a centred toast.
        MovieUtils.Postotcuserordersidnotify(
                SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                string,
                "",
                new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(SgltBean response, int requestId) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() != 200) {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }


                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the 30-second poll, and dismissing the shared dialog closes
        // a reminder left open as the activity goes away.
        mMyHandler.removeCallbacks(mRunnable);
        mBaseDialog1.dismiss();
    }
}

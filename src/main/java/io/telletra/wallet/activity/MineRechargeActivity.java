/*
 * Lets the user move coins from one of their stored wallets into a recharge order. The wallet
 * picker dialog loads the user's wallets and then refreshes each one's balance, name and nonce in
 * turn. Picking a row stores that wallet's address, balance and nonce in fields. Tapping recharge
 * checks the amount against that balance and opens a six-character password dialog; confirming
 * posts an order, whose reply gives a trade number and a recipient. A transfer is then signed with
 * the wallet's mnemonic and saved through ArkService, and its id is posted with the trade number
 * and password, closing the screen on success.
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

public class MineRechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wallet picked in the dialog. Its nonce and mnemonic feed the signed transfer, so it has to
     * be set before the password dialog is confirmed.
     */
    public Wallet wallet;

    /**
     * Static, so every instance of this screen shares the list. setData replaces it each time the
     * picker opens, and the balance refresh writes into its entries.
     */
    public static List<Wallet> wallets = new ArrayList<>();
    private LinearLayout mLlMineRecXuanzeqianbao;
    private EditText mEtMineRecShuliang;
    private TextView mEtMineRecChongzhi;
    /**
     * Address of the picked wallet. It stays empty until a row is tapped, and the recharge button
     * uses that emptiness to ask for a wallet first.
     */
    private String addr = "";
    /**
     * True only while the amount field holds a number above zero; the recharge button does nothing
     * otherwise.
     */
    private Boolean isclick ;
    /**
     * Balance of the picked wallet in units of 1e-8, so 150000000 means 1.5. It is checked against
     * the amount after the order reply arrives.
     */
    private long Balance = 0;
    private int d_coin;
    private ImageView mIvBack;
    private TextView mTvMineRecTitle;
    private TextView mTvMineRecJilu;
    private TextView mTvMineRecXuanzeqianbao;
    private TextView mTvMineRecQingxuanzeqianbao;
    private TextView mTvMineRecName;
    private TextView mTvMineRecYue;
    private TextView mTvMineRecAddr;
    private TextView mTvMineRecAll;
    /**
     * One checked flag per wallet row, read by position in convert. An item click rebuilds it so
     * that a single entry is true.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    private MyAdapter mMyAdapter;
    private RecyclerView rv_dlg_otc_xuanze;
    private String name;
    /**
     * Picked balance as text with four decimals in US format, so Double.parseDouble can read it
     * back. It is used by the balance check and by the All button.
     */
    private String coin;
    /**
     * Order number from the order reply; it is written into the transfer's vendorField and posted
     * again with the transaction id.
     */
    private String trade_no;
    private String recipient;
    private String transaction_id;
    private String trade_password;
    /**
     * True only while the password field holds exactly six characters.
     */
    private Boolean isclick_mm = false;
    /**
     * Runs network and wallet callbacks on the thread that created the activity, where views may
     * be touched.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_recharge);
        initView();
    }

    private void initView() {
        isclick = false ;
        isclick_mm = false ;
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvMineRecTitle = (TextView) findViewById(R.id.tv_mine_rec_title);
        mTvMineRecJilu = (TextView) findViewById(R.id.tv_mine_rec_jilu);
        mTvMineRecJilu.setOnClickListener(this);
        mTvMineRecXuanzeqianbao = (TextView) findViewById(R.id.tv_mine_rec_xuanzeqianbao);
        mTvMineRecXuanzeqianbao.setOnClickListener(this);
        mTvMineRecQingxuanzeqianbao = (TextView) findViewById(R.id.tv_mine_rec_qingxuanzeqianbao);
        mTvMineRecName = (TextView) findViewById(R.id.tv_mine_rec_name);
        mTvMineRecYue = (TextView) findViewById(R.id.tv_mine_rec_yue);
        mTvMineRecAddr = (TextView) findViewById(R.id.tv_mine_rec_addr);
        mLlMineRecXuanzeqianbao = (LinearLayout) findViewById(R.id.ll_mine_rec_xuanzeqianbao);
        mEtMineRecShuliang = (EditText) findViewById(R.id.et_mine_rec_shuliang);
        mEtMineRecChongzhi = (TextView) findViewById(R.id.et_mine_rec_chongzhi);
        mEtMineRecChongzhi.setOnClickListener(this);
        mEtMineRecShuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                EditTextUtil.keepTwoDecimals(mEtMineRecShuliang, 10, 4);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text above zero enables the button and any other text disables it. For
                // example, "0.5" enables it, while "0", "0.000" or an empty field disable it.
                int len = s.length();
                if (len > 0) {
                    if (Double.parseDouble(s.toString()) > 0) {
                        isclick = true ;
                        mEtMineRecChongzhi.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false ;
                        mEtMineRecChongzhi.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    isclick = false ;
                    mEtMineRecChongzhi.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        mTvMineRecAll = (TextView) findViewById(R.id.tv_mine_rec_all);
        mTvMineRecAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_mine_rec_jilu:
                // The record screen is opened with sk_type 2.
                bundle.putInt("sk_type", 2);
                ActivityTool.skipActivity(mContext, MineRechargerecordActivity.class, bundle);
                break;
            case R.id.tv_mine_rec_xuanzeqianbao:
                getDialog();
                break;
            case R.id.et_mine_rec_chongzhi:
                // The checks run in order: a valid amount, then a picked wallet, then enough
                // balance; only when all three pass does the password dialog open.
                if(isclick){
                    if (DataTool.isNullString(addr)) {
                        BaseToast.showToastCENTER(getResources().getString(R.string.qingxuanzeqianbao));
                    } else {
                        // An amount equal to or above the picked balance is refused. With coin
                        // "2.0000", typing 2 shows the toast and 1.9999 goes on.
                        if (Double.parseDouble(mEtMineRecShuliang.getText().toString()) >= Double.parseDouble(coin)) {
                            BaseToast.showToastCENTER(getResources().getString(R.string.qbyebz));
                        } else {
                            getDailogmima();

                        }
                    }
                }

                break;
            case R.id.tv_mine_rec_all:
                // Fills the amount with the whole balance text, e.g. "2.0000".
                mEtMineRecShuliang.setText(coin);
                break;
        }
    }


    /**
     * Builds the bottom password dialog. Six text boxes mirror the hidden input field, and
     * confirming it starts the order request with the typed password.
     */
    private void getDailogmima() {
        BaseDialog mBaseDialog_mm = new BaseDialog(mContext, 0.0f, Gravity.BOTTOM);
        mBaseDialog_mm.setFullScreenWidth();
        View viewdayi = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_mima, null);
        ImageView iv_dlg_back = viewdayi.findViewById(R.id.iv_dlg_back);
        TextView tv_ec_1 = viewdayi.findViewById(R.id.tv_ec_1);
        TextView tv_ec_2 = viewdayi.findViewById(R.id.tv_ec_2);
        TextView tv_ec_3 = viewdayi.findViewById(R.id.tv_ec_3);
        TextView tv_ec_4 = viewdayi.findViewById(R.id.tv_ec_4);
        TextView tv_ec_5 = viewdayi.findViewById(R.id.tv_ec_5);
        TextView tv_ec_6 = viewdayi.findViewById(R.id.tv_ec_6);
        TextView iv_dlg_flop_queren = viewdayi.findViewById(R.id.tv_dlg_pubg_qd);
        TextView tv_dlg_pubg_title = viewdayi.findViewById(R.id.tv_dlg_pubg_title);
        EditText et_mm = viewdayi.findViewById(R.id.et_mm);
        //弹出软键盘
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
                // Reset on every edit, so the confirm button is active only at exactly six
                // characters; any other length, including more than six, leaves it disabled.
                isclick_mm = false;
                iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                // Shows one asterisk per typed character across the six boxes, e.g. three
                // characters fill the first three boxes and blank the rest.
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
                // Taps before six characters are ignored. On a valid tap the dialog closes first
                // and the password is passed on to the order request.
                if (isclick_mm) {
                    //点击了确定
                    mBaseDialog_mm.dismiss();
                    Postminerechargeorder(et_mm.getText().toString());
                }
            }
        });
        mBaseDialog_mm.setContentView(viewdayi);
        mBaseDialog_mm.show();
    }

    //提交转账申请
    private void Postminerechargeorder(String mm) {
        // The amount is sent in units of 1e-4: 1.5 becomes round(15000.0) = 15000 and is sent as
        // "15000". The picked address goes with it.
        MovieUtils.Postminerechargeorder(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"), Math.round(Double.parseDouble(mEtMineRecShuliang.getText().toString()) * 10000) + "", addr, "",
                new BaseCallBack<PostotcuserrechargeorderBean>(PostotcuserrechargeorderBean.class, mContext) {
                    @Override
                    public void onResponse(PostotcuserrechargeorderBean response, int id) {
                        // Posted to the handler so that fields and views are touched on the main
                        // thread.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Replies with any other status code end the flow here with no
                                // message.
                                if (response.getStatus_code() == 200) {
                                    trade_no = response.getData().getNo();
                                    recipient = response.getData().getRecipient();
                                    //拿到trade_no 就可以进行交易
                                    double value = Double.valueOf(mEtMineRecShuliang.getText().toString());
                                    // Rounds the amount to four decimals with US symbols, so the
                                    // dot decimal parses back. For example, 1.23456 gives
                                    // "1.2346", and 0.00004 gives ".0000", which is 0.0 and fails
                                    // the minimum check.
                                    DecimalFormat df = new DecimalFormat("#.0000", new DecimalFormatSymbols(Locale.US));
                                    double v1 = Double.valueOf(df.format(value));
                                    if (v1 >= 0.0001) {
                                        // Balance divided by 1e8 is the spendable amount, e.g.
                                        // 250000000 gives 2.5.
                                        if (v1 <= (double) Balance / 100000000) {
                                            // Two objects are filled with the same values.
                                            // Transaction is the one signed, and Transaction2
                                            // receives its id, public key and signature and is the
                                            // one saved.
                                            Transaction2 transaction2 = new Transaction2();
                                            Transaction transaction = new Transaction();
                                            transaction2.type = Types.TRANSFER;
                                            Double mul = Double.parseDouble(mEtMineRecShuliang.getText().toString());
                                            // The amount is counted in units of 1e-8 and keeps
                                            // four decimals. The typed value, rounded to 1e-4,
                                            // is then multiplied by 10,000.
                                            // For example, 2.3 gives 23000 and then 230000000, and
                                            // 1.239 gives 12390 and then 123900000.
                                            Long myValue = Math.round(mul * 10000);
                                            transaction2.amount = myValue * 10000L;
                                            transaction2.fee = Fees.TRANSFER.getValue();
                                            transaction2.timestamp = Slot.time();
                                            transaction2.network = 30;
                                            transaction2.version = 2;
                                            transaction2.typeGroup = 1;
                                            // The nonce is the wallet's stored nonce plus one,
                                            // e.g. "7" gives 8. The stored nonce comes from the
                                            // balance refresh in recursion.
                                            transaction2.nonce = Long.parseLong(wallet.getNonce()) + 1;
                                            // Joins the mnemonic words with single spaces; the
                                            // result is used only for signing.
                                            String mnemonic = Joiner.on(" ").join(wallet.getMnemonic());
                                            transaction2.recipientId = recipient;
                                            // Carries the trade number in vendorField, which ties
                                            // the transfer to the order just created.
                                            transaction2.vendorField = trade_no + "";
                                            transaction2.expiration = 0;
                                            transaction.amount = myValue * 10000L;
                                            transaction.expiration = 0;
                                            transaction.fee = Fees.TRANSFER.getValue();
                                            transaction.network = 30;
                                            transaction.version = 2;
                                            transaction.typeGroup = 1;
                                            transaction.nonce = Long.parseLong(wallet.getNonce()) + 1;
                                            transaction.recipient = recipient;
                                            transaction.vendorField = trade_no + "";
                                            transaction.type = Types.TRANSFER;
                                            Transaction.TimestampBean bean = new Transaction.TimestampBean();
                                            bean.setUnix(Slot.time());
                                            transaction.timestamp = bean;
                                            // The id, public key and signature are read only after
                                            // signing, so these three lines must stay below sign.
                                            transaction.sign(mnemonic);
                                            transaction2.id = transaction.computeId();
                                            transaction2.senderPublicKey = transaction.senderPublicKey;
                                            transaction2.signature = transaction.signature;
                                            Logger.i(JsonUtils.toJson(transaction2));
                                            // On success it shows a toast, keeps the transaction
                                            // id and posts it with the trade number and password.
                                            // On failure it only shows a payment-failed toast.
                                            ArkService.getInstance(mContext).saveTranaction(transaction2, new ArkService.SaveTransactionCallback() {
                                                @Override
                                                public void success(String name) {
                                                    mMyHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            BaseToast.showToastCENTER(getResources().getString(R.string.huazhuanchenggong));
                                                            transaction_id = transaction2.id;
                                                            Postminerecharge(transaction_id, trade_no, mm);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void failure(String name) {
                                                    mMyHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast toast = Toast.makeText(mContext, getResources().getString(R.string.payment) + getResources().getString(R.string.failure), Toast.LENGTH_LONG);
                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                            toast.show();
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            Toast.makeText(mContext, getResources().getString(R.string.lack_of_balance) + "", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(mContext, getResources().getString(R.string.quantity_must_not_be_less_than) + "0.1", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        });
                    }

                    // Errors on the order request are ignored, so no message is shown.
                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }
                });
    }

    //提交转账交易
    private void Postminerecharge(String transaction_id, String trade_no, String mm) {
        // Posts the saved transaction id, the trade number and the password from the dialog.
        MovieUtils.Postminerecharge(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"), transaction_id, trade_no, mm, "",
                new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(SgltBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    // Closes the screen only when the status is 200; other codes
                                    // leave it open and show nothing.
                                    ActivityTool.finishActivity(mContext);
                                }
                            }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                BaseToast.showToastCENTER(getResources().getString(R.string.failure));
                            }
                        });
                    }
                });
    }


    /**
     * Each opening builds a new dialog, reloads the wallets, rebuilds the list adapter and starts
     * a new balance refresh.
     */
    private void getDialog() {
        BaseDialog mBaseDialog = new BaseDialog(mContext, 0.0f, Gravity.BOTTOM);
        mBaseDialog.setFullScreenWidth();
        View viewdayi = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_xuanze, null);
        ImageView iv_dlg_back = viewdayi.findViewById(R.id.img_back);
        TextView tv_dlg_otc_xuanze_title = viewdayi.findViewById(R.id.tv_dlg_otc_xuanze_title);
        TextView tv_dlg_otc_xuanze_queren = viewdayi.findViewById(R.id.tv_dlg_otc_xuanze_queren);
        rv_dlg_otc_xuanze = viewdayi.findViewById(R.id.rv_dlg_otc_xuanze);
        // Must run after rv_dlg_otc_xuanze is assigned, because getRv attaches the adapter to it.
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
                // The main card shows the picked wallet only if a row was tapped. Otherwise the
                // dialog just closes and the card is left unchanged.
                if (!DataTool.isNullString(addr)) { //选了地址
                    mTvMineRecQingxuanzeqianbao.setVisibility(View.GONE);
                    mLlMineRecXuanzeqianbao.setVisibility(View.VISIBLE);
                    mTvMineRecName.setText(name + "");
                    mTvMineRecYue.setText(getResources().getString(R.string.yue) + coin);
                    mTvMineRecAddr.setText(addr);

                }

            }
        });

        mBaseDialog.setContentView(viewdayi);
        mBaseDialog.show();

    }

    /**
     * Builds the adapter over the shared wallets list. A row tap makes that wallet the current
     * selection for the whole screen.
     */
    private void getRv() {
        mMyAdapter = new MyAdapter(R.layout.item_otc_wallte_rv, wallets);
        rv_dlg_otc_xuanze.setLayoutManager(new LinearLayoutManager(mContext));
        rv_dlg_otc_xuanze.setAdapter(mMyAdapter);
        mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the flags, refills one false per wallet, then marks the tapped row. With
                // three wallets, tapping row 1 gives false, true, false.
                booleanlist.clear();
                getcbf2(wallets);
                wallet = wallets.get(position);
                Balance = wallets.get(position).getBalance();
                booleanlist.set(position, true);
                mMyAdapter.notifyDataSetChanged();
                addr = wallets.get(position).getAddress();
                name = wallets.get(position).getUsername();
                // Converts units of 1e-8 to four decimals, e.g. 123456789 becomes "1.2346".
                coin = String.format(Locale.US, "%.4f", wallets.get(position).getBalance() / 100000000.0);

            }
        });
    }

    /**
     * Loads the wallets stored for the user id saved under d_uid. When the result is null, no list
     * is built and no refresh starts.
     */
    private void setData() {
        ArkService.getInstance(mContext);
        wallets = ArkService.getWallets(SPTool.getInt(mContext, "d_uid") + "");
        if (wallets != null) {
            getRv();
            // Starting at the last index makes recursion fetch the first wallet first.
            recursion(wallets.size() - 1);
        }
    }

    //递归查询余额
    public int recursion(final int i) {
        if (i < 0) {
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
            ArkService.getWallet(wallets.get(wallets.size() - i - 1), new ArkService.GetWalletCallback() {
                @Override
                public void success(final Long balance, final String username, final String nonce) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted runnable uses the same final i, so it updates the wallet
                            // that this call fetched.
                            wallets.get(wallets.size() - i - 1).setBalance(balance);
                            wallets.get(wallets.size() - i - 1).setVote(username);
                            wallets.get(wallets.size() - i - 1).setNonce(nonce);
                            mMyAdapter.setData(wallets.size() - i - 1, wallets.get(wallets.size() - i - 1));
                        }
                    });
                    // Called directly on the callback's thread, so the next fetch can start before
                    // the posted update above has run.
                    recursion(i - 1);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Appends one false per wallet without clearing first, so callers that need a fresh list clear
     * booleanlist before calling it.
     */
    private void getcbf2(List<Wallet> wallets) {
        for (int i = 0; i < wallets.size(); i++) {
            booleanlist.add(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Row adapter for the picker. The checked state of each row comes from booleanlist and not
     * from the wallet itself.
     */
    private class MyAdapter extends BaseQuickAdapter<Wallet, BaseViewHolder> {
        List<Wallet> mBeanList;

        public MyAdapter(int layoutResId, @Nullable List<Wallet> data) {
            super(layoutResId, data);
            // Fills the flags while the adapter is built, so convert has an entry to read for each
            // row.
            getcbf2(data);
            mBeanList = data;
        }


        @Override
        protected void convert(@NonNull BaseViewHolder helper, Wallet item) {
            // The layout position indexes booleanlist, so the flags must stay in the same order as
            // wallets.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.tv_item_eco_name, item.getUsername() + "");
            // Shows the balance with four decimals followed by " D", e.g. 250000000 shows as
            // 2.5000 D.
            helper.setText(R.id.tv_item_eco_coin, getResources().getString(R.string.yue) + String.format("%.4f", item.getBalance() / 100000000.0) + " D");
            helper.setText(R.id.tv_item_eco_adds, item.getAddress() + "");
            helper.setChecked(R.id.cb_item_eco, booleanlist.get(position));

        }

    }

    /**
     * Holds the activity only through a WeakReference. handleMessage has no cases, so the class is
     * used only through post, whose runnables run on the thread whose Looper it was built with.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MineRechargeActivity> mActivityWeakReference;

        MyHandler(MineRechargeActivity activity) {
            mActivityWeakReference = new WeakReference<MineRechargeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MineRechargeActivity profileActivity = mActivityWeakReference.get();
            if (profileActivity != null) {
                switch (msg.what) {

                }
            }
        }
    }

}

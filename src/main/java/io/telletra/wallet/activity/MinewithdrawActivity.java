/*
 * Runs a withdrawal screen. The user picks one of the locally stored wallets as the destination,
 * types an amount and confirms with a six-character password before the request is sent. Opening
 * the wallet dialog loads the wallet list through ArkService and binds it to MyAdapter. It then
 * refreshes each wallet's balance one at a time through recursion, with the UI writes posted to
 * mMyHandler. The amount watcher computes the fee from the withdraw_fee extra and sets isclick,
 * and submitting needs both isclick and a chosen addr before the password dialog opens.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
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
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Handles its own view clicks through onClick. The launching Intent must carry withdraw_fee and
 * keyong, because initView and the "all" button read them.
 */
public class MinewithdrawActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvMineWitTitle;
    private TextView mTvMineWitJilu;
    private TextView mTvMineWitXuanzeqianbao;
    private TextView mTvMineWitQingxuanzeqianbao;
    private TextView mTvMineWitName;
    private TextView mTvMineWitYue;
    private TextView mTvMineWitAddr;
    private LinearLayout mLlMineWitXuanzeqianbao;
    private EditText mEtMineWitShuliang;
    private TextView mTvMineWitAll;
    private TextView mTvMineWitBenci;
    private TextView mTvMineWitMeiquequan;
    private TextView mTvMineWitKouchunum;
    private TextView mTvMineWitDaozhangnum;
    private TextView mTvMineWitTijiao;

    /**
     * Static, so every instance of this screen shares the list. setData replaces it with the
     * wallets for the stored d_uid each time the chooser opens, and the balance refresh writes
     * into these same objects.
     */
    public static List<Wallet> wallets = new ArrayList<>();
    public Wallet wallet;
    /**
     * Address of the chosen wallet. It stays empty until a list item is clicked, and both the
     * submit branch of onClick and the chooser's confirm button check it before going on.
     */
    private String addr = "";
    /**
     * Raw balance of the selected wallet, in the units that the display divides by 100000000.
     */
    private long Balance = 0;
    /**
     * Checked flag per adapter position, parallel to wallets. convert reads it by layout position,
     * so it must hold at least as many entries as the list has items.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    private Boolean is_benci = false;
    /**
     * isclick is true only while the amount parses to more than zero. isclick_mm is true only
     * while the password field holds exactly six characters.
     */
    private Boolean isclick = false, isclick_mm = false;
    /**
     * withdraw_fee must be a whole-number percentage string, because the amount watcher parses it
     * with Integer.parseInt. keyong is the text that the "all" button copies into the amount
     * field.
     */
    private String withdraw_fee, keyong;
    private MyAdapter mMyAdapter;
    private RecyclerView rv_dlg_otc_xuanze;
    private String coin;
    private String name;
    private String trade_no;
    private String trade_password;
    private String recipient;
    private String transaction_id;
    /**
     * Created during construction on the main thread, so runnables posted to it run on that
     * thread.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minewithdraw);
        // The extras are read before initView, because initView puts withdraw_fee into the fee
        // label.
        withdraw_fee = getIntent().getStringExtra("withdraw_fee");
        keyong=getIntent().getStringExtra("keyong");
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvMineWitTitle = findViewById(R.id.tv_mine_wit_title);
        mTvMineWitJilu = findViewById(R.id.tv_mine_wit_jilu);
        mTvMineWitJilu.setOnClickListener(this);
        mTvMineWitXuanzeqianbao = findViewById(R.id.tv_mine_wit_xuanzeqianbao);
        mTvMineWitXuanzeqianbao.setOnClickListener(this);
        mTvMineWitQingxuanzeqianbao = findViewById(R.id.tv_mine_wit_qingxuanzeqianbao);
        mTvMineWitName = findViewById(R.id.tv_mine_wit_name);
        mTvMineWitYue = findViewById(R.id.tv_mine_wit_yue);
        mTvMineWitAddr = findViewById(R.id.tv_mine_wit_addr);
        mLlMineWitXuanzeqianbao = findViewById(R.id.ll_mine_wit_xuanzeqianbao);
        mEtMineWitShuliang = findViewById(R.id.et_mine_wit_shuliang);
        mTvMineWitAll = findViewById(R.id.tv_mine_wit_all);
        mTvMineWitAll.setOnClickListener(this);
        mTvMineWitBenci = findViewById(R.id.tv_mine_wit_benci);
        mTvMineWitBenci.setOnClickListener(this);
        mTvMineWitMeiquequan = findViewById(R.id.tv_mine_wit_meiquequan);
        mTvMineWitKouchunum = findViewById(R.id.tv_mine_wit_kouchunum);
        mTvMineWitDaozhangnum = findViewById(R.id.tv_mine_wit_daozhangnum);
        mTvMineWitTijiao = findViewById(R.id.tv_mine_wit_tijiao);
        mTvMineWitTijiao.setOnClickListener(this);
        mTvMineWitBenci.setText(withdraw_fee+"%");
        mEtMineWitShuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditTextUtil.keepTwoDecimals(mEtMineWitShuliang, 10, 4);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the fee labels on every edit. For example, amount "10" with
                // withdraw_fee "5" gives a fraction of 0.05 and a fee of "0.5000 D". The second
                // label shows the entered amount itself, 10.0000 D, not the amount minus the fee.
                if (s.length() > 0) {
                    if (Double.parseDouble(s.toString()) > 0) {
                        Double sx = Double.parseDouble(s.toString());
                        Double sym = Double.valueOf(Integer.parseInt(withdraw_fee)) / 100;
                        Double sc = sx * sym;
                        mTvMineWitKouchunum.setText(String.format("%.4f",sc) + " D");
                        mTvMineWitDaozhangnum.setText(String.format("%.4f",sx) + " D");
                        // Only a positive amount enables submit; "0" takes the else branch and
                        // disables it.
                        isclick=true;
                        mTvMineWitTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick=false;
                        mTvMineWitTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    // An empty field resets both labels to zero and disables submit.
                    isclick=false;
                    mTvMineWitKouchunum.setText("0.0000 D");
                    mTvMineWitDaozhangnum.setText("0.0000 D");
                    mTvMineWitTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The bundle is filled only for the record screen; the other branches ignore it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_mine_wit_jilu:
                bundle.putInt("sk_type", 1);
                ActivityTool.skipActivity(mContext, MineRechargerecordActivity.class, bundle);
                break;
            case R.id.tv_mine_wit_xuanzeqianbao:
                getDialog();
                break;
            case R.id.tv_mine_wit_all:
                // Setting the text fires the amount watcher, so the fee labels and isclick update
                // just as if the amount were typed.
                mEtMineWitShuliang.setText(keyong);
                break;
            case R.id.tv_mine_wit_benci:
                // Each tap on the fee label flips is_benci and shows or hides the meiquequan text
                // to match.
                if (is_benci) {
                    is_benci = false;
                    mTvMineWitMeiquequan.setVisibility(View.GONE);
                } else {
                    is_benci = true;
                    mTvMineWitMeiquequan.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_mine_wit_tijiao:
                // Taps are ignored while isclick is false. With an amount but no chosen wallet, a
                // toast asks the user to pick one instead of opening the password dialog.
                if (isclick) {
                    if (!DataTool.isNullString(addr)) {
                        getDailogmima();
                    } else {
                        BaseToast.showToastCENTER(getResources().getString(R.string.qingxuanzeqianbao));
                    }
                }
                break;
        }
    }

    private void getDailogmima() {
        // Each call builds a new bottom dialog. The six tv_ec views act as masked boxes that
        // mirror how many characters et_mm holds.
        BaseDialog mBaseDialog_mm = new BaseDialog(mContext, 0, Gravity.BOTTOM);
        mBaseDialog_mm.setFullScreenWidth();
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_mima, null, false);
        ImageView ivBack = view1.findViewById(R.id.iv_dlg_back);
        TextView tv_ec_1 = view1.findViewById(R.id.tv_ec_1);
        TextView tv_ec_2 = view1.findViewById(R.id.tv_ec_2);
        TextView tv_ec_3 = view1.findViewById(R.id.tv_ec_3);
        TextView tv_ec_4 = view1.findViewById(R.id.tv_ec_4);
        TextView tv_ec_5 = view1.findViewById(R.id.tv_ec_5);
        TextView tv_ec_6 = view1.findViewById(R.id.tv_ec_6);
        TextView tvConfirm = view1.findViewById(R.id.tv_dlg_pubg_qd);
        TextView tvTitle = view1.findViewById(R.id.tv_dlg_pubg_title);
        EditText et_mm = view1.findViewById(R.id.et_mm);
        // The keyboard is raised for et_mm at once, so typing goes straight into the hidden count
        // that drives the boxes.
        KeyboardTool.showSoftInput(mContext, et_mm);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Confirm is reset on every change, so only length six re-enables it. A seventh
                // character matches no case, leaves six asterisks showing and keeps confirm
                // disabled.
                isclick_mm = false;
                tvConfirm.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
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
                        isclick_mm=true;
                        tvConfirm.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                        break;
                }
            }
        });
        tvConfirm.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                if (isclick_mm){
                    // The dialog is closed before the request starts, and the raw typed text is
                    // sent as second_password.
                    mBaseDialog_mm.dismiss();
                    Postminewithdraw( et_mm.getText().toString() );
                }
            }
        });
        mBaseDialog_mm.setContentView(view1);
        mBaseDialog_mm.show();
    }

    private void Postminewithdraw(String second_password) {
        // The amount is sent as a whole number of 1/10000 units, e.g. "1.2345" becomes "12345";
        // anything past the fourth decimal is dropped.
        MovieUtils.Postminewithdraw(SPTool.getString(mContext, "access_token"),  SPTool.getString(mContext, "language"), new BigDecimal( mEtMineWitShuliang.getText().toString().trim() ).movePointRight(4).toBigInteger() +"",
                addr+"",second_password,"",new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(SgltBean response, int id) {
                        // The result is handled through mMyHandler because the toast and
                        // finishActivity touch the UI. Status 200 shows success and closes the
                        // screen; any other status shows the server message and keeps the screen
                        // open.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    BaseToast.showToastCENTER(getResources().getString(R.string.tijiaochenggong));
                                    ActivityTool.finishActivity(mContext);
                                } else {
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

    private void getDialog() {
        BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.BOTTOM);
        mBaseDialog.setFullScreenWidth();
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_xuanze, null, false);
        ImageView ivBack = view1.findViewById(R.id.img_back);
        TextView tvTitle = view1.findViewById(R.id.tv_dlg_otc_xuanze_title);
        TextView tvConfirm = view1.findViewById(R.id.tv_dlg_otc_xuanze_queren);
        rv_dlg_otc_xuanze = view1.findViewById(R.id.rv_dlg_otc_xuanze);
        // setData must run before the dialog is shown, because it attaches the adapter to the
        // rv_dlg_otc_xuanze found just above.
        setData();
        ivBack.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                // Confirm always closes the chooser, but it fills the summary rows only once a
                // wallet has been clicked and addr is set.
                mBaseDialog.dismiss();
                if (!DataTool.isNullString(addr)) {
                    mTvMineWitQingxuanzeqianbao.setVisibility(View.GONE);
                    mLlMineWitXuanzeqianbao.setVisibility(View.VISIBLE);
                    mTvMineWitName.setText(name+"");
                    // coin was already formatted to four decimals in the item click handler, so it
                    // is shown as is.
                    mTvMineWitYue.setText(getResources().getString(R.string.yue) + coin);
                    mTvMineWitAddr.setText(addr);
                }
            }
        });
        mBaseDialog.setContentView(view1);
        mBaseDialog.show();
    }

    private void getRv() {
        mMyAdapter = new MyAdapter(R.layout.item_otc_wallte_rv, wallets);
        rv_dlg_otc_xuanze.setLayoutManager(new LinearLayoutManager(mContext));
        rv_dlg_otc_xuanze.setAdapter(mMyAdapter);
        mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing first is what drops the previous selection, since getcbf2 only appends.
                // The list is rebuilt as all false with one true at the clicked position.
                booleanlist.clear();
                getcbf2(wallets);
                wallet = wallets.get(position);
                Balance = wallets.get(position).getBalance();
                booleanlist.set(position, true);
                mMyAdapter.notifyDataSetChanged();
                addr = wallets.get(position).getAddress();
                name = wallets.get(position).getUsername();
                // The balance is divided by 100000000 and shown to four places; for example,
                // 123456789 becomes "1.2346".
                coin = String.format("%.4f", wallets.get(position).getBalance()*1.0/100000000);
            }
        });
    }

    private void setData() {
        ArkService.getInstance(mContext);
        wallets = ArkService.getWallets(SPTool.getInt(mContext, "d_uid") + "");
        // When getWallets returns null, neither the adapter nor the balance refresh is set up, and
        // the list stays empty.
        if (wallets != null) {
            getRv();
            // Starting at size - 1 makes the first fetch target wallet 0, because recursion maps
            // index to position size - index - 1.
            recursion(wallets.size() - 1);
        }
    }

    /**
     * The constructor appends one false per wallet. booleanlist is not cleared when the dialog
     * reopens, so earlier entries, including a previous selection, stay at the same positions in
     * front of the new ones.
     */
    private class MyAdapter extends BaseQuickAdapter<Wallet, BaseViewHolder> {
        List<Wallet> mBeanList;

        public MyAdapter(int layoutResId, @Nullable List<Wallet> data) {
            super(layoutResId, data);
            getcbf2(data);
            mBeanList = data;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Wallet bean) {
            // The layout position is used as the index into booleanlist, which keeps each checkbox
            // in step with the item click handler.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.tv_item_eco_name, bean.getUsername() + "");
            helper.setText(R.id.tv_item_eco_adds, bean.getAddress() + "");
            helper.setText(R.id.tv_item_eco_coin, getResources().getString(R.string.yue) + String.format("%.4f", bean.getBalance()*1.0/100000000) + " D");
            helper.setChecked(R.id.cb_item_eco, booleanlist.get(position));
        }
    }

    /**
     * Only appends entries. Callers that need a fresh state must clear booleanlist first, as the
     * item click handler does.
     */
    private void getcbf2(List<Wallet> data) {
        for (int i = 0; i < data.size(); i++) {
            booleanlist.add(false);

        }
    }

    /**
     * Fetches balances one wallet after another. With 3 wallets, recursion(2) fetches position 0,
     * its success callback calls recursion(1) for position 1, then recursion(0) for position 2,
     * and recursion(-1) ends the chain. The next fetch starts only from a success callback, so
     * calls never overlap. The return value is not used by setData.
     */
    public int recursion(int index) {
        // 递归出口
        if (index < 0) {
            // At the end of the chain, a final full refresh is posted so the list redraws after
            // the last per-row update.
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
        // If getWallet throws IOException, the stack trace is printed and the chain stops there.
        // Later wallets keep their stored balances, and no final refresh is posted.
        try {
            // 异步获取钱包信息，完成后递归处理下一个
            ArkService.getWallet(wallets.get(wallets.size() - index - 1), new ArkService.GetWalletCallback() {
                @Override
                public void success(final Long balance, final String vote, final String nonce) {
                    // The wallet fields are written inside the posted runnable, so they change on
                    // the main thread. The adapter's setData then replaces that one row.
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            wallets.get(wallets.size() - index - 1).setBalance(balance);
                            wallets.get(wallets.size() - index - 1).setVote(vote);
                            wallets.get(wallets.size() - index - 1).setNonce(nonce);
                            mMyAdapter.setData(wallets.size() - index - 1, wallets.get(wallets.size() - index - 1));
                        }
                    });
                    // This call is made from the callback, not from the runnable, so the next
                    // fetch can begin before this row is updated. Each runnable captures its own
                    // index, so the positions stay separate.
                    recursion(index - 1);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns at once with the current index; the balances arrive later through the callbacks.
        return index;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * 内存泄漏解决
     */
    private static class MyHandler extends Handler {
        private WeakReference<MinewithdrawActivity> mActivityWeakReference;

        MyHandler(MinewithdrawActivity mActivity) {
            mActivityWeakReference = new WeakReference<>(mActivity);
        }

        /**
         * No message codes are handled here; the activity only posts runnables to this handler,
         * and those run without passing through handleMessage.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MinewithdrawActivity mActivity = mActivityWeakReference.get();
            if (mActivity != null) {
                switch (msg.what) {
                }
            }
        }
    }
}

/*
 * Lets the user enter, save or delete an address for one of two coin types chosen by the launching
 * intent, and polls the server for pending OTC orders while the screen is open. onCreate reads the
 * type and the preset address, builds the views, then starts a runnable on mMyHandler that reposts
 * itself. The done button opens a six-slot password sheet. A six-character entry sends the address
 * and password to the save call, which closes the screen on status 200. Each poll that finds an
 * order fills the shared mBaseDialog1, and both of that dialog's buttons report back through
 * Postotcuserordersidnotify.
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
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.KeyboardTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 说明：添加ETH或USDT地址
 */
public class OtcAddethActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mIvBack;
    private EditText mEtOtcAdeAddr;
    private TextView mTvOtcAdeWancheng;
    private TextView mEtOtcAdeAddrTitle;
    /**
     * Launch mode from the intent extra "type": 1 and 2 set the screen up for ETH or USDT. Any
     * other value, including the default 0, leaves the title and hint as laid out and pay_type
     * null.
     */
    private int type;
    private TextView mTvOtcAdeTixing;
    /**
     * Lowercase coin key, "eth" or "usdt", sent to both the save and delete calls; it is assigned
     * only in initView.
     */
    private String pay_type;
    private TextView mTvOtcAdeTitle;
    private ImageView mIvOtcAdeShanchu;
    /**
     * Address passed in by the caller. Whether delete is allowed depends only on this value, not
     * on what is currently typed.
     */
    private String addr;
    /**
     * True while the address field is non-empty; it gates the done button.
     */
    private Boolean isclick = false;
    /**
     * True only while the password field holds exactly six characters; it is shared with the
     * dialog built in getDailogmima.
     */
    private Boolean isclick_mm = false;
    /**
     * Single centred dialog reused by every poll result. Its content is replaced each time, and
     * onDestroy dismisses it, so it must exist before polling starts.
     */
    private BaseDialog mBaseDialog1;
    /**
     * Created during construction of the activity, so it binds to the main thread's Looper and
     * every post below runs there.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Poll loop: each run queries once and then reposts itself 30 * 1000 = 30000 ms later. It
     * keeps going until onDestroy removes it, and the repost happens even when Getotcuserpush
     * skips the query.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            mMyHandler.postDelayed(this, 30 * 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_addeth);
        ////接受传值，  0：为默认,1:为ETH类型,2:为USDT类型
        type = getIntent().getIntExtra("type", 0);
        //////接受传值，地址
        addr = getIntent().getStringExtra("addr");
        // initView needs type and addr read first, because it picks the labels and pay_type from
        // them.
        initView();
        // Built before the first post, because the poll result writes its content into
        // mBaseDialog1.
        mBaseDialog1 = new BaseDialog(mContext, 0f, Gravity.CENTER);
        // Posted without delay, so the first query runs as soon as the main thread handles it;
        // later ones follow every 30 s.
        mMyHandler.post(mRunnable);
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcAdeTitle = (TextView) findViewById(R.id.tv_otc_ade_title);
        mIvOtcAdeShanchu = (ImageView) findViewById(R.id.iv_otc_ade_shanchu);
        mIvOtcAdeShanchu.setOnClickListener(this);
        mEtOtcAdeAddr = (EditText) findViewById(R.id.et_otc_ade_addr);
        mTvOtcAdeTixing = (TextView) findViewById(R.id.tv_otc_ade_tixing);
        mTvOtcAdeWancheng = (TextView) findViewById(R.id.tv_otc_ade_wancheng);
        mEtOtcAdeAddrTitle = (TextView) findViewById(R.id.et_otc_ade_addr_title);
        mTvOtcAdeWancheng.setOnClickListener(this);
        // Sets title, pay_type and labels for the chosen coin; the reminder text is visible only
        // for USDT.
        if (type == 1) {
            mTvOtcAdeTitle.setText("ETH");
            pay_type = "eth";
            mTvOtcAdeTixing.setVisibility(View.GONE);
            mEtOtcAdeAddrTitle.setText(getResources().getString(R.string.ethdizhi_));
            mEtOtcAdeAddr.setHint(getResources().getString(R.string.qsrethdz));
        } else if (type == 2) {
            mTvOtcAdeTitle.setText("USDT");
            pay_type = "usdt";
            mTvOtcAdeTixing.setVisibility(View.VISIBLE);
            mEtOtcAdeAddrTitle.setText(getResources().getString(R.string.usdtdizhi));
            mEtOtcAdeAddr.setHint(getResources().getString(R.string.qsrusdtdz));
        }
        // The prefill happens before the watcher below is attached, so a preset address does not
        // fire afterTextChanged. isclick stays false and the button keeps its layout background
        // until the user edits the field.
        if (!DataTool.isNullString(addr)) {
            mEtOtcAdeAddr.setText(addr);
        }
        mEtOtcAdeAddr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-checks emptiness. For example, typing one character enables the
                // button and swaps its background; deleting back to zero disables it again.
                if (s.length() > 0) {
                    isclick = true;
                    mTvOtcAdeWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                } else {
                    isclick = false;
                    mTvOtcAdeWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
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
            // Delete works only for an address that came in with the intent; otherwise a toast
            // says it cannot be deleted.
            case R.id.iv_otc_ade_shanchu:
                if (!DataTool.isNullString(addr)) {
                    if (type == 1) {
                        Postotcuserpaymentsdelete(pay_type);
                    } else if (type == 2) {
                        Postotcuserpaymentsdelete(pay_type);
                    }
                } else {
                    BaseToast.showToastCENTER(getResources().getString(R.string.mytcbnsc));
                }
                break;
            case R.id.tv_otc_ade_wancheng:
                // Clicks are ignored while the address field is empty.
                if (isclick) {
                    getDailogmima();
                }
                break;
        }
    }

    /**
     * Builds a new bottom, full-width sheet on each call. The typed text lives in et_mm, and the
     * six slot views only show one asterisk per character.
     */
    private void getDailogmima() {
        final BaseDialog mBaseDialog_mm = new BaseDialog(mContext, 0f, Gravity.BOTTOM);
        mBaseDialog_mm.setFullScreenWidth();
        View pwview = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_mima, null);
        ImageView ivDlgBack = (ImageView) pwview.findViewById(R.id.iv_dlg_back);
        final TextView tv_ec_1 = (TextView) pwview.findViewById(R.id.tv_ec_1);
        final TextView tv_ec_2 = (TextView) pwview.findViewById(R.id.tv_ec_2);
        final TextView tv_ec_3 = (TextView) pwview.findViewById(R.id.tv_ec_3);
        final TextView tv_ec_4 = (TextView) pwview.findViewById(R.id.tv_ec_4);
        final TextView tv_ec_5 = (TextView) pwview.findViewById(R.id.tv_ec_5);
        final TextView tv_ec_6 = (TextView) pwview.findViewById(R.id.tv_ec_6);
        final TextView iv_dlg_flop_queren = (TextView) pwview.findViewById(R.id.tv_dlg_pubg_qd);
        TextView tvDlgTitle = (TextView) pwview.findViewById(R.id.tv_dlg_pubg_title);
        final EditText et_mm = (EditText) pwview.findViewById(R.id.et_mm);
        //打开软键盘
        KeyboardTool.showSoftInput(mContext, et_mm);
        ivDlgBack.setOnClickListener(new View.OnClickListener() {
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
                // Resets first, so any length other than exactly six leaves confirm disabled. A
                // length above six matches no case, so the slots keep their last state and confirm
                // stays off.
                isclick_mm = false;
                iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                int len = s.length();
                // A length of n fills the first n slots with '*' and blanks the rest; for example,
                // 3 characters show three asterisks and three empty slots.
                switch (len) {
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
                    // Only a full six-character entry enables confirm and switches its background.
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
                // Dismisses first, then sends the current pay_type with the password, which is
                // read from et_mm at click time.
                if (isclick_mm) {
                    mBaseDialog_mm.dismiss();
                    Postotcuserpayments(pay_type, et_mm.getText().toString());
                }
            }
        });
        mBaseDialog_mm.setContentView(pwview);
        mBaseDialog_mm.show();
    }

    /**
     * 删除ETH或usdt地址
     */
    private void Postotcuserpaymentsdelete(String type) {
        // Sends the coin key with the stored access token and language. On status 200 it shows a
        // success toast and closes the screen. Any other status, or a network failure reaching the
        // empty myError, produces no message and the screen stays open.
        MovieUtils.Postotcuserpaymentsdelete(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), type, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(SgltBean response, int id) {
                if (response.getStatus_code() == 200) {
                    BaseToast.showToastCENTER(getResources().getString(R.string.shanchuchenggong));
                    ActivityTool.finishActivity(mContext);
                }
            }

            @Override
            public void myError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 保存ETH或usdt地址
     */
    private void Postotcuserpayments(final String pay_type, String transaction_password) {
        // Fills only the coin key, the address field's current text and the password; the other
        // parameters go as empty strings. The address comes from the field at request time, not
        // from addr.
        MovieUtils.Postotcuserpayments(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), pay_type, "", "", "", "", "", mEtOtcAdeAddr.getText().toString(), transaction_password, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(final SgltBean response, int id) {
                // Result handling is posted to mMyHandler, so the toast and finish run on the main
                // thread.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
                            BaseToast.showToastCENTER(getResources().getString(R.string.baocunchenggong));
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

    /**
     * 查询待处理的OTC订单，有则弹出交易提醒
     */

    private void Getotcuserpush() {

        // The query runs only when isForeground reports true; otherwise this tick does nothing and
        // the next one comes 30 s later.
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                @Override
                public void onResponse(final GetotcuserpushBean response, int id) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getStatus_code() == 200) {
                                // An empty order means no dialog is shown for this poll.
                                if (!DataTool.isEmpty(response.getData().getOrder())) {
                                    View vieww = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                    TextView tvdig_otc_jytx_title = (TextView) vieww.findViewById(R.id.tv_dig_otc_jytx_title);
                                    TextView tvdig_otc_jytx_danjia = (TextView) vieww.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                    TextView tvdig_otc_jytx_shuliang = (TextView) vieww.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                    TextView tvdig_otc_jytx_heji = (TextView) vieww.findViewById(R.id.tv_dig_otc_jytx_heji);
                                    TextView tv_dialog_left = (TextView) vieww.findViewById(R.id.tv_dialog_left);
                                    TextView tv_dialog_riht = (TextView) vieww.findViewById(R.id.tv_dialog_riht);
                                    // Compares the stored user id "d_uid" with the order's seller
                                    // id. A match takes this branch, with its own title and
                                    // OtcPendingpayment2Activity as the target; otherwise the
                                    // other branch opens OtcPendingpaymentActivity.
                                    if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                        tvdig_otc_jytx_title.setText(getResources().getString(R.string.ymjxngmdm));
                                        // Currency "cny" is formatted with getdouble2 and any
                                        // other currency with getdouble4. The code is then
                                        // uppercased and appended, so "cny" gives the suffix
                                        // "CNY".
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            tvdig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tvdig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            tvdig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tvdig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        // The coin amount always uses getdouble4 plus the fixed "
                                        // D" suffix.
                                        tvdig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                        // The left button only dismisses the dialog and notifies
                                        // the server with the order id. The right one does the
                                        // same and then opens the order screen, passing the id
                                        // under "sk_id".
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
                                                Bundle mBundle = new Bundle();
                                                mBundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpayment2Activity.class, mBundle);
                                            }
                                        });
                                    } else {
                                        // Same fields for the non-seller side, with a different
                                        // title and a different target screen.
                                        tvdig_otc_jytx_title.setText(getResources().getString(R.string.ymjxncsdm));
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            tvdig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tvdig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            tvdig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tvdig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        tvdig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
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
                                                Bundle mBundle = new Bundle();
                                                mBundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpaymentActivity.class, mBundle);
                                            }
                                        });
                                    }
                                    // Replaces the shared dialog's content. Because it is not
                                    // cancelable, back or outside taps do not close it; only the
                                    // two buttons or onDestroy dismiss it.
                                    mBaseDialog1.setContentView(vieww);
                                    mBaseDialog1.setCancelable(false);
                                    // Posted work can still run after the activity is destroyed.
                                    // Showing a dialog on a destroyed activity's window would
                                    // fail, so show is skipped then.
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
            });
        }
    }

    /**
     * 发送订单提醒的处理通知
     */

    private void Postotcuserordersidnotify(String id) {
        // Tells the server the reminder for this order id was handled. Success is silent; only a
        // non-200 reply shows the server's message as a toast.
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), id, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(final SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through mMyHandler, so the toast is shown from
                        // there.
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
        // Removing mRunnable stops the 30 s loop. Response runnables that were already posted stay
        // queued.
        mMyHandler.removeCallbacks(mRunnable);
        // Closes the reminder dialog if it is still showing when the activity goes away.
        mBaseDialog1.dismiss();
    }

    /**
     * Keeps the activity only through a WeakReference, so the handler object itself holds no
     * strong reference to it.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcAddethActivity> mActivityWeakReference;

        MyHandler(OtcAddethActivity activity) {
            this.mActivityWeakReference = new WeakReference<OtcAddethActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been collected, and the null check covers
            // that case.
            OtcAddethActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                }
            }
        }
    }


}

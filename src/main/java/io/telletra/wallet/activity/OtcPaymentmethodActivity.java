/*
 * Shows the user's OTC payment methods as five rows (bank card, two QR-code kinds and two address
 * kinds), lets each row open its edit screen, and polls for trade orders to pop up a reminder
 * dialog. onResume reloads the payment list and the user info. The payment response fills the row
 * labels and the cached fields that onClick forwards in bundles. The user-info response sets ispw,
 * which decides whether a row click navigates or shows a prompt. From onCreate a self-reposting
 * runnable on MyHandler asks for pending orders every 30 seconds until onDestroy removes it, and
 * every network response is posted to MyHandler before it touches views or fields.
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

import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserpaymentsBean;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.GetuserinfoBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * Acts as the shared click listener for the five payment rows and dispatches on view id; the back
 * arrow gets its own listener in initView.
 */
public class OtcPaymentmethodActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvOtcApmBankTianjia;
    private RelativeLayout mRlOtcApmBank;
    private TextView mTvOtcApmZhifubaoTianjia;
    private RelativeLayout mRlOtcApmZhifubao;
    private TextView mTvOtcApmWeixinTianjia;
    private RelativeLayout mRlOtcApmWeixin;
    private TextView mTvOtcApmEthTianjia;
    private RelativeLayout mRlOtcApmEth;
    private TextView mTvOtcApmUsdtTianjia;
    private RelativeLayout mRlOtcApmUsdt;
    /**
     * Stays false until Getuserinfo's response reports a non-empty asset password; while it is
     * false, every row click opens the prompt from getdialog instead of an edit screen.
     */
    private Boolean ispw = false;
    private GetotcuserpaymentsBean mBean;
    /**
     * The fields from here to usdtname cache values from the last payments response. They are ""
     * when the server sent that type with null content, and null when that type never appeared;
     * onClick forwards them unchanged in bundles.
     */
    private String zfbname;
    private String imgurlzfb;
    private String wxname;
    private String imgurlwx;
    private String bankname;
    private String b_name;
    private String b_code;
    private String b_khh;
    private String ethname;
    private String usdtname;
    /**
     * The one dialog used for order reminders: created in onCreate, reconfigured and shown by each
     * poll that finds an order, and dismissed in onDestroy.
     */
    private BaseDialog mBaseDialog1;
    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread, which lets the posted runnables update views.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Calls Getotcuserpush, then reschedules itself 30000 ms later, so after the post in onCreate
     * requests go out at 0 s, 30 s, 60 s and so on. It keeps rescheduling while the activity is in
     * the background, so polling picks up again when it returns.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            mMyHandler.postDelayed(this, 30000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_paymentmethod);
        initView();
        // Must exist before the first poll's response arrives, because that response configures
        // and shows this dialog without creating one.
        mBaseDialog1 = new BaseDialog(mContext, 0, Gravity.CENTER);
        // Posted with no delay, so the first order check runs as soon as the main thread is free
        // after onCreate.
        mMyHandler.post(mRunnable);
    }

    /**
     * Binds the views. The back arrow finishes the screen through ActivityTool, and the five rows
     * share this activity's onClick.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTool.finishActivity(mContext);
            }
        });
        mTvOtcApmBankTianjia = (TextView) findViewById(R.id.tv_otc_apm_bank_tianjia);
        mRlOtcApmBank = (RelativeLayout) findViewById(R.id.rl_otc_apm_bank);
        mRlOtcApmBank.setOnClickListener(this);
        mTvOtcApmZhifubaoTianjia = (TextView) findViewById(R.id.tv_otc_apm_zhifubao_tianjia);
        mRlOtcApmZhifubao = (RelativeLayout) findViewById(R.id.rl_otc_apm_zhifubao);
        mRlOtcApmZhifubao.setOnClickListener(this);
        mTvOtcApmWeixinTianjia = (TextView) findViewById(R.id.tv_otc_apm_weixin_tianjia);
        mRlOtcApmWeixin = (RelativeLayout) findViewById(R.id.rl_otc_apm_weixin);
        mRlOtcApmWeixin.setOnClickListener(this);
        mTvOtcApmEthTianjia = (TextView) findViewById(R.id.tv_otc_apm_eth_tianjia);
        mRlOtcApmEth = (RelativeLayout) findViewById(R.id.rl_otc_apm_eth);
        mRlOtcApmEth.setOnClickListener(this);
        mTvOtcApmUsdtTianjia = (TextView) findViewById(R.id.tv_otc_apm_usdt_tianjia);
        mRlOtcApmUsdt = (RelativeLayout) findViewById(R.id.rl_otc_apm_usdt);
        mRlOtcApmUsdt.setOnClickListener(this);
    }

    /**
     * Requests the payment list with the stored access_token and language, passing "" as the third
     * argument. On status 200 it walks the data list and, for each recognised type string, sets
     * that row's label and cache fields. Unrecognised types are skipped. A type absent from the
     * list keeps whatever values it had before. Any other status, or a network error, leaves the
     * labels and fields unchanged.
     */
    private void Getotcuserpayments() {
        MovieUtils.Getotcuserpayments(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), "", new BaseCallBack<GetotcuserpaymentsBean>(GetotcuserpaymentsBean.class, mContext) {
            @Override
            public void onResponse(final GetotcuserpaymentsBean response, int requestCode) {
                // Posts the work to the handler so label updates run on the main thread, whatever
                // thread the callback arrives on.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
                            mBean = response;
                            for (int i = 0; i < response.getData().size(); i++) {
                                Logger.d(response.getData().get(i).getContent());
                                // The two QR-code types keep the name and qrcode URL, and their
                                // labels show the name.
                                if (response.getData().get(i).getType().equals("alipay")) {
                                    // Null content means the method is not set. The label shows
                                    // weitianjia and the fields reset to "" so that a value from
                                    // an earlier response is not forwarded to the edit screen.
                                    if (response.getData().get(i).getContent() == null) {
                                        mTvOtcApmZhifubaoTianjia.setText(getResources().getString(R.string.weitianjia));
                                        zfbname = "";
                                        imgurlzfb = "";
                                    } else {
                                        zfbname = response.getData().get(i).getContent().getName();
                                        imgurlzfb = response.getData().get(i).getContent().getQrcode();
                                        // Appending "" turns a null name into the text "null" on
                                        // the label instead of passing null to setText.
                                        mTvOtcApmZhifubaoTianjia.setText(response.getData().get(i).getContent().getName() + "");
                                    }
                                } else if (response.getData().get(i).getType().equals("wechat")) {
                                    if (response.getData().get(i).getContent() == null) {
                                        mTvOtcApmWeixinTianjia.setText(getResources().getString(R.string.weitianjia));
                                        wxname = "";
                                        imgurlwx = "";
                                    } else {
                                        wxname = response.getData().get(i).getContent().getName();
                                        imgurlwx = response.getData().get(i).getContent().getQrcode();
                                        mTvOtcApmWeixinTianjia.setText(response.getData().get(i).getContent().getName() + "");
                                    }
                                } else if (response.getData().get(i).getType().equals("bankcard")) {
                                    if (response.getData().get(i).getContent() == null) {
                                        mTvOtcApmBankTianjia.setText(getResources().getString(R.string.weitianjia));
                                        bankname = "";
                                        b_name = "";
                                        b_code = "";
                                        b_khh = "";
                                    } else {
                                        bankname = response.getData().get(i).getContent().getBank_name();
                                        b_name = response.getData().get(i).getContent().getName();
                                        b_code = response.getData().get(i).getContent().getCard_no();
                                        b_khh = response.getData().get(i).getContent().getSub_bank();
                                        mTvOtcApmBankTianjia.setText(response.getData().get(i).getContent().getBank_name() + "");
                                    }
                                } else if (response.getData().get(i).getType().equals("eth")) {
                                    if (response.getData().get(i).getContent() == null) {
                                        mTvOtcApmEthTianjia.setText(getResources().getString(R.string.weitianjia));
                                        ethname = "";
                                    } else {
                                        ethname = response.getData().get(i).getContent().getAddress();
                                        mTvOtcApmEthTianjia.setText(getResources().getString(R.string.yitianjia));
                                    }
                                } else if (response.getData().get(i).getType().equals("usdt")) {
                                    if (response.getData().get(i).getContent() == null) {
                                        mTvOtcApmUsdtTianjia.setText(getResources().getString(R.string.weitianjia));
                                        usdtname = "";
                                    } else {
                                        usdtname = response.getData().get(i).getContent().getAddress();
                                        mTvOtcApmUsdtTianjia.setText(getResources().getString(R.string.yitianjia));
                                    }
                                }
                            }
                        }
                    }
                });

            }

            // Failures are dropped silently, so the labels keep their previous text.
            @Override
            public void myError(Call call, Exception e, int requestCode) {
            }
        });
    }

    /**
     * Every branch needs ispw to be true. For example, a tap made before Getuserinfo answers still
     * sees the default false and shows the prompt, even if a password exists.
     */
    @Override
    public void onClick(View v) {
        Bundle mBundle = new Bundle();
        if (ispw) {
            switch (v.getId()) {
                case R.id.rl_otc_apm_bank:
                    mBundle.putString("bankname", bankname);
                    mBundle.putString("b_name", b_name);
                    mBundle.putString("b_code", b_code);
                    mBundle.putString("b_khh", b_khh);
                    ActivityTool.skipActivity(mContext, OtcAddbankcardActivity.class, mBundle);
                    break;
                case R.id.rl_otc_apm_weixin:
                    // The type value tells the shared OtcAddWechatActivity which QR-code method it
                    // is editing: 2 for the weixin row and 1 for the zhifubao row.
                    mBundle.putInt("type", 2);
                    mBundle.putString("name", wxname);
                    mBundle.putString("imgurl", imgurlwx);
                    ActivityTool.skipActivity(mContext, OtcAddWechatActivity.class, mBundle);
                    break;
                case R.id.rl_otc_apm_zhifubao:
                    mBundle.putInt("type", 1);
                    mBundle.putString("name", zfbname);
                    mBundle.putString("imgurl", imgurlzfb);
                    ActivityTool.skipActivity(mContext, OtcAddWechatActivity.class, mBundle);
                    break;
                case R.id.rl_otc_apm_eth:
                    // Likewise 1 for the eth row and 2 for the usdt row, both opening
                    // OtcAddethActivity with the cached address.
                    mBundle.putInt("type", 1);
                    mBundle.putString("addr", ethname);
                    ActivityTool.skipActivity(mContext, OtcAddethActivity.class, mBundle);
                    break;
                case R.id.rl_otc_apm_usdt:
                    mBundle.putInt("type", 2);
                    mBundle.putString("addr", usdtname);
                    ActivityTool.skipActivity(mContext, OtcAddethActivity.class, mBundle);
                    break;
            }
        } else {
            getdialog();
        }
    }

    /**
     * Builds a fresh dialog on each call, with title, body and button texts from resources. The
     * right button dismisses it and opens SgltFundpasswordActivity; the left button only dismisses
     * it.
     */
    private void getdialog() {
        final BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.CENTER);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView mTvTvDialogTitle = (TextView) inflate.findViewById(R.id.tv_tv_dialog_title);
        TextView mTvTvDialogCon = (TextView) inflate.findViewById(R.id.tv_tv_dialog_con);
        TextView mTvDialogLeft = (TextView) inflate.findViewById(R.id.tv_dialog_left);
        TextView mTvDialogRiht = (TextView) inflate.findViewById(R.id.tv_dialog_riht);
        mTvTvDialogTitle.setText(getResources().getString(R.string.zijinmima));
        mTvTvDialogCon.setText(getResources().getString(R.string.nhwszzjmm));
        mTvDialogLeft.setText(getResources().getString(R.string.zanbuxuyao));
        mTvDialogRiht.setText(getResources().getString(R.string.qushezhi));
        mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                Bundle mBundle = new Bundle();
                // getdialog is reached only while ispw is false, so this usually sends false. The
                // field is read when the button is pressed, though, so a user-info response
                // arriving in between can change the value.
                mBundle.putBoolean("pw", ispw);
                mBundle.putString("xgwc", "");
                ActivityTool.skipActivity(mContext, SgltFundpasswordActivity.class, mBundle);
            }
        });
        mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
            }
        });
        mBaseDialog.setContentView(inflate);
        mBaseDialog.show();
    }

    /**
     * Sets ispw from the account's asset password: true when DataTool.isNullString rejects it,
     * false otherwise. A non-200 status or an error leaves ispw as it was.
     */
    private void Getuserinfo() {
        MovieUtils.Getuserinfo(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetuserinfoBean>(GetuserinfoBean.class, mContext) {
            @Override
            public void onResponse(final GetuserinfoBean response, int requestCode) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
                            if (DataTool.isNullString(response.getData().getAsset_password())) {
                                ispw = false;
                            } else {
                                ispw = true;
                            }
                        }
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int requestCode) {
            }
        });
    }

    /**
     * Runs on first start and again on return from any edit or password screen, so labels and ispw
     * reflect changes made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Getotcuserpayments();
        Getuserinfo();
    }

    /**
     * Sends the request only while isForeground reports true; otherwise it just logs, and
     * mRunnable tries again 30 seconds later. On status 200 with a non-empty order, it fills the
     * reminder layout and shows mBaseDialog1.
     */
    private void Getotcuserpush() {
        boolean isForeground = isForeground(mContext);//判断是否在前台
        if (isForeground) {
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                @Override
                public void onResponse(final GetotcuserpushBean response, int requestCode) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getStatus_code() == 200) {
                                if (!DataTool.isEmpty(response.getData().getOrder())) {
                                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);

                                    TextView mTvDigOtcJytxTitle = (TextView) inflate.findViewById(R.id.tv_dig_otc_jytx_title);
                                    TextView mTvDigOtcJytxDanjia = (TextView) inflate.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                    TextView mTvDigOtcJytxShuliang = (TextView) inflate.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                    TextView mTvDigOtcJytxHeji = (TextView) inflate.findViewById(R.id.tv_dig_otc_jytx_heji);
                                    TextView mTvDialogLeft = (TextView) inflate.findViewById(R.id.tv_dialog_left);
                                    TextView mTvDialogRiht = (TextView) inflate.findViewById(R.id.tv_dialog_riht);
                                    // Compares the stored d_uid with the order's seller_id. When
                                    // they match, the title is ymjxngmdm and the right button
                                    // leads to OtcPendingpayment2Activity. Otherwise the else
                                    // branch uses ymjxncsdm and OtcPendingpaymentActivity.
                                    if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                        mTvDigOtcJytxTitle.setText(getResources().getString(R.string.ymjxngmdm));

                                        // A currency of "cny" formats the unit and total price
                                        // with getdouble2, and any other currency uses getdouble4.
                                        // Both append the upper-cased currency, so "cny" ends with
                                        // "CNY". The coin amount always uses getdouble4 followed
                                        // by " D".
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            mTvDigOtcJytxDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvDigOtcJytxHeji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            mTvDigOtcJytxDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvDigOtcJytxHeji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        }


                                        mTvDigOtcJytxShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                        // Both buttons dismiss the dialog and report the order id
                                        // through Postotcuserordersidnotify. The left button stops
                                        // there; the right button also opens the order screen.
                                        mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                // The int id is concatenated with "" because the
                                                // notify call takes a string, while the right button
                                                // also passes it as the int extra sk_id.
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            }
                                        });
                                        mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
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
                                        mTvDigOtcJytxTitle.setText(getResources().getString(R.string.ymjxncsdm));

                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            mTvDigOtcJytxDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvDigOtcJytxHeji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            mTvDigOtcJytxDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvDigOtcJytxHeji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        }


                                        mTvDigOtcJytxShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                        // Same two-button behaviour as the seller branch; only the
                                        // destination of the right button differs.
                                        mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            }
                                        });
                                        mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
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
                                    // Replacing the content of the reused dialog means a later
                                    // poll overwrites the previous reminder instead of stacking
                                    // another one. Setting cancelable to false blocks the back key
                                    // and outside taps, so only the buttons or onDestroy close it.
                                    mBaseDialog1.setContentView(inflate);
                                    mBaseDialog1.setCancelable(false);
                                    // The response can arrive after the activity is destroyed,
                                    // because the request was already in flight. Showing a dialog
                                    // on a destroyed activity's window can throw, so it is skipped
                                    // then.
                                    if (!isDestroyed()) {
                                        mBaseDialog1.show();
                                    }
                                }

                            }
                        }
                    });
                }

                @Override
                public void myError(Call call, Exception e, int requestCode) {
                }
            });
        } else {
            Logger.d("isForeground:false");
        }
    }

    /**
     * Reports the order id, with "" as the fourth argument. A 200 response does nothing further,
     * another status shows the server message as a centred toast, and network errors are ignored.
     */
    private void Postotcuserordersidnotify(String id) {
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), id, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(final SgltBean response, int requestCode) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {


                        } else {
                            BaseToast.showToastCENTER(response.getMessage());
                        }
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int requestCode) {
            }
        });
    }

    /**
     * Holds the activity weakly, and handleMessage returns once it has been collected. This
     * activity only posts runnables, which the handler runs directly without calling
     * handleMessage.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcPaymentmethodActivity> mActivityWeakReference;

        MyHandler(OtcPaymentmethodActivity mActivity) {
            mActivityWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcPaymentmethodActivity mActivity = mActivityWeakReference.get();
            if (mActivity == null) {
                return;
            }
            int mWhat = msg.what;
        }
    }

    /**
     * Removing mRunnable stops further polls, and dismissing mBaseDialog1 keeps the reminder from
     * outliving the window. Requests already in flight can still post their runnables afterwards,
     * which is why the push callback checks isDestroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMyHandler.removeCallbacks(mRunnable);
        mBaseDialog1.dismiss();
    }

}

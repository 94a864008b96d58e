/*
 * Shows the details of one canceled OTC order, chosen by the "sk_id" intent extra, and reloads
 * them on every resume. It names the counterparty by comparing the stored "d_uid" with the
 * seller's uid. From onCreate until onDestroy, a runnable reposts itself on mMyHandler every 30
 * seconds to poll for a pending trade push; a push fills the shared mBaseDialog1, whose buttons
 * report the order and may open a pending-payment screen. The phone icon opens a confirm dialog
 * that dials the counterparty's mobile. Network callbacks post their UI work to mMyHandler rather
 * than touching views directly.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserordersidBean;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.DeviceTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * <pre>
 *     @desc
 *     <p>工程描述：OTC交易已取消</p>
 *     <p>功能页面：交易模块</p>
 * </pre>
 */
public class OtcTransactionCanceledActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    /**
     * Order id read from the intent in onCreate; it stays 0 when the extra is absent, because the
     * field's initial value is passed as the default.
     */
    private int sk_id;
    /**
     * Last details response with status 200; replaced on each successful reload and never cleared.
     */
    private GetotcuserordersidBean mBean;
    private TextView mTvOtcTcTixing;
    private ImageView mIvOtcTcPh;
    private TextView mTvOtcTcJine;
    private TextView mTvOtcTcDanjia;
    private TextView mTvOtcTcShuliang;
    private TextView mTvOtcTcMaijianame;
    private TextView mTvOtcTcDingdanbianhao;
    private TextView mTvOtcTcQuerentime;
    /**
     * Counterparty mobile, set only by a successful details load; until then it is null and the
     * dial button in getdlgph does nothing but close.
     */
    private String ph;
    private TextView mTvOtcTcMaijianameTitle;

    /**
     * Created during field initialisation, so the no-arg Handler binds to the looper of the thread
     * that builds the activity, and every runnable posted here runs there.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Static nested class that holds the activity only through a WeakReference, so the handler
     * itself does not keep a finished activity strongly reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcTransactionCanceledActivity> mActivityWeakReference;

        MyHandler(OtcTransactionCanceledActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been collected, and the check skips the
            // work in that case.
            final OtcTransactionCanceledActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {

                }
            }
        }
    }

    // Polls for pending trade notifications every 30 seconds
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            // The request inside is skipped while the app is not in the foreground, but the
            // 30-second chain below keeps rescheduling.
            Getotcuserpush();

            // Reposts this same runnable 1000 * 30 = 30000 ms later; the chain ends only when
            // onDestroy removes mRunnable from the handler.
            mMyHandler.postDelayed(this, 1000 * 30);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_transaction_canceled);
        sk_id = getIntent().getIntExtra("sk_id", sk_id);
        initView();

        // Builds the shared push dialog before the first poll, so Getotcuserpush and onDestroy can
        // use it. getdlgph creates its own dialog instead of this one.
        mBaseDialog1 = new BaseDialog(mContext, 0.0F, 17);

        // post rather than postDelayed, so the first poll runs right after onCreate instead of
        // waiting 30 seconds.
        mMyHandler.post(mRunnable);

    }

    /**
     * Looks up every view once; only the back arrow and the phone icon get click handling, routed
     * to onClick.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvOtcTcPh = (ImageView) findViewById(R.id.iv_otc_tc_ph);
        mIvOtcTcPh.setOnClickListener(this);
        mTvOtcTcTixing = (TextView) findViewById(R.id.tv_otc_tc_tixing);
        mTvOtcTcJine = (TextView) findViewById(R.id.tv_otc_tc_jine);
        mTvOtcTcDanjia = (TextView) findViewById(R.id.tv_otc_tc_danjia);
        mTvOtcTcShuliang = (TextView) findViewById(R.id.tv_otc_tc_shuliang);
        mTvOtcTcMaijianame = (TextView) findViewById(R.id.tv_otc_tc_maijianame);
        mTvOtcTcDingdanbianhao = (TextView) findViewById(R.id.tv_otc_tc_dingdanbianhao);
        mTvOtcTcQuerentime = (TextView) findViewById(R.id.tv_otc_tc_querentime);
        mTvOtcTcMaijianameTitle = (TextView) findViewById(R.id.tv_otc_tc_maijianame_title);
    }


    /**
     * Fetches the order by sk_id with the stored access token and language, plus an empty fourth
     * argument. Only status 200 updates mBean, ph and the text views; any other status or a
     * network error leaves the screen as it was.
     */
    private void Getotcuserordersid() {

        MovieUtils.Getotcuserordersid(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), sk_id + "", "", new BaseCallBack<GetotcuserordersidBean>(GetotcuserordersidBean.class, mContext) {
            @Override
            public void onResponse(GetotcuserordersidBean response, int id) {
                // Hands the response to mMyHandler so the view updates run on the handler's looper
                // thread.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (response.getStatus_code() == 200) {
                            mBean = response;

                            // When the signed-in uid equals the seller's uid, the buyer is the
                            // counterparty, and the other way round. Example: d_uid 15 and seller
                            // uid 15 give the buyer's name and mobile with the maijiaxingming_b
                            // title; seller uid 20 gives the seller's with maijiaxingmng_s.
                            if (SPTool.getInt(mContext, "d_uid") == response.getData().getSeller().getUid()) {
                                ph = mBean.getData().getBuyer().getMobile();
                                mTvOtcTcMaijianame.setText("" + mBean.getData().getBuyer().getName());
                                mTvOtcTcMaijianameTitle.setText(getResources().getString(R.string.maijiaxingming_b));
                            } else {
                                ph = mBean.getData().getSeller().getMobile();

                                mTvOtcTcMaijianame.setText("" + mBean.getData().getSeller().getName());
                                mTvOtcTcMaijianameTitle.setText(getResources().getString(R.string.maijiaxingmng_s));
                            }

                            // The match is case-sensitive: only an exact "cny" uses getdouble2,
                            // and every other code, including "CNY", uses getdouble4. Both prices
                            // get the upper-cased currency appended, e.g. "cny" becomes "CNY".
                            if (response.getData().getCurrency().equals("cny")) {
                                mTvOtcTcDanjia.setText(DataTool.getdouble2(mBean.getData().getUnit_price()) + response.getData().getCurrency().toUpperCase());
                                mTvOtcTcJine.setText(DataTool.getdouble2(mBean.getData().getTotal_price()) + response.getData().getCurrency().toUpperCase());
                            } else {
                                mTvOtcTcDanjia.setText(DataTool.getdouble4(mBean.getData().getUnit_price()) + response.getData().getCurrency().toUpperCase());
                                mTvOtcTcJine.setText(DataTool.getdouble4(mBean.getData().getTotal_price()) + response.getData().getCurrency().toUpperCase());
                            }

                            // The coin amount always goes through getdouble4 with a " D" suffix,
                            // whatever the fiat currency.
                            mTvOtcTcShuliang.setText(DataTool.getdouble4(mBean.getData().getCoin()) + " D");

                            // Concatenating with "" turns the order number and cancel time into
                            // Strings as returned, with no formatting.
                            mTvOtcTcDingdanbianhao.setText("" + mBean.getData().getNo());
                            mTvOtcTcQuerentime.setText("" + mBean.getData().getCanceled_at());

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
    public void onClick(View v) {
        // Dispatches on view id: the back arrow finishes through ActivityTool and the phone icon
        // opens the call confirmation; any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;

            case R.id.iv_otc_tc_ph:
                getdlgph();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new local dialog on each tap; this local declaration hides the mBaseDialog1 field.
     * The right button closes it and dials ph, and the left button only closes it.
     */
    private void getdlgph() {
        final BaseDialog mBaseDialog1 = new BaseDialog(mContext, 0.0F, 17);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView mTvLeft = (TextView) mView.findViewById(R.id.tv_dialog_left);
        TextView mTvRight = (TextView) mView.findViewById(R.id.tv_dialog_riht);
        mTvRight.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog1.cancel();
                // ph is null until the details load succeeds, so the dialer opens only once a
                // mobile is known and non-empty.
                if (!DataTool.isNullString(ph)) {
                    DeviceTool.dial(mContext, ph);
                }
            }
        });
        mTvLeft.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog1.cancel();
            }
        });
        mBaseDialog1.setContentView(mView);
        mBaseDialog1.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the first load happens right after onCreate, and returning from
        // another screen reloads the order.
        Getotcuserordersid();
    }

    /**
     * Dialog shared by every push poll: set up in onCreate, filled with new content for each push,
     * and dismissed in onDestroy.
     */
    private BaseDialog mBaseDialog1;

    /**
     * Asks the server for a pending trade notification, but only when isForeground reports the app
     * in front. A status-200 response with a non-empty order fills and shows the shared dialog;
     * anything else, including errors, shows nothing.
     */
    private void Getotcuserpush() {
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                @Override
                public void onResponse(GetotcuserpushBean response, int id) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getStatus_code() == 200) {
                                // DataTool.isEmpty decides whether an order came back; when it
                                // reports empty, no dialog is built on this poll.
                                if (!DataTool.isEmpty(response.getData().getOrder())) {
                                    View dview = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                    TextView mTvDigOtcJytxTitle = (TextView) dview.findViewById(R.id.tv_dig_otc_jytx_title);
                                    TextView mTvDigOtcJytxDanjia = (TextView) dview.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                    TextView mTvDigOtcJytxShuliang = (TextView) dview.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                    TextView mTvDigOtcJytxHeji = (TextView) dview.findViewById(R.id.tv_dig_otc_jytx_heji);
                                    TextView mTvLeft = (TextView) dview.findViewById(R.id.tv_dialog_left);
                                    TextView mTvRight = (TextView) dview.findViewById(R.id.tv_dialog_riht);

                                    // If the user is the order's seller, this branch uses the
                                    // ymjxngmdm title and its right button opens
                                    // OtcPendingpayment2Activity. The else branch uses ymjxncsdm
                                    // and opens OtcPendingpaymentActivity. Both branches format
                                    // prices the same way.
                                    if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                        mTvDigOtcJytxTitle.setText(getResources().getString(R.string.ymjxngmdm));

                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            mTvDigOtcJytxDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvDigOtcJytxHeji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            mTvDigOtcJytxDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvDigOtcJytxHeji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        }

                                        mTvDigOtcJytxShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");

                                        // Both buttons dismiss the dialog and report the order
                                        // through Postotcuserordersidnotify; only the right button
                                        // also opens the order screen.
                                        mTvLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                // The order id is sent as a decimal string, e.g. 42
                                                // becomes "42".
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            }
                                        });

                                        mTvRight.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                                Bundle mBundle = new Bundle();
                                                // Uses the same "sk_id" key this activity reads in
                                                // onCreate, so the next screen gets the order id the
                                                // same way.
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


                                        mTvLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            }
                                        });

                                        mTvRight.setOnClickListener(new OnRepeatClickListener() {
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

                                    // Replaces any earlier content of the shared dialog. With
                                    // setCancelable(false), back and outside touches can't close
                                    // it, so one of the two buttons must be used.
                                    mBaseDialog1.setContentView(dview);
                                    mBaseDialog1.setCancelable(false);
                                    // Showing a dialog whose activity has been destroyed would
                                    // fail, so a response that arrives after destruction builds
                                    // the content but never shows it.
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
     * @desc :通知
     **/
    private void Postotcuserordersidnotify(String sk_id) {

        // Reports the order id with the stored token and language and an empty fourth argument.
        // Only a non-200 status is surfaced, as a centered toast with the server's message;
        // success and network errors stay silent.
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), sk_id, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(SgltBean response, int id) {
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

        // Drops the pending poll, which ends the self-rescheduling chain started in onCreate.
        mMyHandler.removeCallbacks(mRunnable);
        // Closes the shared push dialog along with the activity; it was created in onCreate, so it
        // is already set by this point.
        mBaseDialog1.dismiss();
    }

}

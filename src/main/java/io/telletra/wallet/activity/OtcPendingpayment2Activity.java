/*
 * Shows one over-the-counter order, identified by the integer extra sk_id, and keeps it current by
 * fetching the order details on start, every 30 seconds and on every resume. Each response
 * restarts a countdown built from the server's time_left, fills in the counterparty, prices and
 * amounts, and then branches on the order status. Statuses 0 and 1 stay on this screen and show
 * payment-method details. Statuses 2, 3 and 4 hand sk_id to another activity and finish this one.
 * In status 1 the confirm button opens a six-character entry dialog; a full entry is posted as a
 * release request, and a 200 reply triggers a fresh fetch so the screen follows the new status.
 */
package io.telletra.wallet.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserordersidBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.DeviceTool;
import io.telletra.wallet.tool.KeyboardTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.Utils;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * Handles its own view clicks: initView registers this activity on the back, phone, copy and
 * confirm views, and onClick routes them by view id.
 */
public class OtcPendingpayment2Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvOtcPp2Title;
    private ImageView mIvOtcPp2Ph;
    /**
     * Shared text view: the countdown writes to it every second, onFinish writes its end text, and
     * a status 1 response also sets text on it, so whichever write comes last is what is shown.
     */
    private TextView mTvOtcPp2Tixing;
    private TextView mTvOtcPp2Jine, mTvTvOtcPp2Fangxingshuliang;
    private TextView mTvOtcPp2Danjia, mTvOtcPp2Shuliang1;
    private TextView mTvOtcPp2Shuliang;
    private TextView mTvOtcPp2Maijianame;
    private ImageView mIvOtcPp2Shoukuanfangshi;
    private TextView mTvOtcPp2Shoukuanfangshi;
    private RelativeLayout mRlOtcPp2Shoukuanfangshi;
    private TextView mTvOtcPen2Maijiadizhi;
    private ImageView mIvOtcPen2MaijiadizhiCopy;
    private RelativeLayout mRlOtcPen2Maijiadizhi;
    private TextView mTvOtcPen2Shoukuandizhi;
    private ImageView mIvOtcPen2ShoukuandizhiCopy;
    private RelativeLayout mRlOtcPen2Shoukuandizhi;
    private TextView mTvOtcPp2Dingdanbianhao;
    private TextView mTvOtcPp2Maijiaqueren;
    private RelativeLayout mRlOtcPp2Maijiaqueren;
    private TextView mTvOtcPp2Tixing2;
    private TextView mTvOtcPp2Chakan;
    private TextView mTvOtcPp2Queren;

    /**
     * Gate for the release dialog's confirm button; only the text watcher sets it, to true at
     * exactly six characters and back to false on any other edit.
     */
    private Boolean isclick_mm = false;
    private BaseDialog mBaseDialog1;
    /**
     * Order id taken from the launching intent; 0 means none was passed, and in that case the
     * periodic runnable skips the fetch.
     */
    private int sk_id;
    /**
     * At most one live countdown; each response cancels the previous timer before starting a new
     * one.
     */
    private CountDownTimer mTimer;
    /**
     * The most recent order response; the UI update code reads order fields from it after it is
     * assigned.
     */
    private GetotcuserordersidBean mBean;
    /**
     * Mobile number of the other party in the order, set on every response and dialled from the
     * phone dialog when not empty.
     */
    private String ph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_pendingpayment2);
        // Read before initView and before the first poll, because the runnable and the request
        // both use it.
        sk_id = getIntent().getIntExtra("sk_id", 0);
        initView();
        // Starts the polling loop; the first run happens on the next pass of the main looper, not
        // after a delay.
        mMyHandler.post(mRunnable);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper and every
     * runnable posted to it runs on the UI thread.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Self-rescheduling poll: each run fetches once (if sk_id is set) and then queues itself
     * again.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (sk_id != 0) {
                Getotcuserordersid();
            }
            // Re-posting this runnable, not a new one, is what lets onDestroy stop the loop with a
            // single removeCallbacks call.
            mMyHandler.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * Static so it holds no implicit reference to the activity; the weak reference lets a
     * destroyed activity be collected while messages are still queued.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcPendingpayment2Activity> mActivityWeakReference;

        MyHandler(OtcPendingpayment2Activity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected; no message codes are handled, since the
            // handler is only used to post runnables.
            OtcPendingpayment2Activity mActivity = mActivityWeakReference.get();
            if (mActivity != null) {
                int what = msg.what;
                switch (what) {
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 30-second loop; without it the runnable would keep re-posting itself and
        // fetching after the screen is gone.
        mMyHandler.removeCallbacks(mRunnable);
    }

    /**
     * Binds every view once; only the views given this as listener reach onClick, and their ids
     * must match its cases.
     */
    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcPp2Title = findViewById(R.id.tv_otc_pp2_title);
        mIvOtcPp2Ph = findViewById(R.id.iv_otc_pp2_ph);
        mIvOtcPp2Ph.setOnClickListener(this);
        mTvOtcPp2Tixing = findViewById(R.id.tv_otc_pp2_tixing);
        mTvOtcPp2Jine = findViewById(R.id.tv_otc_pp2_jine);
        mTvTvOtcPp2Fangxingshuliang = findViewById(R.id.tv_tv_otc_pp2_fangxingshuliang);
        mTvOtcPp2Danjia = findViewById(R.id.tv_otc_pp2_danjia);
        mTvOtcPp2Shuliang1 = findViewById(R.id.tv_otc_pp2_shuliang1);
        mTvOtcPp2Shuliang = findViewById(R.id.tv_otc_pp2_shuliang);
        mTvOtcPp2Maijianame = findViewById(R.id.tv_otc_pp2_maijianame);
        mIvOtcPp2Shoukuanfangshi = findViewById(R.id.iv_otc_pp2_shoukuanfangshi);
        mTvOtcPp2Shoukuanfangshi = findViewById(R.id.tv_otc_pp2_shoukuanfangshi);
        mRlOtcPp2Shoukuanfangshi = findViewById(R.id.rl_otc_pp2_shoukuanfangshi);
        mTvOtcPen2Maijiadizhi = findViewById(R.id.tv_otc_pen2_maijiadizhi);
        mIvOtcPen2MaijiadizhiCopy = findViewById(R.id.iv_otc_pen2_maijiadizhi_copy);
        mIvOtcPen2MaijiadizhiCopy.setOnClickListener(this);
        mRlOtcPen2Maijiadizhi = findViewById(R.id.rl_otc_pen2_maijiadizhi);
        mTvOtcPen2Shoukuandizhi = findViewById(R.id.tv_otc_pen2_shoukuandizhi);
        mIvOtcPen2ShoukuandizhiCopy = findViewById(R.id.iv_otc_pen2_shoukuandizhi_copy);
        mIvOtcPen2ShoukuandizhiCopy.setOnClickListener(this);
        mRlOtcPen2Shoukuandizhi = findViewById(R.id.rl_otc_pen2_shoukuandizhi);
        mTvOtcPp2Dingdanbianhao = findViewById(R.id.tv_otc_pp2_dingdanbianhao);
        mTvOtcPp2Maijiaqueren = findViewById(R.id.tv_otc_pp2_maijiaqueren);
        mRlOtcPp2Maijiaqueren = findViewById(R.id.rl_otc_pp2_maijiaqueren);
        mTvOtcPp2Tixing2 = findViewById(R.id.tv_otc_pp2_tixing2);

        mTvOtcPp2Queren = findViewById(R.id.tv_otc_pp2_queren);
        mTvOtcPp2Queren.setOnClickListener(this);

    }


    /**
     * Address copied by the first copy icon; set only for eth and usdt payment types, and
     * otherwise it keeps whatever an earlier response stored.
     */
    private String maijiadizhi;

    /**
     * Address copied by the second copy icon; set under the same eth/usdt rule as maijiadizhi.
     */
    private String shoukuandizhi;

    //交易详情
    private void Getotcuserordersid() {
        // Credentials and language are read from shared preferences on every call, so a changed
        // login or language takes effect on the next poll.
        String access_token = SPTool.getString(mContext, "access_token");
        String lan = SPTool.getString(mContext, "language");
        // The id is sent as a string; "" + 42 gives "42". myError does nothing, so after a failed
        // request the screen keeps the last data until the next poll or resume.
        MovieUtils.Getotcuserordersid(access_token, lan, "" + sk_id, "", new BaseCallBack<GetotcuserordersidBean>(GetotcuserordersidBean.class, mContext) {
            @Override
            public void myError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(final GetotcuserordersidBean response, int id) {
                // The response is handled on the main looper through the handler, so every view
                // change and the timer creation below run on the UI thread.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the UI code below, which reads the order fields from
                        // mBean.
                        mBean = response;
                        //设置倒计时
                        if (mTimer == null) {
                            // time_left is in seconds and CountDownTimer takes milliseconds, hence
                            // the factor 1000; the 1000 ms interval gives one tick per second.
                            mTimer = new CountDownTimer(response.getData().getTime_left() * 1000, 1000) {
                                /**
                                 * 倒计时实现
                                 * @param millisUntilFinished
                                 * 毫秒 /1000 = 秒 %60
                                 * /分钟 %60
                                 * /小时取整数 到天
                                 */
                                @SuppressLint("StringFormatMatches")
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    // Each unit is removed before the next smaller one is
                                    // computed, so Minutes stays within 0–59; for 3,725,000 ms
                                    // this gives Days 0, Hours 1, Minutes 2 and Seconds 5.
                                    long Days = millisUntilFinished / (1000 * 60 * 60 * 24);
                                    long Hours = (millisUntilFinished - Days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                                    long Minutes = (millisUntilFinished - Days * (1000 * 60 * 60 * 24) - Hours * (1000 * 60 * 60)) / (1000 * 60);
                                    long Seconds = (millisUntilFinished - Days * (1000 * 60 * 60 * 24) - Hours * (1000 * 60 * 60) - Minutes * (1000 * 60)) / 1000;
                                    // Only Minutes and Seconds are passed to the format string, so
                                    // the 3,725,000 ms example displays 2 and 5.
                                    mTvOtcPp2Tixing.setText(getResources().getString(R.string.mjjzfukuan, Minutes, Seconds));

                                }

                                @Override
                                public void onFinish() {
                                    // Replaces the last tick text once the remaining time reaches
                                    // zero.
                                    mTvOtcPp2Tixing.setText(getResources().getString(R.string.mjjz0));

                                }
                            };
                            mTimer.start();
                        } else {
                            // Cancelled first so the earlier timer stops ticking into the same
                            // text view; the new timer restarts from the server's fresh time_left,
                            // which corrects any drift every 30 seconds.
                            mTimer.cancel();
                            mTimer = new CountDownTimer(response.getData().getTime_left() * 1000, 1000) {
                                /**
                                 * 倒计时实现
                                 * @param millisUntilFinished
                                 * 毫秒 /1000 = 秒 %60
                                 * /分钟 %60
                                 * /小时取整数 到天
                                 */
                                @SuppressLint("StringFormatMatches")
                                @Override
                                public void onTick(long millisUntilFinished) {


                                    long Days = millisUntilFinished / (1000 * 60 * 60 * 24);
                                    long Hours = (millisUntilFinished - Days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                                    long Minutes = (millisUntilFinished - Days * (1000 * 60 * 60 * 24) - Hours * (1000 * 60 * 60)) / (1000 * 60);
                                    long Seconds = (millisUntilFinished - Days * (1000 * 60 * 60 * 24) - Hours * (1000 * 60 * 60) - Minutes * (1000 * 60)) / 1000;
                                    mTvOtcPp2Tixing.setText(getResources().getString(R.string.mjjzfukuan, Minutes, Seconds));

                                }

                                @Override
                                public void onFinish() {
                                    mTvOtcPp2Tixing.setText(getResources().getString(R.string.mjjz0));

                                }
                            };
                            mTimer.start();

                        }

                        // Resets both rows to a base state before the status branch; status 0
                        // hides the payment row again and status 1 shows the confirm-time row.
                        mRlOtcPp2Maijiaqueren.setVisibility(View.GONE);
                        // The stored d_uid is compared with the seller's uid to decide which
                        // party's contact details the screen shows.
                        mRlOtcPp2Shoukuanfangshi.setVisibility(View.VISIBLE);
                        // 当前用户是卖家，显示买家信息
                        if (SPTool.getInt(mContext, "d_uid") == response.getData().getSeller().getUid()) {
                            // ph is refreshed here on every response, so the phone dialog always
                            // dials the party currently shown.
                            ph = mBean.getData().getBuyer().getMobile();
                            mTvOtcPp2Maijianame.setText("" + mBean.getData().getBuyer().getName());
                        } else {
                            // 显示卖家信息
                            ph = mBean.getData().getSeller().getMobile();
                            mTvOtcPp2Maijianame.setText("" + mBean.getData().getSeller().getName());
                        }

                        // The comparison is case-sensitive: "cny" uses DataTool.getdouble2, while
                        // "CNY" or any other code uses getdouble4; the currency is then appended
                        // in upper case, e.g. "cny" becomes "CNY".
                        if (response.getData().getCurrency().equals("cny")) {
                            mTvOtcPp2Danjia.setText(DataTool.getdouble2(mBean.getData().getUnit_price()) + response.getData().getCurrency().toUpperCase());
                            mTvOtcPp2Jine.setText(DataTool.getdouble2(mBean.getData().getTotal_price()) + response.getData().getCurrency().toUpperCase());
                        } else {
                            mTvOtcPp2Danjia.setText(DataTool.getdouble4(mBean.getData().getUnit_price()) + response.getData().getCurrency().toUpperCase());
                            mTvOtcPp2Jine.setText(DataTool.getdouble4(mBean.getData().getTotal_price()) + response.getData().getCurrency().toUpperCase());
                        }

                        // The coin amount always goes through getdouble4 and gets the fixed suffix
                        // " D", whatever the currency.
                        mTvOtcPp2Shuliang.setText("" + DataTool.getdouble4(mBean.getData().getCoin()) + " D");
                        mTvOtcPp2Dingdanbianhao.setText("" + mBean.getData().getNo());


                        // Status 0: the confirm button and the payment row are hidden, and the
                        // payment details below are filled in while the row is hidden.
                        if (mBean.getData().getStatus() == 0) {
                            mTvOtcPp2Title.setText(getResources().getString(R.string.dfk));
                            mTvOtcPp2Queren.setVisibility(View.GONE);
                            mRlOtcPp2Shoukuanfangshi.setVisibility(View.GONE);
                            mTvOtcPp2Tixing2.setText(getResources().getString(R.string.qnxddmjfk));
                            // Status 0 reads the buyer's first entry in getPayments(); the type
                            // string selects the icon and label, and a type not listed leaves them
                            // as the previous response set them.
                            if (mBean.getData().getBuyer().getPayments().get(0).getType().equals("eth")) {
                                mRlOtcPen2Maijiadizhi.setVisibility(View.GONE);
                                mRlOtcPen2Shoukuandizhi.setVisibility(View.GONE);
                                mIvOtcPp2Shoukuanfangshi.setImageResource(R.drawable.img_sglt_tra_yitaif);
                                mTvOtcPp2Shoukuanfangshi.setText("ETH");
                                mTvOtcPen2Maijiadizhi.setText("" + mBean.getData().getPay_address());
                                mTvOtcPen2Shoukuandizhi.setText("" + mBean.getData().getBuyer().getPayments().get(0).getContent().getAddress());

                                // The addresses are stored even though both address rows are
                                // hidden in this status, so the copy fields already hold values
                                // when status 1 shows the rows.
                                maijiadizhi = mBean.getData().getPay_address();
                                shoukuandizhi = mBean.getData().getBuyer().getPayments().get(0).getContent().getAddress();

                            } else if (mBean.getData().getBuyer().getPayments().get(0).getType().equals("usdt")) {
                                mRlOtcPen2Maijiadizhi.setVisibility(View.GONE);
                                mRlOtcPen2Shoukuandizhi.setVisibility(View.GONE);
                                mIvOtcPp2Shoukuanfangshi.setImageResource(R.drawable.img_sglt_tra_usdt);
                                mTvOtcPp2Shoukuanfangshi.setText("USDT");
                                mTvOtcPen2Maijiadizhi.setText("" + mBean.getData().getPay_address());
                                mTvOtcPen2Shoukuandizhi.setText("" + mBean.getData().getBuyer().getPayments().get(0).getContent().getAddress());

                                maijiadizhi = mBean.getData().getPay_address();
                                shoukuandizhi = mBean.getData().getBuyer().getPayments().get(0).getContent().getAddress();

                            } else if (mBean.getData().getBuyer().getPayments().get(0).getType().equals("alipay")) {
                                // Alipay, wechat and bankcard set only the icon and label; they do
                                // not touch the stored addresses.
                                mRlOtcPen2Maijiadizhi.setVisibility(View.GONE);
                                mRlOtcPen2Shoukuandizhi.setVisibility(View.GONE);
                                mIvOtcPp2Shoukuanfangshi.setImageResource(R.drawable.img_sglt_tra_zhifubao);
                                mTvOtcPp2Shoukuanfangshi.setText(getResources().getString(R.string.zhifubao));
                            } else if (mBean.getData().getBuyer().getPayments().get(0).getType().equals("wechat")) {
                                mRlOtcPen2Maijiadizhi.setVisibility(View.GONE);
                                mRlOtcPen2Shoukuandizhi.setVisibility(View.GONE);
                                mIvOtcPp2Shoukuanfangshi.setImageResource(R.drawable.img_sglt_tra_weixin);
                                mTvOtcPp2Shoukuanfangshi.setText(getResources().getString(R.string.weixin));

                            } else if (mBean.getData().getBuyer().getPayments().get(0).getType().equals("bankcard")) {
                                mRlOtcPen2Maijiadizhi.setVisibility(View.GONE);
                                mRlOtcPen2Shoukuandizhi.setVisibility(View.GONE);
                                mIvOtcPp2Shoukuanfangshi.setImageResource(R.drawable.img_sglt_tra_card);
                                mTvOtcPp2Shoukuanfangshi.setText(getResources().getString(R.string.yinghangka));
                            }

                        } else if (mBean.getData().getStatus() == 1) {
                            // Status 1: the confirm row and confirm button become visible, and
                            // clicking the button opens the release dialog through onClick.
                            mTvOtcPp2Title.setText(getResources().getString(R.string.qingquerenfangxing));
                            mRlOtcPp2Maijiaqueren.setVisibility(View.VISIBLE);
                            mTvOtcPp2Maijiaqueren.setText("" + mBean.getData().getConfirmed_at());
                            mTvOtcPp2Tixing.setText(getResources().getString(R.string.qjkqrsk));
                            mTvOtcPp2Tixing2.setText(getResources().getString(R.string.qndmjzzjeyyy));
                            mTvOtcPp2Queren.setVisibility(View.VISIBLE);
                            // Status 1 reads the order's own getPayment(), unlike status 0, which
                            // reads the buyer's payment list.
                            if (mBean.getData().getPayment().getType().equals("eth")) {
                                // Only the eth and usdt branches make the address rows visible, so
                                // the copy icons can be reached only for these two types.
                                mRlOtcPen2Maijiadizhi.setVisibility(View.VISIBLE);
                                mRlOtcPen2Shoukuandizhi.setVisibility(View.VISIBLE);
                                mIvOtcPp2Shoukuanfangshi.setImageResource(R.drawable.img_sglt_tra_yitaif);
                                mTvOtcPp2Shoukuanfangshi.setText("ETH");
                                mTvOtcPen2Maijiadizhi.setText("" + mBean.getData().getPay_address());
                                mTvOtcPen2Shoukuandizhi.setText("" +  mBean.getData().getPayment().getContent().getAddress());

                                maijiadizhi = mBean.getData().getPay_address();
                                shoukuandizhi = mBean.getData().getPayment().getContent().getAddress();

                            } else if (mBean.getData().getPayment().getType().equals("usdt")) {
                                mRlOtcPen2Maijiadizhi.setVisibility(View.VISIBLE);
                                mRlOtcPen2Shoukuandizhi.setVisibility(View.VISIBLE);
                                mIvOtcPp2Shoukuanfangshi.setImageResource(R.drawable.img_sglt_tra_usdt);
                                mTvOtcPp2Shoukuanfangshi.setText("USDT");
                                mTvOtcPen2Maijiadizhi.setText("" + mBean.getData().getPay_address());
                                mTvOtcPen2Shoukuandizhi.setText("" + mBean.getData().getPayment().getContent().getAddress());
                                maijiadizhi = mBean.getData().getPay_address();
                                shoukuandizhi = mBean.getData().getPayment().getContent().getAddress();

                            } else if (mBean.getData().getPayment().getType().equals("alipay")) {
                                // Non-crypto types hide both address rows, so no copy icon is
                                // reachable.
                                mRlOtcPen2Maijiadizhi.setVisibility(View.GONE);
                                mRlOtcPen2Shoukuandizhi.setVisibility(View.GONE);
                                mIvOtcPp2Shoukuanfangshi.setImageResource(R.drawable.img_sglt_tra_zhifubao);
                                mTvOtcPp2Shoukuanfangshi.setText(getResources().getString(R.string.zhifubao));
                            } else if (mBean.getData().getPayment().getType().equals("wechat")) {
                                mRlOtcPen2Maijiadizhi.setVisibility(View.GONE);
                                mRlOtcPen2Shoukuandizhi.setVisibility(View.GONE);
                                mIvOtcPp2Shoukuanfangshi.setImageResource(R.drawable.img_sglt_tra_weixin);
                                mTvOtcPp2Shoukuanfangshi.setText(getResources().getString(R.string.weixin));

                            } else if (mBean.getData().getPayment().getType().equals("bankcard")) {
                                mRlOtcPen2Maijiadizhi.setVisibility(View.GONE);
                                mRlOtcPen2Shoukuandizhi.setVisibility(View.GONE);
                                mIvOtcPp2Shoukuanfangshi.setImageResource(R.drawable.img_sglt_tra_card);
                                mTvOtcPp2Shoukuanfangshi.setText(getResources().getString(R.string.yinghangka));
                            }

                        } else if (mBean.getData().getStatus() == 2) {
                            // Status 2: the title is set, but skipActivityAndFinish then hands
                            // sk_id to the next screen and finishes this one.
                            mTvOtcPp2Title.setText(getResources().getString(R.string.jiaoyiwancheng));
                            //交易已完成
                            Bundle bundle = new Bundle();
                            bundle.putInt("sk_id", sk_id);
                            // Finishing this activity leads to onDestroy, which stops the poll
                            // loop.
                            ActivityTool.skipActivityAndFinish(mContext, OtcTransactioncompleteActivity.class, bundle);


                        } else if (mBean.getData().getStatus() == 3) {
                            //交易已取消
                            mTvOtcPp2Title.setText(getResources().getString(R.string.jiaoyiyiquxiao));
                            Bundle bundle = new Bundle();
                            bundle.putInt("sk_id", sk_id);
                            // Status 3 sends the same sk_id bundle to the cancelled screen and
                            // finishes this activity.
                            ActivityTool.skipActivityAndFinish(mContext, OtcTransactionCanceledActivity.class, bundle);


                        } else if (mBean.getData().getStatus() == 4) {
                            //申诉中
                            mTvOtcPp2Title.setText(getResources().getString(R.string.shensuzhong));
                            Bundle bundle = new Bundle();
                            bundle.putInt("sk_id", sk_id);
                            // Status 4 opens the same completion activity as status 2, carrying
                            // sk_id.
                            ActivityTool.skipActivityAndFinish(mContext, OtcTransactioncompleteActivity.class, bundle);

                        }


                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Routes the views that initView registered with this listener; any other id falls through
        // to default.
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.iv_otc_pen2_maijiadizhi_copy:
                // Copies the stored address; it holds a value only after an eth or usdt response
                // has been handled.
                Utils.CopyText(mContext,maijiadizhi);
                break;
            case R.id.iv_otc_pen2_shoukuandizhi_copy:
                Utils.CopyText(mContext,shoukuandizhi);
                break;
            case R.id.iv_otc_pp2_ph:
                // Opens the confirmation dialog that dials ph.
                getdlgph();
                break;
            case R.id.tv_otc_pp2_queren:
                // Opens the entry dialog; this button is visible only in status 1.
                getDailogmima();
                break;
            default:
                break;
        }

    }

    //放行
    private void Postotcordersrelease(String key) {
        // Credentials are read from preferences at call time, the same way as in the order fetch.
        String access_token = SPTool.getString(mContext, "access_token");
        String lan = SPTool.getString(mContext, "language");
        // key is the raw six-character text from the entry dialog, sent with the order id.
        MovieUtils.Postotcordersrelease(access_token, lan, "" + sk_id, key, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void myError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(final SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status_code 200 counts as success; any other code, like myError,
                        // leaves the screen unchanged.
                        if (response.getStatus_code() == 200) {
                            // Refetches right away instead of waiting for the next poll, so a
                            // status change after the release is acted on at once.
                            Getotcuserordersid();

                        }
                    }
                });

            }
        });
    }

    private void getDailogmima() {
        // A new dialog is built on every click, anchored at the bottom and set to full screen
        // width.
        final BaseDialog mBaseDialog_mm = new BaseDialog(mContext, 0f, Gravity.BOTTOM);
        mBaseDialog_mm.setFullScreenWidth();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_mima, null);
        ImageView ivBack = view.findViewById(R.id.iv_dlg_back);
        final TextView tv_ec_1 = view.findViewById(R.id.tv_ec_1);
        final TextView tv_ec_2 = view.findViewById(R.id.tv_ec_2);
        final TextView tv_ec_3 = view.findViewById(R.id.tv_ec_3);
        final TextView tv_ec_4 = view.findViewById(R.id.tv_ec_4);
        final TextView tv_ec_5 = view.findViewById(R.id.tv_ec_5);
        final TextView tv_ec_6 = view.findViewById(R.id.tv_ec_6);
        final TextView iv_dlg_flop_queren = view.findViewById(R.id.tv_dlg_pubg_qd);
        TextView tvTitle = view.findViewById(R.id.tv_dlg_pubg_title);
        final EditText et_mm = view.findViewById(R.id.et_mm);
        // The keyboard opens on the hidden field, and the six text views only mirror its length as
        // asterisks.
        KeyboardTool.showSoftInput(mContext, et_mm);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseDialog_mm.dismiss();
            }
        });
        et_mm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Resets first, so every edit disables confirm until the switch below proves the
                // length is exactly six.
                isclick_mm = false;
                iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                // Length n fills the first n boxes with "*"; typing a fifth character shows five
                // stars with confirm disabled, and the sixth character shows all six and enables
                // it.
                int length = editable.length();
                switch (length) {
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
                        // The flag and the highlighted background are set together, so the button
                        // looks active exactly when a click will submit.
                        isclick_mm = true;
                        iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                        break;
                    // Lengths above six match no case, so the boxes keep their last state and the
                    // flag stays false from the reset above.
                    default:
                        break;
                }

            }
        });
        iv_dlg_flop_queren.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                // Ignores clicks until the entry is exactly six characters long.
                if (isclick_mm) {
                    mBaseDialog_mm.dismiss();
                    // The dialog is dismissed before the request, so a second click cannot submit
                    // the same key again.
                    Postotcordersrelease(et_mm.getText().toString());
                }
            }
        });
        mBaseDialog_mm.setContentView(view);
        mBaseDialog_mm.show();
    }

    private void getdlgph() {
        // Centred dialog that asks before dialling.
        final BaseDialog mBaseDialog1 = new BaseDialog(mContext, 0f, Gravity.CENTER);
        //添加视图
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView tvLeft = view.findViewById(R.id.tv_dialog_left);
        TextView tvRight = view.findViewById(R.id.tv_dialog_riht);
        tvRight.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog1.cancel();
                // Dials only when ph holds a number; an empty or null ph just closes the dialog.
                if (!DataTool.isNullString(ph)) {
                    DeviceTool.dial(mContext, ph);

                }

            }
        });
        tvLeft.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                // The left button only closes the dialog.
                mBaseDialog1.cancel();
            }
        });
        mBaseDialog1.setContentView(view);
        mBaseDialog1.show();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, including the first, so returning to this screen shows
        // the current state without waiting up to 30 seconds.
        Getotcuserordersid();

    }
}

/*
 * Shows one order, chosen by the sk_id intent extra, while it waits for payment, and lets the user
 * copy or save the payee's details, call the other party, confirm payment or cancel.
 * Getotcuserordersid is the only data path: onResume and the self-reposting mRunnable request the
 * order, and each response is posted onto the main-thread MyHandler and stored in mBean. The
 * response then restarts the countdown, fills in the counterparty and amounts, and either renders
 * the payment panel or jumps to the completed or canceled screen, depending on status. The fields
 * ph, imgurl, payment and the two payment lists are written by that render and by the getpaytype
 * sheet, then read by the click handlers, so the type sheet and confirm do nothing before the
 * first response. Postotcordersconfirm sends the payment type currently shown and then refetches;
 * Postotcorderscancel runs only after the getdialog confirmation.
 */
package io.telletra.wallet.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserordersidBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BaseTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.DeviceTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ShowImageUtils;
import io.telletra.wallet.utils.Utils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

// 待付款
public class OtcPendingpaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references bound once in initView; the fetch callback, the selection sheet and onClick
     * all write to them on the main thread, so initView must run before the first fetch is posted.
     */
    private ImageView mIvOtcPmPh, mIvOtcPmTypeImg, mIvOtcPmZhifufangshi, mIvOtcPmKahaoQr, mIvOtcPmKaihuhang, mIvOtcPmKahaoCopy;
    private RelativeLayout mRlOtcPmType, mRlOtcPmZhifufangshi, mRlOtcPmKahao, mRlOtcPmKaihuhang, mRlOtcPmShensubianhao, mRlOtcPmShensutime;
    private TextView mTvOtcPmTypeName, mTvOtcPmZhifufangshiName, mTvOtcPmKahao, mTvOtcPmKahao1, mTvOtcPmKaihuhang;
    private TextView mTvOtcPmMaijianame, mTvOtcPmDingdanbianhao;
    private TextView mTvOtcPmShensubianhao, mTvOtcPmShensutime;
    private TextView mTvOtcPmDanjia, mTvOtcPmShuliang, mTvOtcPmJine, mTvOtcPmSlzj, mTvOtcPmZidongquxiao;
    private TextView mTvOtcPmGoumai, mTvOtcPmFangxing, mTvOtcPmQuerentime, mTvOtcPmFangxingtime, mTvOtcPmTitle;
    private TextView mTvOtcPmQuchakan, mTvOtcPmQuxiao, mTvOtcPmQueren, mTvOtcPmShensu, mTvOtcPmTixing2;
    private LinearLayout mLlOtcPmXuanzePay, mLlOtcPp;
    private RelativeLayout mRlOtcPmMaijianame, mRlOtcPmQuerentime, mRlOtcPmFangxingtime;
    private ImageView mIvBack;
    /**
     * Seller's payment methods, replaced from the response only when the current user is not the
     * seller; it backs both the first-entry rendering and the rows of the selection sheet.
     */
    private List<GetotcuserordersidBean.DataBean.SellerBean.PaymentsBean> mPaymentsBeanList = new ArrayList<>();
    /**
     * Buyer's payment methods, replaced only when the stored d_uid equals the seller uid; only its
     * first entry is ever rendered, and the selection sheet never lists it.
     */
    private List<GetotcuserordersidBean.DataBean.BuyerBean.PaymentsBean> mPaymentsBeanList2 = new ArrayList<>();
    private EditText mTvOtcPmEthaddr;
    /**
     * Adapter of the most recently opened selection sheet, rebuilt on each getpaytype call while
     * the seller list is non-empty.
     */
    private DialogAdapter1 mAdapter1;
    /**
     * ph is the other party's mobile from the last response, dialed by getdlgph. imgurl is the QR
     * image URL of the shown method, loaded by the QR dialog. payment is the type string of the
     * shown method: it is null until the first status-0 render picks one, it is sent by
     * Postotcordersconfirm, and once set it stops later refreshes from re-rendering the payment
     * panel.
     */
    private String ph, imgurl, payment;
    /**
     * Order id from the intent; it is sent as a decimal string in every request and passed on in
     * the Bundle when this screen hands off to the next one.
     */
    private int sk_id;
    /**
     * Latest response, null until the first one arrives; the type-sheet and confirm clicks check
     * it and do nothing while it is null.
     */
    private GetotcuserordersidBean mBean;
    /**
     * Countdown built from the current response's time_left; every successful fetch replaces it
     * with a new one.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_pendingpayment);
        // A missing extra yields 0, which mRunnable treats as no order and skips; the fetch in
        // onResume does not make that check.
        sk_id = getIntent().getIntExtra("sk_id", 0);
        initView();
        // Posting rather than calling starts the 30-second loop on the next pass of the main loop.
        // Because onResume also fetches, a fresh launch requests the order twice within a short
        // time.
        mMyHandler.post(mRunnable);
    }

    /**
     * Looks up every view field and registers this activity as click listener on the back button,
     * phone icon, action buttons, QR and copy icons and the payment-type row; onClick then routes
     * taps by view id.
     */
    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcPmTitle = findViewById(R.id.tv_otc_pm_title);
        mIvOtcPmPh = findViewById(R.id.iv_otc_pm_ph);
        mIvOtcPmPh.setOnClickListener(this);
        mTvOtcPmZidongquxiao = findViewById(R.id.tv_otc_pm_zidongquxiao);
        mTvOtcPmJine = findViewById(R.id.tv_otc_pm_jine);
        mTvOtcPmGoumai = findViewById(R.id.tv_otc_pm_goumai);
        mTvOtcPmFangxing = findViewById(R.id.tv_otc_pm_fangxing);
        mTvOtcPmDanjia = findViewById(R.id.tv_otc_pm_danjia);
        mTvOtcPmSlzj = findViewById(R.id.tv_otc_pm_slzj);
        mTvOtcPmShuliang = findViewById(R.id.tv_otc_pm_shuliang);
        mIvOtcPmTypeImg = findViewById(R.id.iv_otc_pm_type_img);
        mTvOtcPmTypeName = findViewById(R.id.tv_otc_pm_type_name);
        mRlOtcPmType = findViewById(R.id.rl_otc_pm_type);
        mLlOtcPmXuanzePay = findViewById(R.id.ll_otc_pm_xuanze_pay);
        mTvOtcPmMaijianame = findViewById(R.id.tv_otc_pm_maijianame);
        mIvOtcPmZhifufangshi = findViewById(R.id.iv_otc_pm_zhifufangshi);
        mTvOtcPmZhifufangshiName = findViewById(R.id.tv_otc_pm_zhifufangshi_name);
        mRlOtcPmZhifufangshi = findViewById(R.id.rl_otc_pm_zhifufangshi);
        mTvOtcPmKahao = findViewById(R.id.tv_otc_pm_kahao);
        mTvOtcPmKahao1 = findViewById(R.id.tv_otc_pm_kahao1);
        mIvOtcPmKahaoCopy = findViewById(R.id.iv_otc_pm_kahao_copy);
        mIvOtcPmKahaoQr = findViewById(R.id.iv_otc_pm_kahao_qr);
        mRlOtcPmKahao = findViewById(R.id.rl_otc_pm_kahao);
        mTvOtcPmKaihuhang = findViewById(R.id.tv_otc_pm_kaihuhang);
        mIvOtcPmKaihuhang = findViewById(R.id.iv_otc_pm_kaihuhang);
        mRlOtcPmKaihuhang = findViewById(R.id.rl_otc_pm_kaihuhang);
        mTvOtcPmDingdanbianhao = findViewById(R.id.tv_otc_pm_dingdanbianhao);
        mTvOtcPmQuerentime = findViewById(R.id.tv_otc_pm_querentime);
        mRlOtcPmQuerentime = findViewById(R.id.rl_otc_pm_querentime);
        mTvOtcPmFangxingtime = findViewById(R.id.tv_otc_pm_fangxingtime);
        mRlOtcPmFangxingtime = findViewById(R.id.rl_otc_pm_fangxingtime);
        mTvOtcPmShensubianhao = findViewById(R.id.tv_otc_pm_shensubianhao);
        mRlOtcPmShensubianhao = findViewById(R.id.rl_otc_pm_shensubianhao);
        mTvOtcPmShensutime = findViewById(R.id.tv_otc_pm_shensutime);
        mRlOtcPmShensutime = findViewById(R.id.rl_otc_pm_shensutime);
        mTvOtcPmTixing2 = findViewById(R.id.tv_otc_pm_tixing2);
        mTvOtcPmQuchakan = findViewById(R.id.tv_otc_pm_quchakan);
        mTvOtcPmQuchakan.setOnClickListener(this);
        mTvOtcPmQuxiao = findViewById(R.id.tv_otc_pm_quxiao);
        mTvOtcPmQuxiao.setOnClickListener(this);
        mTvOtcPmQueren = findViewById(R.id.tv_otc_pm_queren);
        mTvOtcPmQueren.setOnClickListener(this);
        mTvOtcPmShensu = findViewById(R.id.tv_otc_pm_shensu);
        mTvOtcPmShensu.setOnClickListener(this);
        mLlOtcPp = findViewById(R.id.ll_otc_pp);
        mTvOtcPmEthaddr = findViewById(R.id.tv_otc_pm_ethaddr);
        mIvOtcPmKahaoQr.setOnClickListener(this);
        mRlOtcPmType.setOnClickListener(this);
        mRlOtcPmMaijianame = findViewById(R.id.rl_otc_pm_maijianame);
        mIvOtcPmKahaoCopy.setOnClickListener(this);
        mIvOtcPmKaihuhang.setOnClickListener(this);
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * constructor binds it to the main Looper; every post and postDelayed in this class therefore
     * runs where views may be touched.
     */
    private MyHandler mMyHandler = new MyHandler(OtcPendingpaymentActivity.this);

    /**
     * Static nested class that reaches the activity only through a WeakReference, so the handler
     * object itself keeps no strong reference to the screen.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcPendingpaymentActivity> mActivityWeakReference;

        MyHandler(OtcPendingpaymentActivity activity) {
            mActivityWeakReference = new WeakReference<OtcPendingpaymentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcPendingpaymentActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                // no messages are handled
            }
        }

    }

    // refreshes the order every 30 seconds
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Skips the request when no order id was passed but still reschedules below, so the
            // loop keeps running until onDestroy removes it.
            if (sk_id != 0) {
                Getotcuserordersid();
            }
            // Reposting this same Runnable object gives a fixed 30 000 ms cycle;
            // removeCallbacks(mRunnable) in onDestroy is what ends it, otherwise requests would
            // continue after the screen closes.
            mMyHandler.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * Loads the order and rebuilds the screen from it: countdown, counterparty, prices, payment
     * panel and, for finished or canceled orders, navigation to the matching screen. It is called
     * from onResume, from the 30-second loop and after a successful confirm; on a failed call
     * nothing on screen changes until the next refresh.
     */
    private void Getotcuserordersid() {
        // Token and language are read from SPTool storage on every call, so a changed language
        // applies at the next refresh; the order id goes as a string and the last argument is an
        // empty string.
        MovieUtils.Getotcuserordersid(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), sk_id + "", "", new BaseCallBack<GetotcuserordersidBean>(GetotcuserordersidBean.class, mContext) {


            @Override
            public void myError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(GetotcuserordersidBean response, int id) {
                // The whole update is reposted onto the main-thread handler before any field or
                // view is touched, so it runs on the main thread whichever thread BaseCallBack
                // delivers on.
                mMyHandler.post(new Runnable() {
                    @SuppressLint("StringFormatMatches")
                    @Override
                    public void run() {
                        // mBean is replaced before the views are updated, so click handlers read
                        // the new order data as soon as this runnable starts.
                        mBean = response;
                        // Cancelling the old timer first keeps two countdowns from writing the
                        // same label; this branch and the else branch build identical timers and
                        // differ only in that cancel.
                        if (mTimer != null) {
                            mTimer.cancel();
                            // time_left is treated as seconds and converted to milliseconds with a
                            // 1 000 ms tick interval; for example, 900 gives a 900 000 ms
                            // countdown with the label updated about once a second.
                            mTimer = new CountDownTimer(response.getData().getTime_left() * 1000, 1000) {
                                @SuppressLint("StringFormatMatches")
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Splits the remaining time by division and subtraction: 3 725
                                    // 000 ms gives 0 days, 1 hour (3 600 000), leaving 125 000;
                                    // then 2 minutes, leaving 5 000; then 5 seconds.
                                    long ms = millisUntilFinished;
                                    long days = ms / (1000 * 60 * 60 * 24);
                                    ms = ms - (days * (1000 * 60 * 60 * 24));
                                    long hours = ms / (1000 * 60 * 60);
                                    ms = ms - (hours * (1000 * 60 * 60));
                                    long minutes = ms / (1000 * 60);
                                    ms = ms - (minutes * (1000 * 60));
                                    long seconds = ms / (1000);
                                    // Only minutes and seconds are passed to R.string.jzfznfkgmj,
                                    // in that order; in the example above the label receives 2 and
                                    // 5, and days and hours are not shown.
                                    mTvOtcPmZidongquxiao.setText(getResources().getString(R.string.jzfznfkgmj, minutes, seconds));
                                }

                                @Override
                                public void onFinish() {
                                    // At zero the label switches to R.string.qz0fznfkgmj while the
                                    // screen stays open; a status change takes effect only when a
                                    // later fetch reports it.
                                    mTvOtcPmZidongquxiao.setText(getResources().getString(R.string.qz0fznfkgmj));
                                }
                            };
                            mTimer.start();
                        } else {
                            // First response: no timer exists yet, so one is simply created and
                            // started; its callbacks match the branch above.
                            mTimer = new CountDownTimer(response.getData().getTime_left() * 1000, 1000) {
                                @SuppressLint("StringFormatMatches")
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    long ms = millisUntilFinished;
                                    long days = ms / (1000 * 60 * 60 * 24);
                                    ms = ms - (days * (1000 * 60 * 60 * 24));
                                    long hours = ms / (1000 * 60 * 60);
                                    ms = ms - (hours * (1000 * 60 * 60));
                                    long minutes = ms / (1000 * 60);
                                    ms = ms - (minutes * (1000 * 60));
                                    long seconds = ms / (1000);
                                    mTvOtcPmZidongquxiao.setText(getResources().getString(R.string.jzfznfkgmj, minutes, seconds));
                                }

                                @Override
                                public void onFinish() {
                                    mTvOtcPmZidongquxiao.setText(getResources().getString(R.string.qz0fznfkgmj));
                                }
                            };
                            mTimer.start();
                        }

                        // Reset done on every response before the status branch: the address input
                        // and confirm-time row are hidden and the payment block is shown; the
                        // status-0 path shows the address input again for "eth" or "usdt".
                        mTvOtcPmEthaddr.setVisibility(View.GONE);
                        mRlOtcPmQuerentime.setVisibility(View.GONE);
                        mLlOtcPmXuanzePay.setVisibility(View.VISIBLE);
                        // Compares the stored d_uid with the seller uid to find the user's side: a
                        // seller sees the buyer's name, phone and payments, and anyone else sees
                        // the seller's. Only one list is replaced per response; the other keeps
                        // what it held.
                        if (SPTool.getInt(mContext, "d_uid") == response.getData().getSeller().getUid()) {
                            ph = mBean.getData().getBuyer().getMobile();
                            mTvOtcPmMaijianame.setText("" + mBean.getData().getBuyer().getName());
                            mPaymentsBeanList2 = mBean.getData().getBuyer().getPayments();
                        } else {
                            ph = mBean.getData().getSeller().getMobile();
                            mTvOtcPmMaijianame.setText("" + mBean.getData().getSeller().getName());
                            mPaymentsBeanList = mBean.getData().getSeller().getPayments();
                        }
                        // Only an exact, case-sensitive "cny" uses DataTool.getdouble2; every
                        // other currency uses getdouble4. Both append the upper-cased currency
                        // code, so "usdt" is shown as USDT.
                        if (response.getData().getCurrency().equals("cny")) {
                            mTvOtcPmDanjia.setText(DataTool.getdouble2(mBean.getData().getUnit_price()) + response.getData().getCurrency().toUpperCase());
                            mTvOtcPmJine.setText(DataTool.getdouble2(mBean.getData().getTotal_price()) + response.getData().getCurrency().toUpperCase());
                        } else {
                            mTvOtcPmDanjia.setText(DataTool.getdouble4(mBean.getData().getUnit_price()) + response.getData().getCurrency().toUpperCase());
                            mTvOtcPmJine.setText(DataTool.getdouble4(mBean.getData().getTotal_price()) + response.getData().getCurrency().toUpperCase());
                        }

                        // The coin amount always uses getdouble4 with the literal " D" suffix,
                        // whatever the currency.
                        mTvOtcPmShuliang.setText(DataTool.getdouble4(mBean.getData().getCoin()) + " D");
                        mTvOtcPmDingdanbianhao.setText("" + mBean.getData().getNo());
                        // Status decides the screen: 0 renders the pending payment here, 1, 2 and
                        // 4 open OtcTransactioncompleteActivity, 3 opens
                        // OtcTransactionCanceledActivity, and any other value keeps this screen
                        // with only the shared fields above refreshed.
                        if (mBean.getData().getStatus() == 0) {
                            mTvOtcPmTitle.setText(getResources().getString(R.string.dfk));
                            if (payment != null) {
                                // the method shown first or picked in the selection sheet stays
                                // through the 30-second refreshes and the return from paying
                                mTvOtcPmEthaddr.setVisibility(payment.equals("eth") || payment.equals("usdt") ? View.VISIBLE : View.GONE);
                            } else if (SPTool.getInt(mContext, "d_uid") == response.getData().getSeller().getUid()) {
                                // Only the first payment method is rendered, so this list must
                                // hold at least one entry; an empty list throws here. A type
                                // outside the five handled below leaves the payment views and
                                // payment as they were.
                                if (mPaymentsBeanList2.get(0).getType().equals("bankcard")) {
                                    // For "bankcard", the sub-bank row and the copy icons are
                                    // shown, the QR icon is hidden, and the holder name, card
                                    // number and sub-bank are filled in; imgurl keeps its previous
                                    // value.
                                    mRlOtcPmKaihuhang.setVisibility(View.VISIBLE);
                                    mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_card);
                                    mTvOtcPmTypeName.setText(getResources().getString(R.string.yinghangka));
                                    mTvOtcPmKahao.setText(getResources().getString(R.string.yinghangkahao));
                                    mIvOtcPmKahaoQr.setVisibility(View.GONE);
                                    mIvOtcPmKahaoCopy.setVisibility(View.VISIBLE);
                                    mIvOtcPmKaihuhang.setVisibility(View.VISIBLE);
                                    mTvOtcPmKahao1.setVisibility(View.VISIBLE);

                                    mRlOtcPmMaijianame.setVisibility(View.VISIBLE);

                                    // Setting payment here is what later refreshes test, so the
                                    // panel is rendered from the first entry once and then left
                                    // alone.
                                    payment = mPaymentsBeanList2.get(0).getType();

                                    // Replaces the counterparty name written above with the name
                                    // stored on the payment method.
                                    mTvOtcPmMaijianame.setText("" + mPaymentsBeanList2.get(0).getContent().getName());
                                    mTvOtcPmKahao1.setText("" + mPaymentsBeanList2.get(0).getContent().getCard_no());
                                    mTvOtcPmKaihuhang.setText("" + mPaymentsBeanList2.get(0).getContent().getSub_bank());
                                } else if (mPaymentsBeanList2.get(0).getType().equals("wechat")) {
                                    // "wechat" and "alipay" differ only in icon and label: the QR
                                    // icon takes the place of the number text and copy icons, and
                                    // imgurl takes the QR code URL for the QR dialog.
                                    mRlOtcPmKaihuhang.setVisibility(View.GONE);
                                    mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                                    mIvOtcPmKahaoCopy.setVisibility(View.GONE);
                                    mIvOtcPmKaihuhang.setVisibility(View.GONE);
                                    mTvOtcPmKahao1.setVisibility(View.GONE);
                                    mRlOtcPmMaijianame.setVisibility(View.VISIBLE);

                                    mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_weixin);
                                    mTvOtcPmTypeName.setText(getResources().getString(R.string.weixin));
                                    mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                                    mTvOtcPmMaijianame.setText("" + mPaymentsBeanList2.get(0).getContent().getName());
                                    imgurl = mPaymentsBeanList2.get(0).getContent().getQrcode();
                                    payment = mPaymentsBeanList2.get(0).getType();
                                } else if (mPaymentsBeanList2.get(0).getType().equals("alipay")) {
                                    mRlOtcPmKaihuhang.setVisibility(View.GONE);
                                    mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                                    mIvOtcPmKahaoCopy.setVisibility(View.GONE);
                                    mIvOtcPmKaihuhang.setVisibility(View.GONE);
                                    mTvOtcPmKahao1.setVisibility(View.GONE);
                                    mRlOtcPmMaijianame.setVisibility(View.VISIBLE);

                                    mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_zhifubao);
                                    mTvOtcPmTypeName.setText(getResources().getString(R.string.zhifubao));
                                    mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                                    mTvOtcPmMaijianame.setText("" + mPaymentsBeanList2.get(0).getContent().getName());
                                    imgurl = mPaymentsBeanList2.get(0).getContent().getQrcode();
                                    payment = mPaymentsBeanList2.get(0).getType();
                                } else if (mPaymentsBeanList2.get(0).getType().equals("eth")) {
                                    // For "eth" and "usdt", the QR icon is first shown and then
                                    // hidden again further down, so it ends hidden. The address
                                    // appears as copyable text, the name row is hidden and the
                                    // address input is shown for the confirm step; imgurl is still
                                    // set even though its icon is hidden.
                                    mRlOtcPmKaihuhang.setVisibility(View.GONE);
                                    mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                                    mIvOtcPmKahaoCopy.setVisibility(View.VISIBLE);
                                    mIvOtcPmKaihuhang.setVisibility(View.GONE);
                                    mTvOtcPmKahao1.setVisibility(View.VISIBLE);
                                    mRlOtcPmMaijianame.setVisibility(View.GONE);
                                    mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_yitaif);
                                    mTvOtcPmTypeName.setText("ETH");
                                    mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                                    mTvOtcPmEthaddr.setVisibility(View.VISIBLE);
                                    mRlOtcPmMaijianame.setVisibility(View.GONE);
                                    mTvOtcPmKahao1.setText("" + mPaymentsBeanList2.get(0).getContent().getAddress());
                                    mIvOtcPmKahaoQr.setVisibility(View.GONE);
                                    imgurl = mPaymentsBeanList2.get(0).getContent().getQrcode();
                                    payment = mPaymentsBeanList2.get(0).getType();
                                } else if (mPaymentsBeanList2.get(0).getType().equals("usdt")) {
                                    mRlOtcPmKaihuhang.setVisibility(View.GONE);
                                    mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                                    mIvOtcPmKaihuhang.setVisibility(View.GONE);
                                    mIvOtcPmKahaoCopy.setVisibility(View.VISIBLE);
                                    mTvOtcPmKahao1.setVisibility(View.VISIBLE);
                                    mRlOtcPmMaijianame.setVisibility(View.GONE);
                                    mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_usdt);
                                    mTvOtcPmTypeName.setText("USDT");
                                    mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                                    mTvOtcPmEthaddr.setVisibility(View.VISIBLE);
                                    mRlOtcPmMaijianame.setVisibility(View.GONE);
                                    mTvOtcPmKahao1.setText("" + mPaymentsBeanList2.get(0).getContent().getAddress());
                                    mIvOtcPmKahaoQr.setVisibility(View.GONE);
                                    imgurl = mPaymentsBeanList2.get(0).getContent().getQrcode();
                                    payment = mPaymentsBeanList2.get(0).getType();
                                }
                            } else {
                                // Same five-way rendering as the buyer branch, but it reads the
                                // seller's first payment method; an empty seller list throws at
                                // this get(0), and an unknown type leaves the panel and payment
                                // unchanged.
                                if (mPaymentsBeanList.get(0).getType().equals("bankcard")) {
                                    mRlOtcPmKaihuhang.setVisibility(View.VISIBLE);
                                    mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_card);
                                    mTvOtcPmTypeName.setText(getResources().getString(R.string.yinghangka));
                                    mTvOtcPmKahao.setText(getResources().getString(R.string.yinghangkahao));
                                    mIvOtcPmKahaoQr.setVisibility(View.GONE);
                                    mIvOtcPmKahaoCopy.setVisibility(View.VISIBLE);
                                    mIvOtcPmKaihuhang.setVisibility(View.VISIBLE);
                                    mTvOtcPmKahao1.setVisibility(View.VISIBLE);
                                    mRlOtcPmMaijianame.setVisibility(View.VISIBLE);

                                    payment = mPaymentsBeanList.get(0).getType();

                                    mTvOtcPmMaijianame.setText("" + mPaymentsBeanList.get(0).getContent().getName());
                                    mTvOtcPmKahao1.setText("" + mPaymentsBeanList.get(0).getContent().getCard_no());
                                    mTvOtcPmKaihuhang.setText("" + mPaymentsBeanList.get(0).getContent().getSub_bank());
                                } else if (mPaymentsBeanList.get(0).getType().equals("wechat")) {
                                    mRlOtcPmKaihuhang.setVisibility(View.GONE);
                                    mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                                    mIvOtcPmKahaoCopy.setVisibility(View.GONE);
                                    mIvOtcPmKaihuhang.setVisibility(View.GONE);
                                    mTvOtcPmKahao1.setVisibility(View.GONE);
                                    mRlOtcPmMaijianame.setVisibility(View.VISIBLE);
                                    mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_weixin);
                                    mTvOtcPmTypeName.setText(getResources().getString(R.string.weixin));
                                    mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                                    mTvOtcPmMaijianame.setText("" + mPaymentsBeanList.get(0).getContent().getName());
                                    imgurl = mPaymentsBeanList.get(0).getContent().getQrcode();
                                    payment = mPaymentsBeanList.get(0).getType();
                                } else if (mPaymentsBeanList.get(0).getType().equals("alipay")) {
                                    mRlOtcPmKaihuhang.setVisibility(View.GONE);
                                    mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                                    mIvOtcPmKahaoCopy.setVisibility(View.GONE);
                                    mIvOtcPmKaihuhang.setVisibility(View.GONE);
                                    mTvOtcPmKahao1.setVisibility(View.GONE);
                                    mRlOtcPmMaijianame.setVisibility(View.VISIBLE);
                                    mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_zhifubao);
                                    mTvOtcPmTypeName.setText(getResources().getString(R.string.zhifubao));
                                    mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                                    mTvOtcPmMaijianame.setText("" + mPaymentsBeanList.get(0).getContent().getName());
                                    imgurl = mPaymentsBeanList.get(0).getContent().getQrcode();
                                    payment = mPaymentsBeanList.get(0).getType();
                                } else if (mPaymentsBeanList.get(0).getType().equals("eth")) {
                                    mRlOtcPmKaihuhang.setVisibility(View.GONE);
                                    mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                                    mIvOtcPmKahaoCopy.setVisibility(View.VISIBLE);
                                    mIvOtcPmKaihuhang.setVisibility(View.GONE);
                                    mTvOtcPmKahao1.setVisibility(View.VISIBLE);
                                    mRlOtcPmMaijianame.setVisibility(View.GONE);
                                    mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_yitaif);
                                    mTvOtcPmTypeName.setText("ETH");
                                    mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                                    mTvOtcPmEthaddr.setVisibility(View.VISIBLE);
                                    mRlOtcPmMaijianame.setVisibility(View.GONE);
                                    mTvOtcPmKahao1.setText("" + mPaymentsBeanList.get(0).getContent().getAddress());
                                    mIvOtcPmKahaoQr.setVisibility(View.GONE);
                                    imgurl = mPaymentsBeanList.get(0).getContent().getQrcode();
                                    payment = mPaymentsBeanList.get(0).getType();
                                } else if (mPaymentsBeanList.get(0).getType().equals("usdt")) {
                                    mRlOtcPmKaihuhang.setVisibility(View.GONE);
                                    mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                                    mIvOtcPmKaihuhang.setVisibility(View.GONE);
                                    mIvOtcPmKahaoCopy.setVisibility(View.VISIBLE);
                                    mTvOtcPmKahao1.setVisibility(View.VISIBLE);
                                    mRlOtcPmMaijianame.setVisibility(View.GONE);
                                    mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_usdt);
                                    mTvOtcPmTypeName.setText("USDT");
                                    mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                                    mTvOtcPmEthaddr.setVisibility(View.VISIBLE);
                                    mRlOtcPmMaijianame.setVisibility(View.GONE);
                                    mTvOtcPmKahao1.setText("" + mPaymentsBeanList.get(0).getContent().getAddress());
                                    mIvOtcPmKahaoQr.setVisibility(View.GONE);
                                    imgurl = mPaymentsBeanList.get(0).getContent().getQrcode();
                                    payment = mPaymentsBeanList.get(0).getType();
                                }
                            }
                        } else if (mBean.getData().getStatus() == 1) {
                            // Statuses 1, 2 and 4 take the same path: sk_id is passed on and this
                            // screen is finished, and its onDestroy then removes the refresh loop.
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("sk_id", sk_id);
                            ActivityTool.skipActivityAndFinish(mContext, OtcTransactioncompleteActivity.class, mBundle);
                        } else if (mBean.getData().getStatus() == 2) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("sk_id", sk_id);
                            ActivityTool.skipActivityAndFinish(mContext, OtcTransactioncompleteActivity.class, mBundle);
                        } else if (mBean.getData().getStatus() == 3) { // 已取消
                            // Canceled orders go to a separate screen, the same one a successful
                            // cancel request opens.
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("sk_id", sk_id);

                            ActivityTool.skipActivityAndFinish(mContext, OtcTransactionCanceledActivity.class, mBundle);
                        } else if (mBean.getData().getStatus() == 4) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("sk_id", sk_id);

                            ActivityTool.skipActivityAndFinish(mContext, OtcTransactioncompleteActivity.class, mBundle);
                        }


                    }
                });
            }


        });
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view id; registered views without a case here produce no action.
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;

            // Copies whatever the number text shows: a card number for "bankcard", an address for
            // "eth" or "usdt".
            case R.id.iv_otc_pm_kahao_copy:
                Utils.CopyText(mContext, mTvOtcPmKahao1.getText().toString());
                break;

            // Builds a new centered dialog on every tap; its image comes from imgurl, which is set
            // by the last rendered or selected method.
            case R.id.iv_otc_pm_kahao_qr:
                BaseDialog mBaseDialogqr = new BaseDialog(mContext, 0, Gravity.CENTER);
                @SuppressLint("InflateParams")
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_shoukuandizhi, null);
                ImageView iv_dialog_back = inflate.findViewById(R.id.iv_dialog_back);
                ImageView img_dialog_shoukuandizhi = inflate.findViewById(R.id.img_dialog_shoukuandizhi);
                TextView tv_dialog_baocun = inflate.findViewById(R.id.tv_dialog_baocun);
                ShowImageUtils.showImageViewGone(mContext, img_dialog_shoukuandizhi, imgurl);
                iv_dialog_back.setOnClickListener(new OnRepeatClickListener() {

                    @Override
                    public void onRepeatClick(View v) {
                        mBaseDialogqr.cancel();
                    }
                });
                tv_dialog_baocun.setOnClickListener(new OnRepeatClickListener() {

                    @Override
                    public void onRepeatClick(View v) {
                        // Takes a bitmap from the displayed image view through
                        // DeviceTool.loadBitmapFromViewBySystem and passes it to
                        // BaseTool.saveBitmapb; the toast reflects that call's boolean result.
                        if (BaseTool.saveBitmapb(DeviceTool.loadBitmapFromViewBySystem(img_dialog_shoukuandizhi))) {
                            BaseToast.showToastCENTER(getResources().getString(R.string.ybcdtk));
                        } else {
                            BaseToast.showToastCENTER(getResources().getString(R.string.baocunshibai));
                        }
                    }
                });
                mBaseDialogqr.setContentView(inflate);
                mBaseDialogqr.show();
                break;
            case R.id.rl_otc_pm_type:
                // The selection sheet opens only once an order is loaded and its currency is
                // exactly "cny"; for any other currency the shown method can't be changed from
                // this screen.
                if (mBean != null && mBean.getData().getCurrency().equals("cny")) {
                    getpaytype();
                }
                break;
            case R.id.iv_otc_pm_kaihuhang:

                Utils.CopyText(mContext, mTvOtcPmKaihuhang.getText().toString());
                break;

            case R.id.iv_otc_pm_ph:
                // Opens the call prompt; the number comes from ph, filled by the last fetch.
                getdlgph();
                break;

            case R.id.tv_otc_pm_queren:
                // The check is on the order's currency, not on the shown payment type. For "usdt"
                // or "eth", address text that DataTool.isNullString flags shows a toast instead of
                // confirming; "cny" confirms directly, and any other currency, or no order yet,
                // does nothing.
                if (mBean != null && (mBean.getData().getCurrency().equals("usdt") || mBean.getData().getCurrency().equals("eth"))) {
                    if (DataTool.isNullString(mTvOtcPmEthaddr.getText().toString())) {
                        BaseToast.showToastCENTER(getResources().getString(R.string.qsrzzdz));
                    } else {
                        Postotcordersconfirm();
                    }
                } else if (mBean != null && mBean.getData().getCurrency().equals("cny")) {
                    Postotcordersconfirm();
                }
                break;

            case R.id.tv_otc_pm_quxiao:
                // Cancelling first asks for confirmation; the request is sent only from that
                // dialog.
                getdialog();
                break;

        }
    }

    // 取消购买
    private void Postotcorderscancel() {
        // Sends the cancel request for sk_id. Only a status_code of 200 moves on to
        // OtcTransactionCanceledActivity; any other code, or a failed call, leaves the screen as
        // it is until a refresh reports the server's status.
        MovieUtils.Postotcorderscancel(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), sk_id + "", "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {


            @Override
            public void myError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("sk_id", sk_id);

                            ActivityTool.skipActivityAndFinish(mContext, OtcTransactionCanceledActivity.class, mBundle);
                        }
                    }
                });
            }


        });
    }

    /**
     * Shows a centered two-button dialog. Both buttons close it, and the right one then dials ph,
     * the other party's mobile from the last fetch, but only when DataTool.isNullString does not
     * flag it.
     */
    private void getdlgph() {
        BaseDialog mBaseDialog1 = new BaseDialog(mContext, 0, Gravity.CENTER);
        @SuppressLint("InflateParams")
        View inflate1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView tv_dialog_left = inflate1.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_riht = inflate1.findViewById(R.id.tv_dialog_riht);

        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog1.cancel();
                if (!DataTool.isNullString(ph)) {
                    DeviceTool.dial(mContext, ph);
                }
            }
        });
        tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog1.cancel();
            }
        });
        mBaseDialog1.setContentView(inflate1);
        mBaseDialog1.show();
    }

    // 确定付款
    private void Postotcordersconfirm() {
        // Sends sk_id, the shown payment type and the address input text. For a "cny" order the
        // input is hidden but its current text is still sent, and payment is whichever method the
        // panel or sheet last set.
        MovieUtils.Postotcordersconfirm(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), sk_id + "", payment, mTvOtcPmEthaddr.getText().toString(), "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {


            @Override
            public void myError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On 200 the order is fetched again at once rather than waiting up to 30
                        // seconds, so a changed status navigates away right after confirming.
                        if (response.getStatus_code() == 200) {
                            Getotcuserordersid();
                        }
                    }
                });
            }


        });
    }

    /**
     * Opens a full-width bottom sheet listing the seller's payment methods. Tapping a row
     * re-renders the payment panel for that method, updates payment and imgurl, and closes the
     * sheet.
     */
    private void getpaytype() {
        BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.BOTTOM);
        mBaseDialog.setFullScreenWidth();
        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_xuanze, null);
        RecyclerView rv_dialog_check = inflate.findViewById(R.id.rv_dialog_check);
        // With an empty list no adapter is attached, yet the sheet is still shown, just without
        // rows.
        if (mPaymentsBeanList.size() > 0) {
            mAdapter1 = new DialogAdapter1(R.layout.item_dialog_otc_pays, mPaymentsBeanList);
            rv_dialog_check.setLayoutManager(new LinearLayoutManager(mContext));
            rv_dialog_check.setAdapter(mAdapter1);
            mAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Mirrors the first-entry rendering but sets the address input's visibility in
                    // every branch, since switching from "eth" or "usdt" to a fiat method must
                    // hide it. A type outside the five leaves every view and payment unchanged,
                    // though the sheet still closes.
                    if (mPaymentsBeanList.get(position).getType().equals("bankcard")) {
                        mRlOtcPmKaihuhang.setVisibility(View.VISIBLE);
                        mTvOtcPmEthaddr.setVisibility(View.GONE);
                        mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_card);
                        mTvOtcPmTypeName.setText(getResources().getString(R.string.yinghangka));
                        mTvOtcPmKahao.setText(getResources().getString(R.string.yinghangkahao));
                        mIvOtcPmKahaoQr.setVisibility(View.GONE);
                        mIvOtcPmKahaoCopy.setVisibility(View.VISIBLE);
                        mIvOtcPmKaihuhang.setVisibility(View.VISIBLE);
                        mTvOtcPmKahao1.setVisibility(View.VISIBLE);
                        mRlOtcPmMaijianame.setVisibility(View.VISIBLE);

                        payment = mPaymentsBeanList.get(position).getType();

                        // imgurl is not touched for "bankcard", so it keeps the previous method's
                        // QR URL while the QR icon stays hidden.
                        mTvOtcPmKahao1.setText("" + mPaymentsBeanList.get(position).getContent().getCard_no());
                        mTvOtcPmKaihuhang.setText("" + mPaymentsBeanList.get(position).getContent().getSub_bank());
                        mTvOtcPmMaijianame.setText("" + mPaymentsBeanList.get(position).getContent().getName());

                    } else if (mPaymentsBeanList.get(position).getType().equals("wechat")) {
                        mRlOtcPmKaihuhang.setVisibility(View.GONE);
                        mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                        mIvOtcPmKahaoCopy.setVisibility(View.GONE);
                        mIvOtcPmKaihuhang.setVisibility(View.GONE);
                        mTvOtcPmKahao1.setVisibility(View.GONE);
                        mTvOtcPmEthaddr.setVisibility(View.GONE);
                        mRlOtcPmMaijianame.setVisibility(View.VISIBLE);
                        mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_weixin);
                        mTvOtcPmTypeName.setText(getResources().getString(R.string.weixin));
                        mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                        mTvOtcPmMaijianame.setText("" + mPaymentsBeanList.get(position).getContent().getName());
                        imgurl = mPaymentsBeanList.get(position).getContent().getQrcode();
                        payment = mPaymentsBeanList.get(position).getType();
                    } else if (mPaymentsBeanList.get(position).getType().equals("alipay")) {
                        mRlOtcPmKaihuhang.setVisibility(View.GONE);
                        mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                        mIvOtcPmKahaoCopy.setVisibility(View.GONE);
                        mIvOtcPmKaihuhang.setVisibility(View.GONE);
                        mTvOtcPmKahao1.setVisibility(View.GONE);
                        mTvOtcPmEthaddr.setVisibility(View.GONE);
                        mRlOtcPmMaijianame.setVisibility(View.VISIBLE);
                        mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_zhifubao);
                        mTvOtcPmTypeName.setText(getResources().getString(R.string.zhifubao));
                        mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                        mTvOtcPmMaijianame.setText("" + mPaymentsBeanList.get(position).getContent().getName());
                        imgurl = mPaymentsBeanList.get(position).getContent().getQrcode();
                        payment = mPaymentsBeanList.get(position).getType();
                    } else if (mPaymentsBeanList.get(position).getType().equals("eth")) {
                        // "eth" shows the QR icon and then hides it further down, as in the
                        // first-entry rendering, so the address text and input are what remain
                        // visible.
                        mRlOtcPmKaihuhang.setVisibility(View.GONE);
                        mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                        mIvOtcPmKahaoCopy.setVisibility(View.VISIBLE);
                        mIvOtcPmKaihuhang.setVisibility(View.GONE);
                        mTvOtcPmKahao1.setVisibility(View.VISIBLE);
                        mRlOtcPmMaijianame.setVisibility(View.GONE);
                        mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_yitaif);
                        mTvOtcPmTypeName.setText("ETH");
                        mTvOtcPmEthaddr.setVisibility(View.VISIBLE);
                        mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                        mRlOtcPmMaijianame.setVisibility(View.GONE);
                        mTvOtcPmKahao1.setText("" + mPaymentsBeanList.get(position).getContent().getAddress());
                        mIvOtcPmKahaoQr.setVisibility(View.GONE);
                        imgurl = mPaymentsBeanList.get(position).getContent().getQrcode();
                        payment = mPaymentsBeanList.get(position).getType();
                    } else if (mPaymentsBeanList.get(position).getType().equals("usdt")) {
                        mRlOtcPmKaihuhang.setVisibility(View.GONE);
                        mIvOtcPmKahaoQr.setVisibility(View.VISIBLE);
                        mIvOtcPmKahaoCopy.setVisibility(View.VISIBLE);
                        mIvOtcPmKaihuhang.setVisibility(View.GONE);
                        mTvOtcPmKahao1.setVisibility(View.VISIBLE);
                        mRlOtcPmMaijianame.setVisibility(View.GONE);
                        mTvOtcPmEthaddr.setVisibility(View.VISIBLE);
                        mIvOtcPmTypeImg.setImageResource(R.drawable.img_sglt_tra_usdt);
                        mTvOtcPmTypeName.setText("USDT");
                        mTvOtcPmKahao.setText(getResources().getString(R.string.zhuanzhangdizhi));
                        mRlOtcPmMaijianame.setVisibility(View.GONE);
                        mTvOtcPmKahao1.setText("" + mPaymentsBeanList.get(position).getContent().getAddress());
                        mIvOtcPmKahaoQr.setVisibility(View.GONE);
                        imgurl = mPaymentsBeanList.get(position).getContent().getQrcode();

                        payment = mPaymentsBeanList.get(position).getType();
                    }
                    // Dismissing after the update means the panel already shows the chosen method
                    // when the sheet disappears.
                    mBaseDialog.dismiss();
                }
            });
        }
        mBaseDialog.setContentView(inflate);
        mBaseDialog.show();
    }


    /**
     * Non-static inner class so that convert can reach the activity's getResources() for the row
     * labels; it binds the seller's payment entries, the same type getpaytype passes.
     */
    public class DialogAdapter1 extends BaseQuickAdapter<GetotcuserordersidBean.DataBean.SellerBean.PaymentsBean, BaseViewHolder> {

        public DialogAdapter1(int layoutResId, @Nullable List<GetotcuserordersidBean.DataBean.SellerBean.PaymentsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetotcuserordersidBean.DataBean.SellerBean.PaymentsBean item) {

            helper.getLayoutPosition();

            // Sets the label and icon for the five known types; any other type leaves the row's
            // text and image as the layout or a recycled holder left them.
            if (item.getType().equals("bankcard")) {
                helper.setText(R.id.tv_item_otc_pays_name, getResources().getString(R.string.yinghangka));
                helper.setImageResource(R.id.iv_item_otc_pays, R.drawable.img_sglt_tra_card);
            } else if (item.getType().equals("wechat")) {
                helper.setText(R.id.tv_item_otc_pays_name, getResources().getString(R.string.weixin));
                helper.setImageResource(R.id.iv_item_otc_pays, R.drawable.img_sglt_tra_weixin);
            } else if (item.getType().equals("alipay")) {
                helper.setText(R.id.tv_item_otc_pays_name, getResources().getString(R.string.zhifubao));
                helper.setImageResource(R.id.iv_item_otc_pays, R.drawable.img_sglt_tra_zhifubao);
            } else if (item.getType().equals("eth")) {
                helper.setText(R.id.tv_item_otc_pays_name, "ETH");
                helper.setImageResource(R.id.iv_item_otc_pays, R.drawable.img_sglt_tra_yitaif);
            } else if (item.getType().equals("usdt")) {
                helper.setText(R.id.tv_item_otc_pays_name, "USDT");
                helper.setImageResource(R.id.iv_item_otc_pays, R.drawable.img_sglt_tra_usdt);
            }
        }

    }

    /**
     * Reuses the contact-prompt layout with its title, message and both button texts replaced. The
     * right button dismisses and sends Postotcorderscancel; the left button only dismisses.
     */
    private void getdialog() {
        BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.CENTER);
        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView ph_title = inflate.findViewById(R.id.tv_tv_dialog_title);
        TextView ph_con = inflate.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_dialog_left = inflate.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_riht = inflate.findViewById(R.id.tv_dialog_riht);

        ph_title.setText(getResources().getString(R.string.quxiaodingdan));
        ph_con.setText(getResources().getString(R.string.rnyxmjfk));
        tv_dialog_left.setText(getResources().getString(R.string.zaixiangxiang));
        tv_dialog_riht.setText(getResources().getString(R.string.querenquxiao));

        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                // The dialog closes before the request is sent, and the cancel result arrives
                // later through Postotcorderscancel's callback.
                mBaseDialog.dismiss();
                Postotcorderscancel();
            }
        });
        tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
            }
        });
        mBaseDialog.setContentView(inflate);
        mBaseDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending refresh so the 30-second loop stops with the screen; without this
        // the handler would keep posting and fetching.
        mMyHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen returns to the foreground, for example after the dialer
        // opened from getdlgph, without the sk_id != 0 check that the loop applies.
        Getotcuserordersid();
    }
}

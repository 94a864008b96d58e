/*
 * Shows one OTC order's details (counterpart, amounts, payment method, timestamps and appeal
 * state) and keeps them current while the screen is alive. onCreate reads the order id "sk_id"
 * from the intent and starts a self-rescheduling runnable that refetches the order every 30
 * seconds. onResume and a successful appeal cancellation also refetch. Each response is applied on
 * the main thread through the handler: the status-dependent rows are hidden first, then re-shown
 * to match the user's role, the payment type and the order status. Click handlers open dialogs for
 * calling the counterpart, enlarging and saving the payment QR image, or withdrawing an appeal;
 * they also copy the address or sub-bank text and open the appeal screen for the same order.
 */
package io.telletra.wallet.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import io.telletra.wallet.tool.BaseTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.DeviceTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ShowImageUtils;
import io.telletra.wallet.utils.Utils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 交易完成
 */

public class OtcTransactioncompleteActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mIvBack;

    /**
     * Order id taken from the intent; it is 0 when the extra is absent, and then the polling
     * runnable skips its fetch. Both requests send it as a decimal string, and the appeal screen
     * receives it unchanged.
     */
    private int sk_id;

    private TextView mTvOtcTcTitle;
    private ImageView mIvOtcTcPh;
    private TextView mTvOtcTcTixing;
    private TextView mTvOtcTcGoumai;
    private TextView mTvOtcTcDaozhang;
    private TextView mTvOtcTcDanjia;
    private TextView mTvOtcTcZongjia;
    private TextView mTvOtcTcMaijianame;
    private ImageView mIvOtcTcTypeImg;
    private TextView mTvOtcTcTypeName;
    private ImageView mIvOtcTcQr;
    private TextView mTvOtcTcDingdanbianhao;
    private TextView mTvOtcTcQuerentime;
    private TextView mTvOtcTcFangxingtime;
    private TextView mTvOtcTcChakan;
    private TextView mTvOtcTcShensuchenggong;
    private TextView mTvOtcTcTishi1;
    private TextView mTvOtcTcAddr;
    private RelativeLayout mRlOtcTcFangxingtime;
    private TextView mTvOtcTcShensuno;
    private RelativeLayout mRlOtcTcShensuno;

    private TextView mTvOtcTcShensuchulitime;
    private RelativeLayout mRlOtcTcShensuchulitime;
    private TextView mTvOtcTcBeizhu;
    private RelativeLayout mRlOtcTcBeizhu;
    private TextView mTvOtcTcQuxiaoshensu;
    private TextView mTvOtcTcShensuliyou;
    private RelativeLayout mRlOtcTcShensuliyou;
    /**
     * Latest order response. Every refresh replaces it before touching any view, so click handlers
     * and later reads see the most recent order.
     */
    private GetotcuserordersidBean mBean;
    private TextView mTvOtcTcMaijianameTitle;
    private ImageView iv_otc_tc_copy;
    private TextView mTvOtcTcAddrTitle;
    /**
     * Looked up with the same id as iv_otc_tc_copy, so both fields refer to the same view.
     */
    private ImageView mIvOtcTcCopy;
    private TextView mTvOtcTcKhh;
    private ImageView mIvOtcTcKhhCopy;
    private RelativeLayout mRlOtcTcKhh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_transactioncomplete);
        sk_id = getIntent().getIntExtra("sk_id", 0);
        initView();
        // Together with the unconditional fetch in onResume, the first display requests the order
        // twice; after that the runnable keeps polling every 30 seconds.
        mMyHandler.post(mRunnable);
    }

    /**
     * Binds every view once and attaches the click listeners. The refresh code dereferences these
     * fields without null checks, so this must run before the first poll or resume, as onCreate
     * ensures.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcTcTitle = (TextView) findViewById(R.id.tv_otc_tc_title);
        mIvOtcTcPh = (ImageView) findViewById(R.id.iv_otc_tc_ph);
        mIvOtcTcPh.setOnClickListener(this);
        mTvOtcTcTixing = (TextView) findViewById(R.id.tv_otc_tc_tixing);
        mTvOtcTcGoumai = (TextView) findViewById(R.id.tv_otc_tc_goumai);
        mTvOtcTcDaozhang = (TextView) findViewById(R.id.tv_otc_tc_daozhang);
        mTvOtcTcDanjia = (TextView) findViewById(R.id.tv_otc_tc_danjia);
        mTvOtcTcZongjia = (TextView) findViewById(R.id.tv_otc_tc_zongjia);
        mTvOtcTcMaijianame = (TextView) findViewById(R.id.tv_otc_tc_maijianame);
        mIvOtcTcTypeImg = (ImageView) findViewById(R.id.iv_otc_tc_type_img);
        mTvOtcTcTypeName = (TextView) findViewById(R.id.tv_otc_tc_type_name);
        mIvOtcTcQr = (ImageView) findViewById(R.id.iv_otc_tc_qr);
        mTvOtcTcDingdanbianhao = (TextView) findViewById(R.id.tv_otc_tc_dingdanbianhao);
        mTvOtcTcQuerentime = (TextView) findViewById(R.id.tv_otc_tc_querentime);
        mTvOtcTcFangxingtime = (TextView) findViewById(R.id.tv_otc_tc_fangxingtime);
        mTvOtcTcChakan = (TextView) findViewById(R.id.tv_otc_tc_chakan);
        mTvOtcTcShensuchenggong = (TextView) findViewById(R.id.tv_otc_tc_shensuchenggong);
        mTvOtcTcTishi1 = (TextView) findViewById(R.id.tv_otc_tc_tishi1);
        mTvOtcTcChakan.setOnClickListener(this);
        mTvOtcTcAddr = (TextView) findViewById(R.id.tv_otc_tc_addr);
        mRlOtcTcFangxingtime = (RelativeLayout) findViewById(R.id.rl_otc_tc_fangxingtime);
        mTvOtcTcShensuno = (TextView) findViewById(R.id.tv_otc_tc_shensuno);
        mRlOtcTcShensuno = (RelativeLayout) findViewById(R.id.rl_otc_tc_shensuno);
        mTvOtcTcShensuchulitime = (TextView) findViewById(R.id.tv_otc_tc_shensuchulitime);
        mRlOtcTcShensuchulitime = (RelativeLayout) findViewById(R.id.rl_otc_tc_shensuchulitime);
        mTvOtcTcBeizhu = (TextView) findViewById(R.id.tv_otc_tc_beizhu);
        mRlOtcTcBeizhu = (RelativeLayout) findViewById(R.id.rl_otc_tc_beizhu);
        mTvOtcTcQuxiaoshensu = (TextView) findViewById(R.id.tv_otc_tc_quxiaoshensu);
        mTvOtcTcQuxiaoshensu.setOnClickListener(this);
        mTvOtcTcShensuliyou = (TextView) findViewById(R.id.tv_otc_tc_shensuliyou);
        mRlOtcTcShensuliyou = (RelativeLayout) findViewById(R.id.rl_otc_tc_shensuliyou);
        mIvOtcTcQr.setOnClickListener(this);
        mTvOtcTcMaijianameTitle = (TextView) findViewById(R.id.tv_otc_tc_maijianame_title);
        iv_otc_tc_copy = (ImageView) findViewById(R.id.iv_otc_tc_copy);
        iv_otc_tc_copy.setOnClickListener(this);
        mTvOtcTcAddrTitle = (TextView) findViewById(R.id.tv_otc_tc_addr_title);
        mIvOtcTcCopy = (ImageView) findViewById(R.id.iv_otc_tc_copy);
        mTvOtcTcKhh = (TextView) findViewById(R.id.tv_otc_tc_khh);
        mIvOtcTcKhhCopy = (ImageView) findViewById(R.id.iv_otc_tc_khh_copy);
        mIvOtcTcKhhCopy.setOnClickListener(this);
        mRlOtcTcKhh = (RelativeLayout) findViewById(R.id.rl_otc_tc_khh);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            // Opens the call dialog, which dials ph, the counterpart's mobile recorded by the most
            // recent refresh.
            case R.id.iv_otc_tc_ph:
                getdlgph();
                break;
            case R.id.tv_otc_tc_chakan:
                // Hands the same order id to OtcAppealActivity; when the user returns, onResume
                // refetches and redraws the order.
                Bundle bundle = new Bundle();
                bundle.putInt("sk_id", sk_id);
                ActivityTool.skipActivity(mContext, OtcAppealActivity.class, bundle);
                break;
            case R.id.iv_otc_tc_qr:
                // A new dialog is built on every tap. It loads imgurl from the last refresh, which
                // is still null if no response has arrived yet.
                BaseDialog mBaseDialogqr = new BaseDialog(mContext, 0.0f, Gravity.CENTER);
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_shoukuandizhi, null);
                ImageView iv_dialog_back = (ImageView) inflate.findViewById(R.id.iv_dialog_back);
                ImageView img_dialog_shoukuandizhi = (ImageView) inflate.findViewById(R.id.img_dialog_shoukuandizhi);

                TextView tv_dialog_baocun = (TextView) inflate.findViewById(R.id.tv_dialog_baocun);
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
                        // Saving captures the image view's current rendering, so tapping save
                        // before the image has loaded stores whatever the view shows at that
                        // moment. The boolean result only chooses which toast appears.
                        boolean b = BaseTool.saveBitmapb(DeviceTool.loadBitmapFromViewBySystem(img_dialog_shoukuandizhi));
                        if (b) {
                            BaseToast.showToastCENTER(getResources().getString(R.string.ybcdtk));
                        } else {
                            BaseToast.showToastCENTER(getResources().getString(R.string.baocunshibai));
                        }
                    }
                });
                mBaseDialogqr.setContentView(inflate);
                mBaseDialogqr.show();
                break;
            case R.id.tv_otc_tc_quxiaoshensu://OTC撤销申诉
                getdialog();
                break;
            case R.id.iv_otc_tc_copy://USDT以太钱包地址复制
                // Copies the address field's current text. For bank-card orders the refresh fills
                // that field with the card number, so the card number is what gets copied.
                Utils.CopyText(mContext, mTvOtcTcAddr.getText().toString());
                break;
            case R.id.iv_otc_tc_khh_copy://银行卡开户行复制
                Utils.CopyText(mContext, mTvOtcTcKhh.getText().toString());
                break;
        }
    }


    /**
     * Asks the server to withdraw the appeal on this order, sending the stored access token, the
     * language and sk_id, with an empty string as the last argument. The result is handled on the
     * main thread through the handler. Only a status_code of 200 triggers a refetch, which redraws
     * the screen with the order's new status.
     */
    private void Postotcordersappealcancel() {
        MovieUtils.Postotcordersappealcancel(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                "" + sk_id,
                "",
                new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(final SgltBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    Getotcuserordersid();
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
     * Confirmation step before withdrawing an appeal. Both buttons dismiss the dialog first; only
     * the right button then sends the cancellation request.
     */
    private void getdialog() {
        final BaseDialog mBaseDialog = new BaseDialog(mContext, 0.0f, Gravity.CENTER);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView mTvDialogTitle = (TextView) inflate.findViewById(R.id.tv_tv_dialog_title);
        TextView mTvDialog = (TextView) inflate.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_dialog_left = (TextView) inflate.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_riht = (TextView) inflate.findViewById(R.id.tv_dialog_riht);

        mTvDialogTitle.setText(getResources().getString(R.string.quxiaoshensu));
        mTvDialog.setText(getResources().getString(R.string.qdqxss));
        tv_dialog_left.setText(getResources().getString(R.string.zaixiangxiang));
        tv_dialog_riht.setText(getResources().getString(R.string.querenquxiao));


        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                Postotcordersappealcancel();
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

    /**
     * Created while the activity is constructed on the main thread, so the Handler binds to the
     * main looper. Network results and polling therefore run where views may be changed.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages and
     * runnables do not keep a destroyed activity reachable through the handler itself.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcTransactioncompleteActivity> mActivityWeakReference;

        public MyHandler(OtcTransactioncompleteActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcTransactioncompleteActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {

                }
            }
        }
    }

    /**
     * Fetches the order identified by sk_id, using the stored access token and language, and
     * renders it. The rendering runs as a runnable on the main-thread handler because the callback
     * may arrive off the UI thread. This is the single place that fills the screen, and polling,
     * onResume and a successful appeal cancellation all funnel into it.
     */
    private void Getotcuserordersid() {
        MovieUtils.Getotcuserordersid(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                "" + sk_id,
                "",
                new BaseCallBack<GetotcuserordersidBean>(GetotcuserordersidBean.class, mContext) {
                    @Override
                    public void onResponse(final GetotcuserordersidBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBean = response;
                                // Each refresh starts by hiding these rows because polling redraws
                                // the same screen repeatedly. Example: an order moving from status
                                // 4 to status 2 with appeal status 2 loses its remark row and the
                                // cancel button, keeps the appeal-number row, and gains the reason
                                // row.
                                mTvOtcTcDaozhang.setVisibility(View.GONE);
                                mTvOtcTcTishi1.setVisibility(View.GONE);
                                mRlOtcTcFangxingtime.setVisibility(View.GONE);
                                mRlOtcTcShensuliyou.setVisibility(View.GONE);
                                mRlOtcTcShensuno.setVisibility(View.GONE);
                                mRlOtcTcShensuchulitime.setVisibility(View.GONE);
                                mTvOtcTcQuxiaoshensu.setVisibility(View.GONE);
                                mRlOtcTcBeizhu.setVisibility(View.GONE);
                                mTvOtcTcShensuchenggong.setVisibility(View.GONE);
                                mTvOtcTcChakan.setVisibility(View.GONE);
                                mRlOtcTcKhh.setVisibility(View.GONE);


                                // The role comes from comparing the uid stored in preferences
                                // under "d_uid" with the seller's uid. Example: d_uid 7 and seller
                                // uid 9 differ, so the user is treated as the buyer and the
                                // seller's name, mobile and payment address are shown.
                                if (SPTool.getInt(mContext, "d_uid") != response.getData().getSeller().getUid()) {//买家
                                    // ph always holds the other party's mobile, so the call dialog
                                    // reaches the counterpart whichever role the user has.
                                    ph = mBean.getData().getSeller().getMobile();
                                    mTvOtcTcMaijianame.setText("" + mBean.getData().getSeller().getName());
                                    mTvOtcTcGoumai.setText(getResources().getString(R.string.ninxiangmaijiagoumai) + DataTool.getdouble4(mBean.getData().getCoin()) + " D");
                                    mTvOtcTcDaozhang.setText(getResources().getString(R.string.zhanghudaozhang) + DataTool.getdouble4(mBean.getData().getCoin()) + " D");
                                    mTvOtcTcTixing.setText(getResources().getString(R.string.mjyqrbfb));
                                    mTvOtcTcMaijianameTitle.setText(getResources().getString(R.string.maijiaxingmng_s));
                                    // Scans the seller's payments; the last "eth" or "usdt" entry
                                    // matching the order's payment type wins the address field.
                                    // With none present, the field keeps the text from the
                                    // previous refresh.
                                    for (int i = 0; i < mBean.getData().getSeller().getPayments().size(); i++) {
                                        if (mBean.getData().getSeller().getPayments().get(i).getType().equals("eth") && mBean.getData().getPayment().getType().equals("eth")) {
                                            mTvOtcTcAddr.setText("" + mBean.getData().getSeller().getPayments().get(i).getContent().getAddress());
                                        } else if (mBean.getData().getSeller().getPayments().get(i).getType().equals("usdt") && mBean.getData().getPayment().getType().equals("usdt")) {
                                            mTvOtcTcAddr.setText("" + mBean.getData().getSeller().getPayments().get(i).getContent().getAddress());
                                        }
                                    }

                                } else {//卖家
                                    // Here the user is the seller, so the buyer's details are
                                    // shown and the reminder text is cleared; a status branch
                                    // below may set it again.
                                    ph = mBean.getData().getBuyer().getMobile();
                                    mTvOtcTcMaijianame.setText("" + mBean.getData().getBuyer().getName());
                                    mTvOtcTcGoumai.setText(DataTool.getdouble4(mBean.getData().getCoin()) + " D");
                                    mTvOtcTcDaozhang.setText(getResources().getString(R.string.fangxingshuliang) + DataTool.getdouble4(mBean.getData().getCoin()) + " D");
                                    mTvOtcTcTixing.setText("");
                                    mTvOtcTcMaijianameTitle.setText(getResources().getString(R.string.maijiaxingming_b));
                                    // Same address lookup as in the buyer branch, but run over the
                                    // buyer's own payment entries.
                                    for (int i = 0; i < mBean.getData().getBuyer().getPayments().size(); i++) {
                                        if (mBean.getData().getBuyer().getPayments().get(i).getType().equals("eth") && mBean.getData().getPayment().getType().equals("eth")) {
                                            mTvOtcTcAddr.setText("" + mBean.getData().getBuyer().getPayments().get(i).getContent().getAddress());
                                        } else if (mBean.getData().getBuyer().getPayments().get(i).getType().equals("usdt") && mBean.getData().getPayment().getType().equals("usdt")) {
                                            mTvOtcTcAddr.setText("" + mBean.getData().getBuyer().getPayments().get(i).getContent().getAddress());
                                        }
                                    }
                                }
                                // Taken for every payment type, but only the alipay and wechat
                                // branches below make the QR button visible, so the dialog that
                                // uses it can only be opened for those two.
                                imgurl = mBean.getData().getPayment().getContent().getQrcode();
                                // A "cny" order gets two decimals via getdouble2; any other
                                // currency gets four via getdouble4. In both cases the upper-cased
                                // currency code is appended with no space, e.g. "usd" becomes the
                                // suffix "USD".
                                if (response.getData().getCurrency().equals("cny")) {
                                    mTvOtcTcDanjia.setText(DataTool.getdouble2(mBean.getData().getUnit_price()) + response.getData().getCurrency().toUpperCase());
                                    mTvOtcTcZongjia.setText(DataTool.getdouble2(mBean.getData().getTotal_price()) + response.getData().getCurrency().toUpperCase());
                                } else {
                                    mTvOtcTcDanjia.setText(DataTool.getdouble4(mBean.getData().getUnit_price()) + response.getData().getCurrency().toUpperCase());
                                    mTvOtcTcZongjia.setText(DataTool.getdouble4(mBean.getData().getTotal_price()) + response.getData().getCurrency().toUpperCase());
                                }
                                mTvOtcTcDingdanbianhao.setText("" + mBean.getData().getNo());

                                // This chain runs after the address lookup, so it overrides that
                                // lookup: alipay and wechat clear the address, bankcard replaces
                                // it with the card number, and eth and usdt keep the lookup's
                                // result. For a type not listed here, the QR button, the copy
                                // button and the address title stay as the previous refresh left
                                // them. Only the bankcard branch changes the address title.
                                if (mBean.getData().getPayment().getType().equals("alipay")) {
                                    mIvOtcTcTypeImg.setImageResource(R.drawable.img_sglt_tra_zhifubao);
                                    mTvOtcTcTypeName.setText(getResources().getString(R.string.zhifubao));
                                    mIvOtcTcQr.setVisibility(View.VISIBLE);
                                    iv_otc_tc_copy.setVisibility(View.GONE);
                                    mTvOtcTcAddr.setText("");
                                } else if (mBean.getData().getPayment().getType().equals("wechat")) {
                                    mIvOtcTcTypeImg.setImageResource(R.drawable.img_sglt_tra_weixin);
                                    mTvOtcTcTypeName.setText(getResources().getString(R.string.weixin));
                                    mIvOtcTcQr.setVisibility(View.VISIBLE);
                                    iv_otc_tc_copy.setVisibility(View.GONE);
                                    mTvOtcTcAddr.setText("");
                                } else if (mBean.getData().getPayment().getType().equals("bankcard")) {
                                    mIvOtcTcTypeImg.setImageResource(R.drawable.img_sglt_tra_card);
                                    mTvOtcTcTypeName.setText(getResources().getString(R.string.yinhangka));
                                    mIvOtcTcQr.setVisibility(View.GONE);
                                    iv_otc_tc_copy.setVisibility(View.VISIBLE);
                                    mRlOtcTcKhh.setVisibility(View.VISIBLE);
                                    mTvOtcTcAddrTitle.setText(getResources().getString(R.string.yinghangkahao));
                                    // The sub-bank row is shown only in this branch; every refresh
                                    // hides it again first.
                                    mTvOtcTcKhh.setText(mBean.getData().getPayment().getContent().getSub_bank());
                                    mTvOtcTcAddr.setText("" + mBean.getData().getPayment().getContent().getCard_no());
                                } else if (mBean.getData().getPayment().getType().equals("eth")) {
                                    mIvOtcTcTypeImg.setImageResource(R.drawable.img_sglt_tra_yitaif);
                                    mTvOtcTcTypeName.setText("ETH");
                                    mIvOtcTcQr.setVisibility(View.GONE);
                                    iv_otc_tc_copy.setVisibility(View.VISIBLE);
                                } else if (mBean.getData().getPayment().getType().equals("usdt")) {
                                    mIvOtcTcTypeImg.setImageResource(R.drawable.img_sglt_tra_usdt);
                                    mTvOtcTcTypeName.setText("USDT");
                                    mIvOtcTcQr.setVisibility(View.GONE);
                                    iv_otc_tc_copy.setVisibility(View.VISIBLE);
                                }
                                // The confirmation time is shown for every status, as received.
                                mTvOtcTcQuerentime.setText("" + mBean.getData().getConfirmed_at());
                                // A status outside 0 to 4 leaves the title and the status rows
                                // untouched, apart from the reset above.
                                if (mBean.getData().getStatus() == 0) {//待付款
                                    mTvOtcTcTitle.setText(getResources().getString(R.string.dfk));
                                } else if (mBean.getData().getStatus() == 1) {//待放行
                                    mTvOtcTcTitle.setText(getResources().getString(R.string.dfx));

                                    // The link to the appeal screen is shown only when the order
                                    // type is 1; for any other type it stays hidden from the
                                    // reset.
                                    if (mBean.getData().getType() == 1) {
                                        mTvOtcTcChakan.setVisibility(View.VISIBLE);
                                    } else if (mBean.getData().getType() == 2) {
                                        mTvOtcTcChakan.setVisibility(View.GONE);
                                    }
                                    mTvOtcTcTishi1.setVisibility(View.VISIBLE);
                                    // This overwrites the role-specific reminder set above,
                                    // appending the coin amount with four decimals.
                                    mTvOtcTcTixing.setText(getResources().getString(R.string.yzfdmjqrbfb) + DataTool.getdouble4(mBean.getData().getCoin()) + " D");
                                } else if (mBean.getData().getStatus() == 2) {//已完成
                                    mTvOtcTcTitle.setText(getResources().getString(R.string.jiaoyiwancheng));
                                    mTvOtcTcDaozhang.setVisibility(View.VISIBLE);
                                    mRlOtcTcFangxingtime.setVisibility(View.VISIBLE);
                                    mTvOtcTcFangxingtime.setText("" + mBean.getData().getReleased_at());
                                    // A completed order shows appeal details only when an appeal
                                    // object is present; the link to the appeal screen is hidden
                                    // in that case.
                                    if (!DataTool.isEmpty(mBean.getData().getAppeal())) {
                                        mRlOtcTcShensuno.setVisibility(View.VISIBLE);
                                        mRlOtcTcShensuchulitime.setVisibility(View.VISIBLE);
                                        mTvOtcTcChakan.setVisibility(View.GONE);
                                        mTvOtcTcShensuno.setText("" + mBean.getData().getAppeal().getNo());
                                        mTvOtcTcShensuchulitime.setText("" + mBean.getData().getAppeal().getProcessed_at());
                                        // Appeal status 0 shows no result badge. Status 1 shows
                                        // the success badge. Status 2 shows the failure badge in a
                                        // different colour together with the reason row.
                                        if (mBean.getData().getAppeal().getStatus() != 0) {
                                            if (mBean.getData().getAppeal().getStatus() == 1) {//成功
                                                mTvOtcTcShensuchenggong.setVisibility(View.VISIBLE);
                                                mTvOtcTcShensuchenggong.setText(getResources().getString(R.string.shensuchengong));
                                                mTvOtcTcShensuchenggong.setTextColor(Color.parseColor("#3CB035"));
                                                mTvOtcTcTixing.setText(getResources().getString(R.string.ntjdssptycl));
                                            } else if (mBean.getData().getAppeal().getStatus() == 2) {//失败
                                                mTvOtcTcShensuchenggong.setVisibility(View.VISIBLE);
                                                mTvOtcTcShensuchenggong.setText(getResources().getString(R.string.shensushibai));
                                                mTvOtcTcTixing.setText(getResources().getString(R.string.ntjdssptybh));
                                                mTvOtcTcShensuchenggong.setTextColor(Color.parseColor("#FF2260"));
                                                mRlOtcTcShensuliyou.setVisibility(View.VISIBLE);
                                                mTvOtcTcShensuliyou.setText("" + mBean.getData().getAppeal().getReason());
                                            }
                                        }
                                    }
                                } else if (mBean.getData().getStatus() == 3) {//已取消
                                    mTvOtcTcTitle.setText(getResources().getString(R.string.yiquxiao));
                                    mTvOtcTcTixing.setText(getResources().getString(R.string.ddyqxwfck));
                                } else if (mBean.getData().getStatus() == 4) {//申诉中
                                    mTvOtcTcTitle.setText(getResources().getString(R.string.shensuzhong));
                                    mTvOtcTcTixing.setText(getResources().getString(R.string.ntjdssptzzcl));
                                    mRlOtcTcShensuno.setVisibility(View.VISIBLE);
                                    mRlOtcTcBeizhu.setVisibility(View.VISIBLE);
                                    mTvOtcTcShensuno.setText("" + mBean.getData().getAppeal().getNo());
                                    // An empty remark leaves the remark text as the previous
                                    // refresh left it, though the row itself is visible.
                                    if (!DataTool.isNullString(mBean.getData().getAppeal().getRemark())) {
                                        mTvOtcTcBeizhu.setText("" + mBean.getData().getAppeal().getRemark());
                                    }
                                    // The appeal-withdraw button is offered only for order type 1,
                                    // which matches the type that gets the link to the appeal
                                    // screen in status 1.
                                    if (mBean.getData().getType() == 1) {
                                        mTvOtcTcQuxiaoshensu.setVisibility(View.VISIBLE);
                                    } else if (mBean.getData().getType() == 2) {
                                        mTvOtcTcQuxiaoshensu.setVisibility(View.GONE);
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


    /**
     * Polling loop. It fetches only when sk_id is non-zero but reschedules itself every 30 seconds
     * either way. It keeps running while the activity is paused, until onDestroy removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (sk_id != 0) {
                Getotcuserordersid();
            }
            mMyHandler.postDelayed(this, 30 * 1000);
        }
    };
    /**
     * QR image address from the latest order's payment content; read only when the QR dialog is
     * built.
     */
    private String imgurl;


    /**
     * Counterpart mobile from the latest refresh; null until the first response arrives, and the
     * call button then does nothing.
     */
    private String ph;

    /**
     * Uses the same layout as the appeal-cancel dialog but keeps the layout's own texts. The right
     * button closes the dialog and dials ph when it is non-empty; the left button only closes it.
     */
    private void getdlgph() {
        final BaseDialog mBaseDialog1 = new BaseDialog(mContext, 0.0f, Gravity.CENTER);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView tv_dialog_left = (TextView) inflate.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_riht = (TextView) inflate.findViewById(R.id.tv_dialog_riht);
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
        mBaseDialog1.setContentView(inflate);
        mBaseDialog1.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop so that a destroyed activity stops issuing requests. Only
        // mRunnable is removed; response runnables posted by requests still in flight will still
        // run.
        mMyHandler.removeCallbacks(mRunnable);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen returns to the foreground, for example after coming back
        // from the appeal screen. Unlike the polling runnable, it does not check sk_id.
        Getotcuserordersid();
    }
}

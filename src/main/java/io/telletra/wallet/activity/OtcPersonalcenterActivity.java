/*
 * Shows the signed-in user's OTC account summary: available and frozen balance, the available
 * value in the chosen pricing unit, the nickname, whether payment methods are complete, and badge
 * counts for three kinds of pending orders. onResume fetches the OTC profile and the user profile
 * each time; the user profile sets the ispw flag, which decides whether the two transfer rows open
 * the transfer screen or a prompt to set a fund password. onCreate starts a 30-second poll that
 * fetches a pending-order push and shows it in one shared, non-cancelable dialog. The pricing-unit
 * dialog changes the unit field, sends it to the server, and then fetches the profile again. Every
 * network response is posted to mMyHandler before it touches views or fields.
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

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserinfoBean;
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

public class OtcPersonalcenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgBack;
    private TextView mTvOtcPerJine;
    private TextView mTvOtcPerYuedengyu;
    private TextView mTvOtcPerDongjie;
    private RelativeLayout mRlOtcPerZhiqianbao;
    private RelativeLayout mRlOtcPerZhizhanghu;
    private TextView mTvOtcPerAll;
    private TextView mTvOtcPerYiwancheng;
    private TextView mTvOtcPerYiquxiao;
    private TextView mTvOtcPerShensuzhong;
    private TextView mTvOtcPerNicheng;
    private RelativeLayout mRlOtcPerNicheng;
    private TextView mTvOtcPerDaiwanshan;
    private RelativeLayout mTvOtcPerShoukuanfangshi;
    private RelativeLayout mTvOtcPerFabujilu;
    private TextView mTvOtcPerDaifukuan;
    private TextView mTvOtcPerDaifangxing;
    private TextView mTvOtcPerDaifangxingNum;
    private TextView mTvOtcPerDaifukuanNum;
    private TextView mTvOtcPerShensuzhongNum;
    /**
     * Nickname from the last successful profile fetch. It is "" when the server's value is blank,
     * so the nickname editor gets an empty string rather than the placeholder text shown on
     * screen.
     */
    private String Nicheng = "";
    /**
     * Available balance as formatted by DataTool.getdouble4, kept as text so it can be handed to
     * the transfer screen. It stays null until the first successful profile fetch.
     */
    private String keyong;
    /**
     * Pricing unit code: "cny", "usd" or "jpy" in the dialog. Starts as "cny", is replaced by the
     * server's charge unit on each profile fetch, and is changed by taps in the pricing dialog
     * before being posted.
     */
    private String unit = "cny";
    /**
     * True once the user profile reports a non-blank asset password. Until Getuserinfo succeeds it
     * stays false, so both transfer rows show the set-password prompt.
     */
    private Boolean ispw = false;
    /**
     * Single dialog reused for every order push. It is created in onCreate, its content is
     * replaced on each push, and it is dismissed in onDestroy.
     */
    private BaseDialog mBaseDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_personalcenter);

        initView();

        // Created before polling starts because the push response path calls setContentView and
        // show on this instance without checking for null.
        mBaseDialog1 = new BaseDialog(mContext, 0.0f, Gravity.CENTER);
        // post rather than a direct call, so the first poll runs on the handler's looper after
        // onCreate returns. The runnable then reschedules itself.
        mMyHandler.post(mRunnable);
    }

    private void initView() {
        mImgBack = findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mTvOtcPerJine = findViewById(R.id.tv_otc_per_jine);
        mTvOtcPerYuedengyu = findViewById(R.id.tv_otc_per_yuedengyu);
        mTvOtcPerDongjie = findViewById(R.id.tv_otc_per_dongjie);
        mRlOtcPerZhiqianbao = findViewById(R.id.rl_otc_per_zhiqianbao);
        mRlOtcPerZhiqianbao.setOnClickListener(this);
        mRlOtcPerZhizhanghu = findViewById(R.id.rl_otc_per_zhizhanghu);
        mRlOtcPerZhizhanghu.setOnClickListener(this);
        mTvOtcPerAll = findViewById(R.id.tv_otc_per_all);
        mTvOtcPerAll.setOnClickListener(this);
        mTvOtcPerDaifukuan = findViewById(R.id.tv_otc_per_daifukuan);
        mTvOtcPerDaifukuan.setOnClickListener(this);
        mTvOtcPerDaifangxing = findViewById(R.id.tv_otc_per_daifangxing);
        mTvOtcPerDaifangxing.setOnClickListener(this);
        mTvOtcPerYiwancheng = findViewById(R.id.tv_otc_per_yiwancheng);
        mTvOtcPerYiwancheng.setOnClickListener(this);
        mTvOtcPerYiquxiao = findViewById(R.id.tv_otc_per_yiquxiao);
        mTvOtcPerYiquxiao.setOnClickListener(this);
        mTvOtcPerShensuzhong = findViewById(R.id.tv_otc_per_shensuzhong);
        mTvOtcPerShensuzhong.setOnClickListener(this);
        mTvOtcPerNicheng = findViewById(R.id.tv_otc_per_nicheng);

        mRlOtcPerNicheng = findViewById(R.id.rl_otc_per_nicheng);
        mRlOtcPerNicheng.setOnClickListener(this);
        mTvOtcPerDaiwanshan = findViewById(R.id.tv_otc_per_daiwanshan);
        mTvOtcPerShoukuanfangshi = findViewById(R.id.tv_otc_per_shoukuanfangshi);
        mTvOtcPerShoukuanfangshi.setOnClickListener(this);
        mTvOtcPerFabujilu = findViewById(R.id.tv_otc_per_fabujilu);
        mTvOtcPerFabujilu.setOnClickListener(this);
        mTvOtcPerDaifangxingNum = findViewById(R.id.tv_otc_per_daifangxing_num);
        // The converted-price text doubles as the button that opens the pricing-unit dialog (see
        // the yuedengyu case in onClick).
        mTvOtcPerYuedengyu.setOnClickListener(this);

        mTvOtcPerDaifukuanNum = findViewById(R.id.tv_otc_per_daifukuan_num);
        mTvOtcPerShensuzhongNum = findViewById(R.id.tv_otc_per_shensuzhong_num);
    }

    /**
     * Fetches the OTC profile with the stored token and language, then fills the balance,
     * converted price, frozen amount, payment and nickname hints, and order badges on the handler
     * thread.
     */
    private void Getotcuserinfo() {
        MovieUtils.Getotcuserinfo(
                SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                new BaseCallBack<GetotcuserinfoBean>(GetotcuserinfoBean.class, mContext) {
                    @Override
                    public void onResponse(final GetotcuserinfoBean response, int i) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any status other than 200 leaves every view and field as it was.
                                // Network errors do the same because myError is empty.
                                if (response.getStatus_code() == 200) {
                                    // Keeps unit in step with the server so the pricing dialog
                                    // preselects the unit the server is actually using.
                                    unit = response.getData().getCharge_unit();
                                    keyong = DataTool.getdouble4(response.getData().getAsset().getAvailable_coin());
                                    mTvOtcPerJine.setText(keyong + " ");
                                    // Only "cny" uses the getdouble2 formatter. Every other unit
                                    // uses getdouble4. The unit is uppercased for display, so
                                    // "usd" shows as "≈<price> USD".
                                    if (response.getData().getCharge_unit().equals("cny")) {
                                        mTvOtcPerYuedengyu.setText("≈" + DataTool.getdouble2(response.getData().getAsset().getAvailable_price()) + " " + response.getData().getCharge_unit().toUpperCase());
                                    } else {
                                        mTvOtcPerYuedengyu.setText("≈" + DataTool.getdouble4(response.getData().getAsset().getAvailable_price()) + " " + response.getData().getCharge_unit().toUpperCase());
                                    }

                                    // Frozen amount is the dongjiejine label followed by the
                                    // formatted coin amount and a fixed " D" suffix.
                                    mTvOtcPerDongjie.setText(getResources().getString(R.string.dongjiejine) + DataTool.getdouble4(response.getData().getAsset().getFreeze_coin()) + " D");
                                    // When payments are not set up, the daiwanshan string is shown
                                    // beside the payment-method row. When they are, the hint is
                                    // cleared to empty.
                                    if (response.getData().isPayments()) {
                                        mTvOtcPerDaiwanshan.setText("");
                                    } else {
                                        mTvOtcPerDaiwanshan.setText(getResources().getString(R.string.daiwanshan));
                                    }
                                    // A blank nickname stores "" in Nicheng but shows the
                                    // daiwanshan placeholder, so the screen text and the value
                                    // passed to the editor differ.
                                    if (DataTool.isNullString(response.getData().getNickname())) {
                                        Nicheng = "";
                                        mTvOtcPerNicheng.setText(getResources().getString(R.string.daiwanshan));
                                    } else {
                                        Nicheng = response.getData().getNickname();
                                        mTvOtcPerNicheng.setText(response.getData().getNickname());
                                    }

                                    // A count of zero hides its badge; any other count shows it as
                                    // text. For example, an unreleased count of 3 makes the badge
                                    // visible with "3". The same rule applies to the appealing and
                                    // unpaid counts below.
                                    if (response.getData().getOrders().getUnreleased_count() == 0) {
                                        mTvOtcPerDaifangxingNum.setVisibility(View.GONE);
                                    } else {
                                        mTvOtcPerDaifangxingNum.setVisibility(View.VISIBLE);
                                        mTvOtcPerDaifangxingNum.setText(response.getData().getOrders().getUnreleased_count() + "");
                                    }
                                    if (response.getData().getOrders().getAppealing_count() == 0) {
                                        mTvOtcPerShensuzhongNum.setVisibility(View.GONE);
                                    } else {
                                        mTvOtcPerShensuzhongNum.setVisibility(View.VISIBLE);
                                        mTvOtcPerShensuzhongNum.setText(response.getData().getOrders().getAppealing_count() + "");
                                    }

                                    if (response.getData().getOrders().getUnpaid_count() == 0) {
                                        mTvOtcPerDaifukuanNum.setVisibility(View.GONE);
                                    } else {
                                        mTvOtcPerDaifukuanNum.setVisibility(View.VISIBLE);
                                        mTvOtcPerDaifukuanNum.setText(response.getData().getOrders().getUnpaid_count() + "");
                                    }
                                }
                            }
                        });
                    }

                    // Failures are silent, and the screen keeps whatever the last successful fetch
                    // drew.
                    @Override
                    public void myError(Call call, Exception e, int i) {

                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is built on every click and is filled only by the cases that pass extras.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.rl_otc_per_nicheng://昵称
                bundle.putString("name", Nicheng);
                ActivityTool.skipActivity(mContext, OtcPersonalcenter2Activity.class, bundle);
                break;
            case R.id.rl_otc_per_zhiqianbao: //转至钱包


                // Both transfer rows are gated by ispw. Without a fund password they open the same
                // prompt dialog instead of the transfer screen.
                if (ispw) {
                    bundle.putInt("type", 1);
                    // Type 1 carries the available balance text, which is null if no profile fetch
                    // has succeeded yet. Type 2 below passes no balance.
                    bundle.putString("keyong", keyong);
                    ActivityTool.skipActivity(mContext, OtcTransferActivity.class, bundle);
                } else {

                    getdialogmm();
                }

                break;
            case R.id.rl_otc_per_zhizhanghu://转至账户

                if (ispw) {

                    bundle.putInt("type", 2);
                    ActivityTool.skipActivity(mContext, OtcTransferActivity.class, bundle);
                } else {

                    getdialogmm();
                }


                break;

            case R.id.tv_otc_per_yuedengyu://计价方式
                getDialog();
                break;
            // The six order-status entries open the same order center. sk_type runs from 0 to 5 in
            // the order the cases appear here, telling that screen which status to start on.
            case R.id.tv_otc_per_all:
                bundle.putInt("sk_type", 0);
                ActivityTool.skipActivity(mContext, OtcOrdercenterActivity.class, bundle);
                break;
            case R.id.tv_otc_per_daifukuan:
                bundle.putInt("sk_type", 1);
                ActivityTool.skipActivity(mContext, OtcOrdercenterActivity.class, bundle);
                break;
            case R.id.tv_otc_per_daifangxing:
                bundle.putInt("sk_type", 2);
                ActivityTool.skipActivity(mContext, OtcOrdercenterActivity.class, bundle);
                break;
            case R.id.tv_otc_per_yiwancheng:
                bundle.putInt("sk_type", 3);
                ActivityTool.skipActivity(mContext, OtcOrdercenterActivity.class, bundle);
                break;
            case R.id.tv_otc_per_yiquxiao:
                bundle.putInt("sk_type", 4);
                ActivityTool.skipActivity(mContext, OtcOrdercenterActivity.class, bundle);
                break;
            case R.id.tv_otc_per_shensuzhong:
                bundle.putInt("sk_type", 5);
                ActivityTool.skipActivity(mContext, OtcOrdercenterActivity.class, bundle);
                break;

            // These two rows open their screens with no extras.
            case R.id.tv_otc_per_shoukuanfangshi:
                ActivityTool.skipActivity(mContext, OtcPaymentmethodActivity.class);
                break;
            case R.id.tv_otc_per_fabujilu:
                ActivityTool.skipActivity(mContext, OtcReleaserecordActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a new, unstored centered dialog on each call. The right button leads to fund-password
     * setup and the left one only closes the dialog.
     */
    private void getdialogmm() {
        final BaseDialog mBaseDialog = new BaseDialog(mContext, 0.0f, Gravity.CENTER);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null, false);
        TextView tv_tv_dialog_title = view.findViewById(R.id.tv_tv_dialog_title);
        TextView tv_tv_dialog_con = view.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_dialog_left = view.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_riht = view.findViewById(R.id.tv_dialog_riht);
        tv_tv_dialog_title.setText(getResources().getString(R.string.zijinmima));
        tv_tv_dialog_con.setText(getResources().getString(R.string.nhwszzjmm));

        tv_dialog_left.setText(getResources().getString(R.string.zanbuxuyao));
        tv_dialog_riht.setText(getResources().getString(R.string.qushezhi));

        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                Bundle bundle = new Bundle();
                // Passes ispw as it stands at click time. It was false when the dialog opened,
                // because this method is reached only from the else branches of the transfer
                // cases.
                bundle.putBoolean("pw", ispw);
                bundle.putString("xgwc", "");
                ActivityTool.skipActivity(mContext, SgltFundpasswordActivity.class, bundle);

            }
        });
        tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();

            }
        });
        mBaseDialog.setContentView(view);
        mBaseDialog.show();
    }

    /**
     * Bottom-anchored, full-width dialog for picking the pricing unit. It is built fresh each
     * time, with the current unit field preselected.
     */
    private void getDialog() {
        BaseDialog mBaseDialog = new BaseDialog(mContext, 0.0f, Gravity.BOTTOM);
        mBaseDialog.setFullScreenWidth();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_jijiafangshi, null, false);
        ImageView img_back = view.findViewById(R.id.img_back);
        final ImageView tv_dlg_sglt_jjfs_usd = view.findViewById(R.id.tv_dlg_sglt_jjfs_usd);
        final ImageView tv_dlg_sglt_jjfs_cny = view.findViewById(R.id.tv_dlg_sglt_jjfs_cny);
        final ImageView tv_dlg_sglt_jjfs_jpy = view.findViewById(R.id.tv_dlg_sglt_jjfs_jpy);
        TextView tv_dlg_sglt_jjfs_qr = view.findViewById(R.id.tv_dlg_sglt_jjfs_qr);
        // The preselection follows unit. A value other than the three known codes leaves all three
        // images as the layout defines them.
        if (unit.equals("cny")) {
            tv_dlg_sglt_jjfs_usd.setImageResource(R.drawable.img_sglt_selectedud);
            tv_dlg_sglt_jjfs_cny.setImageResource(R.drawable.img_sglt_selected);
            tv_dlg_sglt_jjfs_jpy.setImageResource(R.drawable.img_sglt_selectedud);
        } else if (unit.equals("usd")) {
            tv_dlg_sglt_jjfs_usd.setImageResource(R.drawable.img_sglt_selected);
            tv_dlg_sglt_jjfs_cny.setImageResource(R.drawable.img_sglt_selectedud);
            tv_dlg_sglt_jjfs_jpy.setImageResource(R.drawable.img_sglt_selectedud);
        } else if (unit.equals("jpy")) {
            tv_dlg_sglt_jjfs_usd.setImageResource(R.drawable.img_sglt_selectedud);
            tv_dlg_sglt_jjfs_cny.setImageResource(R.drawable.img_sglt_selectedud);
            tv_dlg_sglt_jjfs_jpy.setImageResource(R.drawable.img_sglt_selected);
        }
        // Closing with the back icon posts nothing, but any unit already tapped stays in the field
        // until the next profile fetch overwrites it.
        img_back.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
            }
        });
        tv_dlg_sglt_jjfs_usd.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                // Each option writes unit immediately and swaps the images so exactly one shows
                // the selected drawable. Nothing is sent until the confirm button is pressed.
                unit = "usd";
                tv_dlg_sglt_jjfs_usd.setImageResource(R.drawable.img_sglt_selected);
                tv_dlg_sglt_jjfs_cny.setImageResource(R.drawable.img_sglt_selectedud);
                tv_dlg_sglt_jjfs_jpy.setImageResource(R.drawable.img_sglt_selectedud);
            }
        });
        tv_dlg_sglt_jjfs_cny.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                unit = "cny";
                tv_dlg_sglt_jjfs_usd.setImageResource(R.drawable.img_sglt_selectedud);
                tv_dlg_sglt_jjfs_cny.setImageResource(R.drawable.img_sglt_selected);
                tv_dlg_sglt_jjfs_jpy.setImageResource(R.drawable.img_sglt_selectedud);
            }
        });
        tv_dlg_sglt_jjfs_jpy.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {

                unit = "jpy";
                tv_dlg_sglt_jjfs_usd.setImageResource(R.drawable.img_sglt_selectedud);
                tv_dlg_sglt_jjfs_cny.setImageResource(R.drawable.img_sglt_selectedud);
                tv_dlg_sglt_jjfs_jpy.setImageResource(R.drawable.img_sglt_selected);
            }
        });
        tv_dlg_sglt_jjfs_qr.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                // Confirm closes the dialog and posts the unit now held in the field.
                mBaseDialog.dismiss();
                Postotcusercharge();
            }
        });
        mBaseDialog.setContentView(view);
        mBaseDialog.show();
    }

    /**
     * Sends the chosen unit to the server. On status 200 it fetches the profile again, so the
     * converted price is redrawn in the new unit; for example, choosing "jpy" then shows "≈<price>
     * JPY" formatted with getdouble4.
     */
    private void Postotcusercharge() {

        MovieUtils.Postotcusercharge(
                SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                unit, "",

                new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(final SgltBean response, int i) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Non-200 responses and network errors leave the screen showing
                                // the previous unit's price.
                                if (response.getStatus_code() == 200) {

                                    Getotcuserinfo();
                                }

                            }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int i) {

                    }
                }
        );
    }

    /**
     * Fetches the general user profile only to learn whether an asset password is set, and stores
     * the answer in ispw.
     */
    private void Getuserinfo() {
        MovieUtils.Getuserinfo(
                SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                new BaseCallBack<GetuserinfoBean>(GetuserinfoBean.class, mContext) {
                    @Override
                    public void onResponse(final GetuserinfoBean response, int i) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // On a non-200 status ispw keeps its previous value, so a failed
                                // refresh never clears a flag that was already true.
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
                    public void myError(Call call, Exception e, int i) {

                    }
                }
        );
    }

    /**
     * Both fetches run on every resume, so coming back from nickname, password or transfer screens
     * redraws the data. The two responses may arrive in either order, since each updates separate
     * state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Getotcuserinfo();
        Getuserinfo();
    }

    /**
     * Called by the polling runnable every 30 seconds. When isForeground returns false no request
     * is made, but the runnable still schedules the next poll.
     */
    private void Getotcuserpush() {
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(
                    SPTool.getString(mContext, "access_token"),
                    SPTool.getString(mContext, "language"),
                    new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                        @Override
                        public void onResponse(final GetotcuserpushBean response, int i) {
                            mMyHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.getStatus_code() == 200) {
                                        // An empty order in the response means nothing is pending,
                                        // and no dialog is shown.
                                        if (!DataTool.isEmpty(response.getData().getOrder())) {

                                            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null, false);
                                            TextView mTvDigOtcJytxTitle = view.findViewById(R.id.tv_dig_otc_jytx_title);
                                            TextView mTvDigOtcJytxDanjia = view.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                            TextView mTvDigOtcJytxShuliang = view.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                            TextView mTvDigOtcJytxHeji = view.findViewById(R.id.tv_dig_otc_jytx_heji);
                                            TextView tv_dialog_left = view.findViewById(R.id.tv_dialog_left);
                                            TextView tv_dialog_riht = view.findViewById(R.id.tv_dialog_riht);
                                            // Compares the stored d_uid with the order's seller id
                                            // to pick the title string and, on the right button,
                                            // which detail screen to open:
                                            // OtcPendingpayment2Activity for the seller,
                                            // OtcPendingpaymentActivity otherwise.
                                            if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {

                                                mTvDigOtcJytxTitle.setText(getResources().getString(R.string.ymjxngmdm));

                                                // Same rule as the balance: "cny" prices use
                                                // getdouble2, others getdouble4. Here the uppercased
                                                // currency is appended with no space, for example
                                                // "<price>CNY".
                                                if (response.getData().getOrder().getCurrency().equals("cny")) {
                                                    mTvDigOtcJytxDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    mTvDigOtcJytxHeji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                } else {
                                                    mTvDigOtcJytxDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    mTvDigOtcJytxHeji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                }
                                                mTvDigOtcJytxShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                                // The left button dismisses the shared dialog and
                                                // tells the server the order notice was handled,
                                                // without leaving this screen.
                                                tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify(response.getData().getOrder().getId() + "");

                                                    }
                                                });

                                                // The right button sends the same notice, then opens
                                                // the order detail with the order id as sk_id. The
                                                // notice request is not awaited before navigating.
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

                                                mTvDigOtcJytxTitle.setText(getResources().getString(R.string.ymjxncsdm));
                                                if (response.getData().getOrder().getCurrency().equals("cny")) {
                                                    mTvDigOtcJytxDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    mTvDigOtcJytxHeji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                } else {
                                                    mTvDigOtcJytxDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    mTvDigOtcJytxHeji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                }
                                                mTvDigOtcJytxShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");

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
                                            // setContentView replaces whatever an earlier push put
                                            // in the shared dialog. Making it non-cancelable
                                            // forces the user to press one of the two buttons, and
                                            // both send the notice.
                                            mBaseDialog1.setContentView(view);
                                            mBaseDialog1.setCancelable(false);
                                            // A poll response can still arrive after onDestroy has
                                            // removed the runnable, so show is skipped once the
                                            // activity is destroyed.
                                            if (!isDestroyed()) {
                                                mBaseDialog1.show();
                                            }
                                        }


                                    }
                                }
                            });
                        }

                        @Override
                        public void myError(Call call, Exception e, int i) {

                        }
                    }
            );

        }
    }


    /**
     * Tells the server that the user acted on the order notice, sending the order id as a string
     * and an empty second argument.
     */
    private void Postotcuserordersidnotify(String id) {
        MovieUtils.Postotcuserordersidnotify(
                SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                id, "",

                new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(final SgltBean response, int i) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Only failures are reported, using the server's message in a
                                // centered toast. Success gives no feedback.
                                if (response.getStatus_code() != 200) {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }

                            }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int i) {

                    }
                }
        );
    }

    /**
     * Removing the runnable stops further polls from being scheduled. The shared push dialog is
     * dismissed along with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMyHandler.removeCallbacks(mRunnable);
        mBaseDialog1.dismiss();
    }

    /**
     * Built during field initialization on the thread creating the activity. Every response
     * Runnable and the polling runnable are posted through it.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    // Polls for new OTC order notifications every 30 seconds
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            // The next poll is scheduled right after the asynchronous request starts, so the 30000
            // ms interval is counted from request start, not from the response.
            mMyHandler.postDelayed(this, 30000);
        }
    };

    /**
     * Static nested handler that reaches the activity only through a WeakReference, and checks it
     * for null before use.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcPersonalcenterActivity> mActivityWeakReference;

        MyHandler(OtcPersonalcenterActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcPersonalcenterActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }


}

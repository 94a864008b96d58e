/*
 * Shows one demand record, whose id arrives as the "sk_id" intent extra, and lets the user close
 * it. onResume reloads the record through MovieUtils.Getotcuserdemandsid and fills the status,
 * type labels and amounts, formatting money by currency. The close button opens a confirmation
 * dialog; a 200 reply to the close request finishes the activity. A self-rescheduling runnable on
 * mMyHandler polls Getotcuserpush every 30 seconds and, when an order comes back, shows it in the
 * shared non-cancelable dialog mBaseDialog1. Every network callback posts its view work through
 * mMyHandler, and onDestroy stops the polling loop and dismisses that dialog.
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
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserdemandsidBean;
import io.telletra.wallet.bean.GetotcuserpushBean;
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

public class OtcDemanddetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    /**
     * Record id read from the intent in onCreate; it is sent as a decimal string by both the
     * detail request and the close request.
     */
    private int sk_id;
    /**
     * Status label; its text and colour are chosen from the record's status code in
     * Getotcuserdemandsid.
     */
    private TextView mTvOtcDdWeiwancheng;
    private TextView mTvOtcDdLeixing;
    private TextView mTvOtcDdDanjiaTitle;
    private TextView mTvOtcDdDanjia;
    private TextView mTvOtcDdZongliangTitle;
    private TextView mTvOtcDdZongliang;
    private TextView mTvOtcDdZuidishuliangTitle;
    private TextView mTvOtcDdZuidishuliang;
    private TextView mTvOtcDdJiaoyishuliangTitle;
    private TextView mTvOtcDdJiaoyishuliang;
    private TextView mTvOtcDdFangxingshuliangTitle;
    private TextView mTvOtcDdFangxingshuliang;
    private TextView mTvOtcDdShenyushuliangTitle;
    private TextView mTvOtcDdShenyushuliang;
    private TextView mTvOtcDdTime;
    /**
     * Close button; hidden when the record's status is 2, otherwise made visible after each
     * successful detail load.
     */
    private TextView mTvOtcDdGuanbi;
    /**
     * Single dialog shared by every poll tick: each order found replaces its content and shows it
     * again, so at most one of these order dialogs is on screen. It is created in onCreate and
     * dismissed in onDestroy without a null check, so it must be created before anything can reach
     * onDestroy.
     */
    private BaseDialog mBaseDialog1;

    /**
     * Created as a field initializer, so the no-argument Handler constructor binds it to the
     * thread that builds the activity, the main thread. Posting through it is how network
     * callbacks get their view updates onto that thread.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Polling loop: each run issues one push check and then posts itself again 30 * 1000 = 30000
     * ms later. The loop ends only when onDestroy removes it; while the screen is in the
     * background the ticks keep coming but Getotcuserpush sends nothing.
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
        setContentView(R.layout.activity_otc_demanddetails);
        // Without the extra, sk_id falls back to 0, and the requests then send "0" as the id.
        sk_id = getIntent().getIntExtra("sk_id", 0);
        // Views must be bound before the first post below, because the polled callbacks write into
        // them.
        initView();
        // The dialog is built before polling starts so the first push response already has a
        // dialog to fill.
        mBaseDialog1 = new BaseDialog(mContext, 0.0f, Gravity.CENTER);
        // post rather than postDelayed, so the first push check happens as soon as the main thread
        // is free instead of after 30 seconds.
        mMyHandler.post(mRunnable);
    }

    /**
     * Binds every view used by the detail response; only the back arrow and the close button get
     * click handling, both routed to onClick.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcDdWeiwancheng = findViewById(R.id.tv_otc_dd_weiwancheng);
        mTvOtcDdLeixing = findViewById(R.id.tv_otc_dd_leixing);
        mTvOtcDdDanjiaTitle = findViewById(R.id.tv_otc_dd_danjia_title);
        mTvOtcDdDanjia = findViewById(R.id.tv_otc_dd_danjia);
        mTvOtcDdZongliangTitle = findViewById(R.id.tv_otc_dd_zongliang_title);
        mTvOtcDdZongliang = findViewById(R.id.tv_otc_dd_zongliang);
        mTvOtcDdZuidishuliangTitle = findViewById(R.id.tv_otc_dd_zuidishuliang_title);
        mTvOtcDdZuidishuliang = findViewById(R.id.tv_otc_dd_zuidishuliang);
        mTvOtcDdJiaoyishuliangTitle = findViewById(R.id.tv_otc_dd_jiaoyishuliang_title);
        mTvOtcDdJiaoyishuliang = findViewById(R.id.tv_otc_dd_jiaoyishuliang);
        mTvOtcDdFangxingshuliangTitle = findViewById(R.id.tv_otc_dd_fangxingshuliang_title);
        mTvOtcDdFangxingshuliang = findViewById(R.id.tv_otc_dd_fangxingshuliang);
        mTvOtcDdShenyushuliangTitle = findViewById(R.id.tv_otc_dd_shenyushuliang_title);
        mTvOtcDdShenyushuliang = findViewById(R.id.tv_otc_dd_shenyushuliang);
        mTvOtcDdTime = findViewById(R.id.tv_otc_dd_time);
        mTvOtcDdGuanbi = findViewById(R.id.tv_otc_dd_guanbi);
        mTvOtcDdGuanbi.setOnClickListener(this);
    }

    /**
     * 订单详情
     */
    private void Getotcuserdemandsid() {
        // Sends the access token and language stored through SPTool, the record id as text and an
        // empty fourth argument. Called from onResume, so the screen is refreshed each time it
        // returns to the front.
        MovieUtils.Getotcuserdemandsid(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                sk_id + "", "", new BaseCallBack<GetotcuserdemandsidBean>(GetotcuserdemandsidBean.class, mContext) {
            @Override
            public void onResponse(GetotcuserdemandsidBean response, int id) {
                // The callback posts its work to mMyHandler so every setText and setVisibility
                // call runs on the main thread.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than 200 only shows the server message as a toast and
                        // leaves every view as it was.
                        if (response.getStatus_code() == 200) {
                            // Shown first for every success, then hidden again only in the status
                            // 2 branch below.
                            mTvOtcDdGuanbi.setVisibility(View.VISIBLE);
                            // Status codes 0, 2, 1 and 3 each pick a string resource and colour;
                            // any other code leaves the label's previous text and colour
                            // untouched.
                            if (response.getData().getStatus() == 0) {
                                mTvOtcDdWeiwancheng.setText(getResources().getString(R.string.weiwancheng));
                                mTvOtcDdWeiwancheng.setTextColor(Color.parseColor("#E9AB40"));
                            } else if (response.getData().getStatus() == 2) {
                                mTvOtcDdWeiwancheng.setText(getResources().getString(R.string.yiguanbi));
                                mTvOtcDdWeiwancheng.setTextColor(Color.parseColor("#1A233C"));
                                mTvOtcDdGuanbi.setVisibility(View.GONE);
                            } else if (response.getData().getStatus() == 1) {
                                mTvOtcDdWeiwancheng.setText(getResources().getString(R.string.yiwancheng));
                                mTvOtcDdWeiwancheng.setTextColor(Color.parseColor("#15991E"));
                            } else if (response.getData().getStatus() == 3) {
                                mTvOtcDdWeiwancheng.setText(getResources().getString(R.string.yisuoding));
                                mTvOtcDdWeiwancheng.setTextColor(Color.parseColor("#E75E58"));
                            }

                            // Type 2 selects the chushou title strings and type 1 the goumai ones;
                            // any other type keeps the previous titles.
                            if (response.getData().getType() == 2) {
                                mTvOtcDdLeixing.setText(getResources().getString(R.string.chushou));
                                mTvOtcDdDanjiaTitle.setText(getResources().getString(R.string.chushoudanjia_));
                                mTvOtcDdZongliangTitle.setText(getResources().getString(R.string.chushouzongliang_));
                                mTvOtcDdZuidishuliangTitle.setText(getResources().getString(R.string.zuidichushoujine));
                            } else if (response.getData().getType() == 1) {
                                mTvOtcDdLeixing.setText(getResources().getString(R.string.goumai));
                                mTvOtcDdDanjiaTitle.setText(getResources().getString(R.string.goumaidanjia));
                                mTvOtcDdZongliangTitle.setText(getResources().getString(R.string.goumaizonge));
                                mTvOtcDdZuidishuliangTitle.setText(getResources().getString(R.string.zuidigoumaijine));
                            }
                            // Concatenating with "" turns whatever getCreated_at returns into text
                            // without formatting it.
                            mTvOtcDdTime.setText(response.getData().getCreated_at() + "");
                            // Currency "cny" is formatted with DataTool.getdouble2 and every other
                            // currency with DataTool.getdouble4. The upper-cased code follows with
                            // no space; for example, currency "usdt" gives the getdouble4 result
                            // followed by "USDT".
                            if (response.getData().getCurrency().equals("cny")) {
                                mTvOtcDdDanjia.setText(DataTool.getdouble2(response.getData().getUnit_price())
                                        + response.getData().getCurrency().toUpperCase());
                            } else {
                                mTvOtcDdDanjia.setText(DataTool.getdouble4(response.getData().getUnit_price())
                                        + response.getData().getCurrency().toUpperCase());
                            }

                            // Both type branches set the same three titles and fill the same
                            // fields. Max and min money take the currency-dependent formatter plus
                            // a space and the upper-cased code, while coin amounts always use
                            // getdouble4 with a "D" suffix.
                            if (response.getData().getType() == 1) {
                                mTvOtcDdJiaoyishuliangTitle.setText(getResources().getString(R.string.jiaoyishuliang));
                                mTvOtcDdFangxingshuliangTitle.setText(getResources().getString(R.string.yifangxingshuliang));
                                mTvOtcDdShenyushuliangTitle.setText(getResources().getString(R.string.shenyushuliang));
                                if (response.getData().getCurrency().equals("cny")) {
                                    mTvOtcDdZongliang.setText(DataTool.getdouble2(response.getData().getMax_money())
                                            + " " + response.getData().getCurrency().toUpperCase());
                                    mTvOtcDdZuidishuliang.setText(DataTool.getdouble2(response.getData().getMin_money())
                                            + " " + response.getData().getCurrency().toUpperCase());
                                    // The jiaoyishuliang and fangxingshuliang views both display
                                    // getRelease_coin; the remaining amount comes from
                                    // getRemain_coin.
                                    mTvOtcDdJiaoyishuliang.setText(DataTool.getdouble4(response.getData().getRelease_coin()) + "D");
                                    mTvOtcDdFangxingshuliang.setText(DataTool.getdouble4(response.getData().getRelease_coin()) + "D");
                                    mTvOtcDdShenyushuliang.setText(DataTool.getdouble4(response.getData().getRemain_coin()) + "D");
                                } else {
                                    mTvOtcDdZongliang.setText(DataTool.getdouble4(response.getData().getMax_money())
                                            + " " + response.getData().getCurrency().toUpperCase());
                                    mTvOtcDdZuidishuliang.setText(DataTool.getdouble4(response.getData().getMin_money())
                                            + " " + response.getData().getCurrency().toUpperCase());
                                    mTvOtcDdJiaoyishuliang.setText(DataTool.getdouble4(response.getData().getRelease_coin()) + "D");
                                    mTvOtcDdFangxingshuliang.setText(DataTool.getdouble4(response.getData().getRelease_coin()) + "D");
                                    mTvOtcDdShenyushuliang.setText(DataTool.getdouble4(response.getData().getRemain_coin()) + "D");
                                }
                            } else if (response.getData().getType() == 2) {
                                mTvOtcDdJiaoyishuliangTitle.setText(getResources().getString(R.string.jiaoyishuliang));
                                mTvOtcDdFangxingshuliangTitle.setText(getResources().getString(R.string.yifangxingshuliang));
                                mTvOtcDdShenyushuliangTitle.setText(getResources().getString(R.string.shenyushuliang));
                                if (response.getData().getCurrency().equals("cny")) {
                                    mTvOtcDdZongliang.setText(DataTool.getdouble2(response.getData().getMax_money())
                                            + " " + response.getData().getCurrency().toUpperCase());
                                    mTvOtcDdZuidishuliang.setText(DataTool.getdouble2(response.getData().getMin_money())
                                            + " " + response.getData().getCurrency().toUpperCase());
                                    mTvOtcDdJiaoyishuliang.setText(DataTool.getdouble4(response.getData().getRelease_coin()) + "D");
                                    mTvOtcDdFangxingshuliang.setText(DataTool.getdouble4(response.getData().getRelease_coin()) + "D");
                                    mTvOtcDdShenyushuliang.setText(DataTool.getdouble4(response.getData().getRemain_coin()) + "D");
                                } else {
                                    mTvOtcDdZongliang.setText(DataTool.getdouble4(response.getData().getMax_money())
                                            + " " + response.getData().getCurrency().toUpperCase());
                                    mTvOtcDdZuidishuliang.setText(DataTool.getdouble4(response.getData().getMin_money())
                                            + " " + response.getData().getCurrency().toUpperCase());
                                    mTvOtcDdJiaoyishuliang.setText(DataTool.getdouble4(response.getData().getRelease_coin()) + "D");
                                    mTvOtcDdFangxingshuliang.setText(DataTool.getdouble4(response.getData().getRelease_coin()) + "D");
                                    mTvOtcDdShenyushuliang.setText(DataTool.getdouble4(response.getData().getRemain_coin()) + "D");
                                }

                            }
                        } else {
                            // Shows the server's message for a non-200 status.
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
    public void onClick(View v) {
        // The back arrow finishes this screen through ActivityTool; the close button only opens a
        // confirmation, so nothing is closed without a second tap.
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_otc_dd_guanbi:
                getdialog();
                break;
        }
    }

    /**
     * Builds a new confirmation dialog on every tap, separate from mBaseDialog1 and made with the
     * same constructor arguments. The right button dismisses it and sends the close request; the
     * left button only dismisses it.
     */
    private void getdialog() {
        BaseDialog mBaseDialog = new BaseDialog(mContext, 0.0f, Gravity.CENTER);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView mTvDialogCon = (TextView) inflate.findViewById(R.id.tv_tv_dialog_con);
        TextView mTvDialogLeft = (TextView) inflate.findViewById(R.id.tv_dialog_left);
        TextView mTvDialogRiht = (TextView) inflate.findViewById(R.id.tv_dialog_riht);
        mTvDialogCon.setText(getResources().getString(R.string.gxqgbh));
        mTvDialogLeft.setText(getResources().getString(R.string.zaixiangxiang));
        mTvDialogRiht.setText(getResources().getString(R.string.guanbi));
        mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                // The dialog is dismissed before the request goes out; whether the screen then
                // finishes depends on the reply in Getotcuserdemandsidclose.
                Getotcuserdemandsidclose();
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
     * 需求订单关闭
     */
    private void Getotcuserdemandsidclose() {
        // Uses the same arguments as the detail request. Only the status code and message of the
        // reply are read: 200 finishes the activity, anything else shows the message and the
        // screen stays open.
        MovieUtils.Getotcuserdemandsidclose(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                sk_id + "", "", new BaseCallBack<GetotcuserdemandsidBean>(GetotcuserdemandsidBean.class, mContext) {
            @Override
            public void onResponse(GetotcuserdemandsidBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, so changes made on other screens, such as
        // after a payment screen, appear here.
        Getotcuserdemandsid();
    }

    /**
     * 检测交易
     */
    private void Getotcuserpush() {
        // isForeground gates the request, so background ticks do nothing while the runnable keeps
        // rescheduling itself.
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"),
                    SPTool.getString(mContext, "language"),
                    new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                @Override
                public void onResponse(GetotcuserpushBean response, int id) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getStatus_code() == 200) {
                                // A 200 reply with an empty order builds no dialog; only a
                                // non-empty order leads to the prompt.
                                if (!DataTool.isEmpty(response.getData().getOrder())) {
                                    // A fresh view is inflated on each hit and later set into
                                    // mBaseDialog1, replacing whatever order it showed before.
                                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                    TextView mTvOtcDigJytxTitle = (TextView) inflate.findViewById(R.id.tv_dig_otc_jytx_title);
                                    TextView mTvOtcDigJytxDanjia = (TextView) inflate.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                    TextView mTvOtcDigJytxShuliang = (TextView) inflate.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                    TextView mTvOtcDigJytxHeji = (TextView) inflate.findViewById(R.id.tv_dig_otc_jytx_heji);
                                    TextView mTvDialogLeft = (TextView) inflate.findViewById(R.id.tv_dialog_left);
                                    TextView mTvDialogRiht = (TextView) inflate.findViewById(R.id.tv_dialog_riht);
                                    // The stored "d_uid" is compared with the order's seller id. A
                                    // match picks the ymjxngmdm title and sends the right button
                                    // to OtcPendingpayment2Activity; otherwise the title is
                                    // ymjxncsdm and the target is OtcPendingpaymentActivity.
                                    if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                        mTvOtcDigJytxTitle.setText(getResources().getString(R.string.ymjxngmdm));
                                        // Same currency rule as the detail screen: "cny" uses
                                        // getdouble2 for unit and total price, any other currency
                                        // getdouble4. The total is prefixed with the heji_ string.
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            mTvOtcDigJytxDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvOtcDigJytxHeji.setText(getResources().getString(R.string.heji_)
                                                    + DataTool.getdouble2(response.getData().getOrder().getTotal_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            mTvOtcDigJytxDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvOtcDigJytxHeji.setText(getResources().getString(R.string.heji_)
                                                    + DataTool.getdouble4(response.getData().getOrder().getTotal_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                        }

                                        // The coin amount always uses getdouble4, followed by " D"
                                        // with a space, unlike the "D" suffix on the detail
                                        // fields.
                                        mTvOtcDigJytxShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");

                                        // Both buttons dismiss the shared dialog and send the
                                        // notify request for this order's id; the right button
                                        // also opens the next screen.
                                        mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                // The null check guards the shared field read inside
                                                // a click that can come long after the dialog was
                                                // built.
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
                                                Bundle bundle = new Bundle();
                                                // The order id is passed under the key "sk_id", the
                                                // same key this activity reads its own record id
                                                // from.
                                                bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpayment2Activity.class, bundle);
                                            }
                                        });
                                    } else {
                                        mTvOtcDigJytxTitle.setText(getResources().getString(R.string.ymjxncsdm));
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            mTvOtcDigJytxDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvOtcDigJytxHeji.setText(getResources().getString(R.string.heji_)
                                                    + DataTool.getdouble2(response.getData().getOrder().getTotal_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            mTvOtcDigJytxDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvOtcDigJytxHeji.setText(getResources().getString(R.string.heji_)
                                                    + DataTool.getdouble4(response.getData().getOrder().getTotal_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        mTvOtcDigJytxShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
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
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpaymentActivity.class, bundle);
                                            }
                                        });
                                    }

                                    // setCancelable(false) stops the back key and outside touches
                                    // from dismissing the dialog, so only its two buttons close
                                    // it, and each button sends the notify request.
                                    mBaseDialog1.setContentView(inflate);
                                    mBaseDialog1.setCancelable(false);
                                    // The reply can arrive after the activity is destroyed, and
                                    // showing a dialog on a destroyed activity fails, so show is
                                    // skipped in that case.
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
     * 订单提醒
     */
    private void Postotcuserordersidnotify(String id) {
        // Sends the order id with the token and language. A 200 reply is silent; any other status
        // shows the server message as a toast.
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"), id,
                "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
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
        // Stops the 30-second loop; otherwise mMyHandler would keep running Getotcuserpush after
        // the screen is gone. Only mRunnable is removed here.
        mMyHandler.removeCallbacks(mRunnable);
        // Dismisses the shared order dialog so no window stays attached to the destroyed activity.
        mBaseDialog1.dismiss();
    }


    /**
     * A static nested class holds the activity only through a WeakReference, so the handler object
     * itself does not keep a finished activity reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcDemanddetailsActivity> mActivityWeakReference;

        MyHandler(OtcDemanddetailsActivity activity) {
            mActivityWeakReference = new WeakReference<OtcDemanddetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been collected, and then the message is
            // ignored.
            final OtcDemanddetailsActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }

}

/*
 * Runs a screen where four text fields, optionally prefilled from intent extras, are sent as a
 * payment entry of type "bankcard" once a six-character masked code is entered in a bottom dialog;
 * a prefilled entry can also be deleted. Four flags, one per field, are kept current by text
 * watchers and combined into isclick, which gates the done button and the code dialog. Submit and
 * delete both go through MovieUtils with the stored access token and language, and a 200 status
 * shows a toast and closes the screen. Alongside, a runnable posted from onCreate polls every 30
 * seconds through the handler and, when an order comes back, shows a non-cancelable dialog whose
 * buttons notify the server and can open a pending-payment screen. onDestroy stops this loop and
 * dismisses that dialog.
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
 * Handles its own clicks for the back, delete and done views through onClick, each registered in
 * initView.
 */
public class OtcAddbankcardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvOtcAdcTitle;
    private ImageView mIvOtcAdcShanchu;
    private EditText mEtOtcAdcName;
    private EditText mEtOtcAdcCard;
    private EditText mEtOtcAdcCardName;
    private EditText mEtOtcAdcCardKaihu;
    private TextView mTvOtcAdcWancheng;
    /**
     * Prefill values from the intent: bankname fills mEtOtcAdcCardName, b_name fills
     * mEtOtcAdcName, b_code fills mEtOtcAdcCard and b_khh fills mEtOtcAdcCardKaihu; a non-empty
     * b_name is also what lets onClick run the delete request.
     */
    private String bankname;
    private String b_name;
    private String b_code;
    private String b_khh;
    /**
     * Set only by the code dialog's watcher, and true only once exactly six characters are
     * entered; the confirm button submits only while it is true.
     */
    Boolean isclick_mm =false;
    /**
     * Single centered dialog reused by every poll that finds an order: each hit replaces its
     * content view before showing it, and onDestroy dismisses it.
     */
    private BaseDialog mBaseDialog1;

    /**
     * Each flag is true while its field is non-empty: isbankname for mEtOtcAdcCardName, isname for
     * mEtOtcAdcName, iscode for mEtOtcAdcCard and iskhh for mEtOtcAdcCardKaihu. They start false
     * and are set either by the prefill in initView or by the watchers.
     */
    private Boolean isbankname = false;
    private Boolean isname = false;
    private Boolean iscode = false;
    private Boolean iskhh = false;

    /**
     * True only when all four flags were true at the last update; onClick opens the code dialog
     * only then.
     */
    private Boolean isclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_addbankcard);

        // getStringExtra yields null for any missing extra, so each of these may be null or empty,
        // and initView tests every one with DataTool.isNullString before use.
        bankname = getIntent().getStringExtra("bankname");
        b_name = getIntent().getStringExtra("b_name");
        b_code = getIntent().getStringExtra("b_code");
        b_khh = getIntent().getStringExtra("b_khh");

        initView();
        // Built before polling starts, because Getotcuserpush sets content on this dialog and
        // shows it without a null check.
        mBaseDialog1 = new BaseDialog(mContext, 0f, Gravity.CENTER);

        // post queues the first poll to run after onCreate returns; from then on the runnable
        // reschedules itself.
        mMyHandler.post(mRunnable);

    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcAdcTitle = (TextView) findViewById(R.id.tv_otc_adc_title);
        mIvOtcAdcShanchu = (ImageView) findViewById(R.id.iv_otc_adc_shanchu);
        mIvOtcAdcShanchu.setOnClickListener(this);
        mEtOtcAdcName = (EditText) findViewById(R.id.et_otc_adc_name);
        mEtOtcAdcCard = (EditText) findViewById(R.id.et_otc_adc_card);
        mEtOtcAdcCardName = (EditText) findViewById(R.id.et_otc_adc_card_name);
        mEtOtcAdcCardKaihu = (EditText) findViewById(R.id.et_otc_adc_card_kaihu);
        mTvOtcAdcWancheng = (TextView) findViewById(R.id.tv_otc_adc_wancheng);
        mTvOtcAdcWancheng.setOnClickListener(this);

        // A bankname extra marks the form as submittable only when the other three extras are
        // non-empty as well.
        if (!DataTool.isNullString(bankname)) {
            mEtOtcAdcCardName.setText(bankname);
            isbankname = true;
            isclick = !DataTool.isNullString(b_name) && !DataTool.isNullString(b_code) && !DataTool.isNullString(b_khh);
            if (isclick) {
                mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
            }
        }
        // The watchers are attached only after this prefill, so these setText calls never run
        // them; their flags are set by hand, so one field of a card can be edited alone.
        if (!DataTool.isNullString(b_name)) {
            mEtOtcAdcName.setText(b_name);
            isname = true;
        }
        if (!DataTool.isNullString(b_code)) {
            mEtOtcAdcCard.setText(b_code);
            iscode = true;
        }
        if (!DataTool.isNullString(b_khh)) {
            mEtOtcAdcCardKaihu.setText(b_khh);
            iskhh = true;
        }

        // Each of the four watchers has the same shape: set its own flag from the field length,
        // then recompute isclick from the other three flags and swap the done button between the
        // two backgrounds. Example: with all four filled, clearing the card field sets iscode and
        // isclick false and applies bg_style_70_3; typing one character again sets iscode true
        // and, since the other three flags are still true, isclick true with bg_style_eddtoe8b_3.
        mEtOtcAdcCardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Only emptiness is tested, so a field holding just spaces counts as filled.
                if (edit.length() > 0) {
                    isbankname = true;
                    if (isname && iscode && iskhh) {
                        isclick = true;
                        mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    isbankname = false;
                    isclick = false;
                    mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        // Same rule for the name field, which needs isbankname, iscode and iskhh for the button to
        // turn on.
        mEtOtcAdcName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                if (edit.length() > 0) {
                    isname = true;
                    if (isbankname && iscode && iskhh) {
                        isclick = true;
                        mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    isname = false;
                    isclick = false;
                    mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        // Same rule for the card field, which needs isname, isbankname and iskhh.
        mEtOtcAdcCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                if (edit.length() > 0) {
                    iscode = true;
                    if (isname && isbankname && iskhh) {
                        isclick = true;
                        mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    iscode = false;
                    isclick = false;
                    mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        // Same rule for the mEtOtcAdcCardKaihu field, which needs isname, iscode and isbankname.
        mEtOtcAdcCardKaihu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                if (edit.length() > 0) {
                    iskhh = true;
                    if (isname && iscode && isbankname) {
                        isclick = true;
                        mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    iskhh = false;
                    isclick = false;
                    mTvOtcAdcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the three views given this listener in initView reach here.
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.iv_otc_adc_shanchu:
                // b_name is non-empty only when the screen was opened with that extra, so delete
                // runs only for a prefilled entry; otherwise the mytcbnsc toast is shown and
                // nothing is sent.
                if (!DataTool.isNullString(b_name)) {
                    Postotcuserpaymentsdelete();
                } else {
                    BaseToast.showToastCENTER(getResources().getString(R.string.mytcbnsc));
                }
                break;
            case R.id.tv_otc_adc_wancheng:
                // The done view stays clickable in every state; this flag is what makes taps do
                // nothing until all four fields hold text.
                if (isclick) {
                    getDailogmima();
                }
                break;
        }
    }

    /**
     * Builds a fresh full-width bottom dialog on every call; the typed code is not kept in any
     * field and goes only into the Postotcuserpayments call made by the confirm button.
     */
    private void getDailogmima() {
        final BaseDialog mBaseDialog_mm = new BaseDialog(mContext, 0f, Gravity.BOTTOM);
        mBaseDialog_mm.setFullScreenWidth();
        View mView_mm = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_mima, null);
        ImageView iv_dlg_back = (ImageView) mView_mm.findViewById(R.id.iv_dlg_back);
        final TextView tv_ec_1 = (TextView) mView_mm.findViewById(R.id.tv_ec_1);
        final TextView tv_ec_2 = (TextView) mView_mm.findViewById(R.id.tv_ec_2);
        final TextView tv_ec_3 = (TextView) mView_mm.findViewById(R.id.tv_ec_3);
        final TextView tv_ec_4 = (TextView) mView_mm.findViewById(R.id.tv_ec_4);
        final TextView tv_ec_5 = (TextView) mView_mm.findViewById(R.id.tv_ec_5);
        final TextView tv_ec_6 = (TextView) mView_mm.findViewById(R.id.tv_ec_6);
        final TextView iv_dlg_flop_queren = (TextView) mView_mm.findViewById(R.id.tv_dlg_pubg_qd);
        TextView tv_dlg_pubg_title = (TextView) mView_mm.findViewById(R.id.tv_dlg_pubg_title);
        final EditText et_mm = (EditText) mView_mm.findViewById(R.id.et_mm);
        // Raises the soft keyboard on the entry field whose text drives the six display boxes.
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
            public void afterTextChanged(Editable edit) {
                // Every change first turns confirm off, so only the length-6 case below turns it
                // back on. Example: typing the fifth character puts stars in boxes one to five,
                // leaves box six blank and keeps confirm off.
                isclick_mm = false;
                iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                // A length above six matches no case, so the boxes keep their previous stars while
                // confirm stays off.
                switch (edit.length()) {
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
                // Dismissing before the request closes the dialog whatever the server answers; the
                // code text is read at this moment, after all six characters have been typed.
                if (isclick_mm) {
                    mBaseDialog_mm.dismiss();
                    Postotcuserpayments(et_mm.getText().toString());
                }
            }
        });
        mBaseDialog_mm.setContentView(mView_mm);
        mBaseDialog_mm.show();
    }

    /**
     * Sends the delete request with the stored access token, language and the type "bankcard"; on
     * status 200 it toasts shanchuchenggong and closes the screen, while any other status or a
     * failure leaves the screen as it is with no message.
     */
    private void Postotcuserpaymentsdelete() {
        MovieUtils.Postotcuserpaymentsdelete(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"),
                "bankcard", "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(SgltBean bean, int id) {
                        // This runs directly in the callback, without the handler post used by the
                        // other requests in this class.
                        if (bean.getStatus_code() == 200) {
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
     * Sends the four field values as they are at call time, in the order mEtOtcAdcName,
     * mEtOtcAdcCard, mEtOtcAdcCardName, mEtOtcAdcCardKaihu, together with the entered code and the
     * same stored token and language.
     */
    private void Postotcuserpayments(String mima) {
        MovieUtils.Postotcuserpayments(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), "bankcard",
                mEtOtcAdcName.getText().toString(), "", mEtOtcAdcCard.getText().toString(),
                mEtOtcAdcCardName.getText().toString(), mEtOtcAdcCardKaihu.getText().toString(), "", mima, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(SgltBean response, int id) {
                        // The result is posted to mMyHandler so the toast and finish run on the
                        // thread the handler was built on, the UI thread that constructed the
                        // activity.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only status 200 is handled; other statuses and myError leave the
                                // form open with no message.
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
     * Fetches pending-order data only while isForeground reports the activity in front; otherwise
     * this tick sends nothing, but the runnable still schedules the next one.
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
                                // With no order in the reply nothing is shown, and the dialog
                                // keeps whatever state it had.
                                if (!DataTool.isEmpty(response.getData().getOrder())) {
                                    View mView1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                    TextView tv_dig_otc_jytx_title = (TextView) mView1.findViewById(R.id.tv_dig_otc_jytx_title);
                                    TextView tv_dig_otc_jytx_danjia = (TextView) mView1.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                    TextView tv_dig_otc_jytx_shuliang = (TextView) mView1.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                    TextView tv_dig_otc_jytx_heji = (TextView) mView1.findViewById(R.id.tv_dig_otc_jytx_heji);
                                    TextView tv_dig_otc_jytx_zfje = (TextView) mView1.findViewById(R.id.tv_dialog_left);
                                    TextView tv_dig_otc_jytx_zfym = (TextView) mView1.findViewById(R.id.tv_dialog_riht);

                                    // Comparing the stored d_uid with the order's seller id picks
                                    // the title and the screen the right button opens:
                                    // OtcPendingpayment2Activity when they match,
                                    // OtcPendingpaymentActivity otherwise.
                                    if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                        tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxngmdm));

                                        // The match is case sensitive: currency "cny" goes through
                                        // getdouble2 and is shown as "CNY", while any other value,
                                        // including "CNY", goes through getdouble4, so "usd" would
                                        // be shown as "USD".
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        // The coin amount always uses getdouble4 with the literal
                                        // suffix " D", whatever the currency.
                                        tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");

                                        // The left button only dismisses the dialog and notifies
                                        // the server about this order.
                                        tv_dig_otc_jytx_zfje.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            }
                                        });
                                        // The right button also notifies, then passes the order id
                                        // as sk_id to the next screen.
                                        tv_dig_otc_jytx_zfym.setOnClickListener(new OnRepeatClickListener() {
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
                                        // Same layout as the seller branch, differing only in the
                                        // title string and the target screen of the right button.
                                        tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxncsdm));

                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");

                                        tv_dig_otc_jytx_zfje.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            }
                                        });
                                        tv_dig_otc_jytx_zfym.setOnClickListener(new OnRepeatClickListener() {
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
                                    // setCancelable(false) leaves the two buttons as the only way
                                    // to close the dialog, and each of them dismisses it.
                                    mBaseDialog1.setContentView(mView1);
                                    mBaseDialog1.setCancelable(false);
                                    // The poll can answer after the activity is destroyed; this
                                    // check keeps the dialog from being shown in that case.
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
     * Tells the server about the given order id; only a non-200 reply has a visible effect, a
     * toast with the server's message, and failures are ignored.
     */
    private void Postotcuserordersidnotify(String id) {
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), id, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            // Inside these callbacks the name id is the callback's int parameter, which hides this
            // method's order id string.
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

    /**
     * Removing mRunnable stops the 30-second loop; without it the runnable would keep rescheduling
     * itself and polling after the screen is gone. mBaseDialog1 is dismissed because it may still
     * be showing an order alert.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMyHandler.removeCallbacks(mRunnable);
        mBaseDialog1.dismiss();
    }

    /**
     * Created during field initialization, so it binds to the looper of the thread constructing
     * the activity, which is where every runnable posted to it runs.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Static and holding the activity only through a WeakReference, so the handler object itself
     * does not keep the activity alive; the rest of the class uses it only to post runnables.
     */
    private static class MyHandler extends Handler {

        private WeakReference<OtcAddbankcardActivity> mActivityWeakReference;

        MyHandler(OtcAddbankcardActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcAddbankcardActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                int what = msg.what;
            }
        }
    }

    // Polls for pending OTC order notifications every 30 seconds
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The next run is scheduled right after the request is started rather than after it
            // returns, so ticks stay about 30000 ms apart however long replies take.
            Getotcuserpush();
            mMyHandler.postDelayed(this, 30000);
        }
    };
}

/*
 * Lets the user submit a fund password twice (entry and confirmation) and shows one of three
 * panels, chosen by how the screen was launched. onCreate reads the "pw" and "xgwc" intent extras,
 * then initView uses them to pick the visible panel; when xgwc is "1" the screen closes itself
 * after 2000 ms. Two text watchers share the ismm1, ismm2 and isclick flags, which enable and
 * restyle the confirm button. A confirm click sends both texts, and the result is handled through
 * mMyHandler: status 200 swaps mLlSgltFpWsz for mLlSgltFpYsz.
 */
package io.telletra.wallet.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * @describe 设置资金密码
 */
public class SgltFundpasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * isclick is true only while both password fields are non-empty, and onClick checks it before
     * submitting; ismm1 and ismm2 record whether the first and second field currently hold any
     * text.
     */
    private Boolean isclick = false;
    private Boolean ismm1 = false;
    private Boolean ismm2 = false;

    private ImageView mImgCpBack;
    private EditText mEtSgltFpMm;
    private EditText mEtSgltFpQrmm;
    private TextView mLlSgltFpXg;
    private LinearLayout mLlSgltFpYsz;
    private LinearLayout mLlSgltFpWsz;
    private TextView mTvSgltFpQr;
    private LinearLayout mLlSgltFpXgwc;
private boolean pw;
    /**
     * Built during field initialisation with the no-argument Handler constructor, so it is bound
     * to the looper of the thread creating the activity; it runs both the response handling and
     * the delayed finish.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    private String xgwc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sglt_fundpassword);
        // pw is false when the extra is absent.
        pw=getIntent().getBooleanExtra("pw",false);
        xgwc=getIntent().getStringExtra("xgwc");
        // initView must come after both extras are read, because its panel choice branches on pw
        // and xgwc.
        initView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cp_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_sglt_fp_qr:
                // Clicks while isclick is false, meaning either field is empty, are ignored, so no
                // request is sent.
                if (isclick) {
                    Postuseraseetpassword();
                }
                break;
            case R.id.ll_sglt_fp_xg:
                ActivityTool.skipActivity(mContext, SgltChangePasswordActivity.class);
                break;
        }
    }

    /**
     * Sends the stored access_token and language, the raw text of both fields and an empty fifth
     * argument; no check that the two texts are equal happens here.
     */
    private void Postuseraseetpassword() {
        MovieUtils.Postuserassetpassword(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                mEtSgltFpMm.getText().toString(),
                mEtSgltFpQrmm.getText().toString(),
                "",
                new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(SgltBean response, int id) {
                        // Posting to mMyHandler moves the toast and visibility changes onto the
                        // handler's thread rather than the callback's.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only status_code 200 counts as success; any other code shows the
                                // tijiaoshibai toast and leaves the panels as they were.
                                if (response.getStatus_code() == 200) {
                                    BaseToast.showToastCENTER(getResources().getString(R.string.tijiaochenggong));

                                    mLlSgltFpWsz.setVisibility(View.GONE);
                                    mLlSgltFpYsz.setVisibility(View.VISIBLE);
                                } else {
                                    BaseToast.showToastCENTER(getResources().getString(R.string.tijiaoshibai));
                                }
                            }
                        });
                    }

                    // A failed call leaves the screen unchanged and shows nothing.
                    @Override
                    public void myError(Call call, Exception e, int id) {
                    }
                });
    }


    /**
     * Being static and reaching the activity only through a WeakReference, this handler does not
     * keep a destroyed activity reachable; handleMessage returns early once the reference has been
     * cleared.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SgltFundpasswordActivity> mActivityWeakReference;

        MyHandler(SgltFundpasswordActivity homeActivity) {
            mActivityWeakReference = new WeakReference<SgltFundpasswordActivity>(homeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SgltFundpasswordActivity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
            }
        }
    }

    private void initView() {
        mImgCpBack = (ImageView) findViewById(R.id.img_cp_back);
        mImgCpBack.setOnClickListener(this);
        mEtSgltFpMm = (EditText) findViewById(R.id.et_sglt_fp_mm);

        mEtSgltFpQrmm = (EditText) findViewById(R.id.et_sglt_fp_qrmm);
        mTvSgltFpQr = (TextView) findViewById(R.id.tv_sglt_fp_qr);
        mTvSgltFpQr.setOnClickListener(this);
        mLlSgltFpXg = (TextView) findViewById(R.id.ll_sglt_fp_xg);
        mLlSgltFpXg.setOnClickListener(this);
        mLlSgltFpYsz = (LinearLayout) findViewById(R.id.ll_sglt_fp_ysz);
        mLlSgltFpWsz = (LinearLayout) findViewById(R.id.ll_sglt_fp_wsz);
        mLlSgltFpXgwc = (LinearLayout) findViewById(R.id.ll_sglt_fp_xgwc);
        mEtSgltFpMm.setTypeface(Typeface.DEFAULT);
        mEtSgltFpQrmm.setTypeface(Typeface.DEFAULT);
        // First pass: pw true shows mLlSgltFpYsz, pw false shows mLlSgltFpWsz, and mLlSgltFpXgwc
        // stays hidden either way.
        if (pw){
            mLlSgltFpXgwc.setVisibility(View.GONE);
            mLlSgltFpWsz.setVisibility(View.GONE);
            mLlSgltFpYsz.setVisibility(View.VISIBLE);
        }else {
            mLlSgltFpWsz.setVisibility(View.VISIBLE);
            mLlSgltFpYsz.setVisibility(View.GONE);
            mLlSgltFpXgwc.setVisibility(View.GONE);
        }
        // Second pass overrides the first: xgwc "1" shows only mLlSgltFpXgwc and schedules the
        // finish; otherwise it reapplies the same pw choice, e.g. pw true with xgwc "0" leaves
        // only mLlSgltFpYsz visible.
        if (xgwc.equals("1")) {
            mLlSgltFpXgwc.setVisibility(View.VISIBLE);
            mLlSgltFpWsz.setVisibility(View.GONE);
            mLlSgltFpYsz.setVisibility(View.GONE);
            // Posted on mMyHandler, so the finish runs on that handler's thread 2000 ms later.
            mMyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityTool.finishActivity(mContext);
                }
            },2000);
        }else if (!pw){
            mLlSgltFpWsz.setVisibility(View.VISIBLE);
            mLlSgltFpYsz.setVisibility(View.GONE);
            mLlSgltFpXgwc.setVisibility(View.GONE);
        }else {
            mLlSgltFpXgwc.setVisibility(View.GONE);
            mLlSgltFpWsz.setVisibility(View.GONE);
            mLlSgltFpYsz.setVisibility(View.VISIBLE);
        }
        mEtSgltFpMm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "a" here while the second field is empty sets ismm1 true but
                // keeps isclick false with bg_style_70_3. Typing into the second field afterwards
                // makes its watcher see ismm1 true, which sets isclick true and
                // bg_style_eddtoe8b_3.
                if (s.length() > 0) {
                    ismm1 = true;
                    if (ismm2) {
                        isclick = true;
                        mTvSgltFpQr.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mTvSgltFpQr.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    // Emptying either field always disables confirm, whatever the other field
                    // holds.
                    ismm1 = false;
                    isclick = false;
                    mTvSgltFpQr.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        mEtSgltFpQrmm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the first watcher with the roles of ismm1 and ismm2 swapped, so the
                // button state depends only on both flags, not on which field changed last.
                if (s.length() > 0) {
                    ismm2 = true;
                    if (ismm1) {
                        isclick = true;
                        mTvSgltFpQr.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mTvSgltFpQr.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    ismm2 = false;
                    isclick = false;
                    mTvSgltFpQr.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });


    }

}

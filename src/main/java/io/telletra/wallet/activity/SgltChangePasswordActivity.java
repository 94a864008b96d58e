/*
 * Resets the asset password using an SMS code. The confirm button acts only when both the code
 * field and the new-password field are non-empty, which is tracked by ismm1, ismm2 and isclick.
 * Sending a code first opens WebViewActivity for request 100. Its result supplies nc_token,
 * nc_sessionid and nc_sig to getverificationcode, which starts a countdown on the send button when
 * the status is 200. Confirm posts the new password and the code; on status 200 it moves to
 * SgltFundpasswordActivity with xgwc set to "1", and other statuses show the server's message.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BaseTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class SgltChangePasswordActivity extends BaseActivity implements View.OnClickListener{
    private MyHandler mMyHandler = new MyHandler(this);
    private ImageView mImgCpBack ,mIvSgltCpEye;
    private TextView mTvSgltCpFs,mTvSgltCpQd,mTvSgltCpPh;
    private EditText mTvSgltCpMm;
    private EditText mEtSgltCpYzm;
    /**
     * true means the password is masked, so the first tap on the eye reveals it.
     */
    private Boolean isopen = true;
    /**
     * Captcha values returned from request 100. They are null until that result arrives, and each
     * new result replaces them.
     */
    private String nc_token;
    private String nc_sessionid;
    private String nc_sig;
    /**
     * ismm1 is set when the code field is non-empty and ismm2 when the password field is. isclick
     * is true only when both are set, and it gates the confirm tap.
     */
    private Boolean isclick=false;
    private Boolean ismm1=false;
    private Boolean ismm2=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_cp_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.iv_sglt_cp_eye:
                // Changing the input type switches between visible and masked text, and the icon
                // is swapped to match.
                if (isopen) {
                    isopen = false;
                    mIvSgltCpEye.setImageResource(R.drawable.img_sglt_login_open);
                    mTvSgltCpMm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    isopen = true;
                    mTvSgltCpMm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mIvSgltCpEye.setImageResource(R.drawable.img_sglt_login_turnoff);
                }
                break;
            case R.id.tv_sglt_cp_qd:
                // A tap while isclick is false does nothing, for example with a code typed but no
                // password.
                if(isclick) {
                    getuserassetpasswordreset();
                }
                break;
            case R.id.tv_sglt_cp_fs:
                // The code is not sent here. The captcha page must return RESULT_OK for request
                // 100, and onActivityResult then sends the code.
                ActivityTool.skipActivityForResult(mContext, WebViewActivity.class, 100);
                break;
        }

    }

    private void getverificationcode() {
        // The country code is the region the account logged in with; scene "reset" is fixed.
        // nc_token, nc_sessionid and nc_sig come from the captcha page, which the send button
        // opens for request 100.
        MovieUtils.Postverificationcode(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"),
                SPTool.getString(mContext, "mobile"), SPTool.getString(mContext, "code"), "reset", nc_token, nc_sessionid, nc_sig,"",  new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(final SgltBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only status 200 starts the countdown: a 60000 ms duration with a
                                // 1000 ms step, that is 60 steps, is passed to BaseTool.countDown.
                                if (response.getStatus_code() == 200) {
                                    BaseTool.countDown(mTvSgltCpFs, 60000L, 1000L, getResources().getString(R.string.chongxinhuoqu));
                                    mTvSgltCpFs.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                                }
                            }
                        });
                    }
                    @Override
                    public void myError(Call call, Exception e, int id) {
                    }
                });

    }

    private void getuserassetpasswordreset() {
        // Sends the field texts as typed, without trimming; the token and the language come from
        // stored preferences.
        MovieUtils.Postuserassetpasswordreset(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"),mTvSgltCpMm.getText().toString(),mEtSgltCpYzm.getText().toString(),
                new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(final SgltBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any status other than 200 leaves both fields in place, so the
                                // user can retry.
                                if(response.getStatus_code()==200){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("xgwc","1");
                                    ActivityTool.skipActivityAndFinish(mContext,SgltFundpasswordActivity.class,bundle);
                                }else{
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

    private void initView() {
        mImgCpBack = (ImageView) findViewById(R.id.img_cp_back);
        mImgCpBack.setOnClickListener(this);
        mTvSgltCpPh=(TextView)findViewById(R.id.tv_sglt_cp_ph);
        mEtSgltCpYzm=(EditText)findViewById(R.id.et_sglt_cp_yzm);
        mTvSgltCpFs=(TextView)findViewById(R.id.tv_sglt_cp_fs);
        mTvSgltCpFs.setOnClickListener(this);
        mTvSgltCpMm=(EditText) findViewById(R.id.tv_sglt_cp_mm);
        mIvSgltCpEye=(ImageView) findViewById(R.id.iv_sglt_cp_eye);
        mIvSgltCpEye.setOnClickListener(this);
        mTvSgltCpQd=(TextView)findViewById(R.id.tv_sglt_cp_qd);
        mTvSgltCpQd.setOnClickListener(this);
        mTvSgltCpMm.setTypeface(Typeface.DEFAULT);
        // Shows a label followed by the stored mobile number passed through
        // DataTool.hideMobilePhone4.
        mTvSgltCpPh.setText(getResources().getString(R.string.shjihao)+DataTool.hideMobilePhone4(SPTool.getString(mContext,"mobile")));
        mEtSgltCpYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code watcher mirrors the password watcher with the roles swapped. Typing
                // code "1" with an empty password gives ismm1 true and ismm2 false, so isclick
                // stays false and the button keeps bg_style_70_3. Typing one password character
                // then makes both true and switches the background.
                int length = editable.length();
                if (length > 0) {
                    ismm1=true;
                    if(ismm2){
                        isclick=true;
                        mTvSgltCpQd.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    }else{
                        isclick=false;
                        mTvSgltCpQd.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    ismm1=false;
                    isclick=false;
                    mTvSgltCpQd.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        mTvSgltCpMm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                if (length > 0) {
                    ismm2=true;
                    if(ismm1){
                        isclick=true;
                        mTvSgltCpQd.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    }else{
                        isclick=false;
                        mTvSgltCpQd.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    // Clearing either field always disables confirm, whatever the other field
                    // holds.
                    ismm2=false;
                    isclick=false;
                    mTvSgltCpQd.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancels and other request codes are ignored. A RESULT_OK reply must carry extras, since
        // data.getExtras() is used without a null check.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            nc_token=extras.getString("nc_token");
            nc_sessionid=extras.getString("nc_sessionid");
            nc_sig=extras.getString("nc_sig");
            Logger.d("nc_token:"+nc_token+"\nnc_sessionid:"+nc_sessionid+"\nnc_sig:"+nc_sig);
            // The code request is made only here, after all three captcha values are in place.
            getverificationcode();

        }
    }

    /**
     * Holds the activity weakly; handleMessage has no cases, so the handler only runs posted
     * Runnables on the main thread.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SgltChangePasswordActivity> mActivityWeakReference;

        MyHandler(SgltChangePasswordActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SgltChangePasswordActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                }
            }
        }
    }
}

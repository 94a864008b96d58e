/*
 * Resets a password by phone number using two server requests. With a phone number entered,
 * tapping the get-code text opens WebViewActivity with request 100. Its result supplies nc_token,
 * nc_sessionid and nc_sig, and onActivityResult then calls Postverificationcode, which starts a
 * 60-second countdown on success. Three TextWatchers keep isph, isyzm and ismm in step with the
 * phone, code and password fields, and isclick, which gates Postauthfind, is true only when all
 * three fields are non-empty. The region picker (request 101) replaces the code sent with both
 * requests, and server replies are handled through mMyHandler.post.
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
import android.widget.Button;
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

public class SgltForgetpasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private EditText mEtSgltFpPh;
    private TextView mTvSgltFpHqyzm;
    private EditText mEtSgltFpYzm;
    private EditText mEtSgltFpMm;
    private ImageView mIvSgltFpEye;
    private Button mBtnSgltFp;
    /**
     * True while the password is hidden. The eye toggle flips it together with the input type and
     * the icon.
     */
    private boolean isopen=true;
    private Boolean isclick=false;
    /**
     * Region code sent with both requests. It starts as "86" and changes only when the picker
     * returns RESULT_OK.
     */
    private String code="86";
    private ImageView mIvSgltFbCode;
    private int icon;
    /**
     * One flag per field, true while that field is non-empty. Each watcher reads the other two
     * flags, so the button is enabled only when all three fields are filled.
     */
    private Boolean isph=false;
    private Boolean isyzm=false;
    private Boolean ismm=false;
    /**
     * Values returned by WebViewActivity. They stay null until request 100 completes and are
     * passed unchanged to Postverificationcode.
     */
    private String nc_token;
    private String nc_sessionid;
    private String nc_sig;

    /**
     * Created while the activity is constructed on the main thread, so Runnables posted to it run
     * on that thread's looper.
     */
    private MyHandler mMyHandler=new MyHandler(this);
    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mEtSgltFpPh = findViewById(R.id.et_sglt_fp_ph);
        mEtSgltFpYzm = findViewById(R.id.et_sglt_fp_yzm);
        mTvSgltFpHqyzm = findViewById(R.id.tv_sglt_fp_hqyzm);
        mTvSgltFpHqyzm.setOnClickListener(this);
        mEtSgltFpMm = findViewById(R.id.et_sglt_fp_mm);
        mIvSgltFpEye = findViewById(R.id.iv_sglt_fp_eye);
        mIvSgltFpEye.setOnClickListener(this);
        mBtnSgltFp = findViewById(R.id.btn_sglt_fp);
        mBtnSgltFp.setOnClickListener(this);
        mIvSgltFbCode = findViewById(R.id.iv_sglt_fb_code);
        mIvSgltFbCode.setOnClickListener(this);
        mEtSgltFpMm.setTypeface(Typeface.DEFAULT);
        mEtSgltFpPh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with the password and code already filled, typing the first character
                // here sets isph and enables the button. Clearing this field disables the button
                // at once, whatever the other fields hold.
                if(s.length()>0){
                    isph=true;
                    if(ismm&&isyzm){
                        isclick=true;
                        mBtnSgltFp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    }else{
                        isclick=false;
                        mBtnSgltFp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }else{
                    isph=false;
                    isclick=false;
                    mBtnSgltFp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        mEtSgltFpYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    isyzm=true;
                    if(ismm&&isph){
                        isclick=true;
                        mBtnSgltFp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    }else{
                        isclick=false;
                        mBtnSgltFp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }else{
                    isyzm=false;
                    isclick=false;
                    mBtnSgltFp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        mEtSgltFpMm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    ismm=true;
                    if(isph&&isyzm){
                        isclick=true;
                        mBtnSgltFp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    }else{
                        isclick=false;
                        mBtnSgltFp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }else{
                    ismm=false;
                    isclick=false;
                    mBtnSgltFp.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sglt_forgetpassword);
        initView();

    }

    //验证码
    private void Postverificationcode(){
        // Sends an empty token, the language, the phone number, the region code, the literal
        // "find", the three values from WebViewActivity and an empty last argument.
        MovieUtils.Postverificationcode("",SPTool.getString(mContext, "language"),mEtSgltFpPh.getText().toString(),code,"find",nc_token,nc_sessionid,nc_sig,"",new BaseCallBack<SgltBean>(SgltBean.class,mContext) {
            @Override
            public void onResponse(SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(response.getStatus_code()==200){
                            // Runs BaseTool's countdown on the get-code text for 60000 ms in 1000
                            // ms steps, which is 60 ticks, and passes the retry label string.
                            BaseTool.countDown(mTvSgltFpHqyzm, 60000, 1000, getResources().getString(R.string.chongxinhuoqu));
                            mTvSgltFpHqyzm.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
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
        switch (v.getId()){
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_sglt_fp_hqyzm:
                // The WebViewActivity page opens only when the phone number is non-empty;
                // otherwise the tap does nothing.
                if(!DataTool.isNullString(mEtSgltFpPh.getText().toString())) {

                    ActivityTool.skipActivityForResult(mContext, WebViewActivity.class, 100);
                }
                break;
            case R.id.iv_sglt_fp_eye:
                // The first tap reveals the password: isopen becomes false, the open-eye icon
                // shows and the visible-password input type is set. The next tap restores the
                // hidden type and icon.
                if(isopen){
                    isopen=false;
                    mIvSgltFpEye.setImageResource(R.drawable.img_sglt_login_open);
                    mEtSgltFpMm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    isopen=true;
                    mIvSgltFpEye.setImageResource(R.drawable.img_sglt_login_turnoff);
                    mEtSgltFpMm.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                break;
            case R.id.btn_sglt_fp:
                // Postauthfind runs only while all three fields are non-empty.
                if(isclick){
                    Postauthfind();
                }
                break;
            case R.id.iv_sglt_fb_code:
                ActivityTool.skipActivityForResult(mContext,SgltChooseregionActivity.class,101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches are keyed by the request codes used in onClick: 101 for the region picker
        // and 100 for WebViewActivity. A result other than RESULT_OK changes nothing.
        if(requestCode==101&&resultCode==RESULT_OK){
            Bundle bundle = data.getExtras();
            code = bundle.getString("code");
            icon=bundle.getInt("icon");
            // The returned icon resource replaces the region button image, and the returned code
            // replaces "86" for later requests.
            mIvSgltFbCode.setImageResource(icon);
        }else if(requestCode==100&&resultCode==RESULT_OK){
            Bundle arguments = data.getExtras();
            nc_token=arguments.getString("nc_token");
            nc_sessionid=arguments.getString("nc_sessionid");
            nc_sig=arguments.getString("nc_sig");
            Logger.d("captcha result received");
            // The code request is sent only after the WebViewActivity values arrive, so every such
            // request carries them.
            Postverificationcode();
        }
    }

    private void Postauthfind() {
        // Argument order is empty token, language, phone number, region code, new password,
        // verification code, and then an empty string.
        MovieUtils.Postauthfind("",SPTool.getString(mContext, "language"),mEtSgltFpPh.getText().toString(),code,mEtSgltFpMm.getText().toString(),mEtSgltFpYzm.getText().toString(),"",new BaseCallBack<SgltBean>(SgltBean.class,mContext) {
            @Override
            public void onResponse(SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On status 200 the server message is shown and the screen closes.
                        // Otherwise only the message is shown, and the fields keep what the user
                        // typed.
                        if(response.getStatus_code()==200){
                            BaseToast.showToastCENTER(response.getMessage());
                            ActivityTool.finishActivity(mContext);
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

    private static class MyHandler extends Handler{
        private WeakReference<SgltForgetpasswordActivity> mActivityWeakReference;
        MyHandler(SgltForgetpasswordActivity activity){
            mActivityWeakReference=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SgltForgetpasswordActivity activity=mActivityWeakReference.get();
            if(activity!=null){
                int id=msg.what;
            }
        }
    }
}

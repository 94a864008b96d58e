/*
 * Collects user feedback from three text fields and posts it together with the stored access token
 * and language. A TextWatcher on the message field updates the character counter and sets isclick,
 * which both recolours the submit text and gates onClick, so Postuserfeedback runs only when the
 * message is non-empty. A 200 status closes the screen; any other status shows the server message
 * as a centred toast.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class SgltFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgCpBack;
    private EditText mEtSgltFbName;
    private EditText mEtSgltFbFs;
    private EditText mEtSgltFbFk;
    private TextView mTvSgltFbZs;
    private TextView mTvSgltFbTjfk;
    /**
     * True only while the message field is non-empty. The TextWatcher sets it, and onClick checks
     * it before submitting.
     */
    private Boolean isclick=false;


    private MyHandler mMyHandler=new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sglt_feedback);

        initView();
    }

    private void initView() {
        mImgCpBack = findViewById(R.id.img_cp_back);
        mImgCpBack.setOnClickListener(this);
        mEtSgltFbName = findViewById(R.id.et_sglt_fb_name);
        mEtSgltFbFs = findViewById(R.id.et_sglt_fb_fs);
        mEtSgltFbFk = findViewById(R.id.et_sglt_fb_fk);
        mTvSgltFbZs = findViewById(R.id.tv_sglt_fb_zs);
        mTvSgltFbTjfk = findViewById(R.id.tv_sglt_fb_tjfk);
        mTvSgltFbTjfk.setOnClickListener(this);
        mEtSgltFbFk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 500; for example, 12 characters reads
                // 12/500. The text itself is not cut here.
                mTvSgltFbZs.setText(s.length()+"/500");
                if(s.length()>0){
                    isclick=true;
                    mTvSgltFbTjfk.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                }else{
                    isclick=false;
                    mTvSgltFbTjfk.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_cp_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_sglt_fb_tjfk:
                // Taps while the message is empty do nothing; the grey background is the only
                // signal to the user.
                if(isclick){
                    Postuserfeedback();
                }
                break;
        }
    }

    private void Postuserfeedback() {
        // Argument order is stored token, stored language, message, name, the fs field, and then
        // an empty string.
        MovieUtils.Postuserfeedback(SPTool.getString(mContext, "access_token"),SPTool.getString(mContext, "language"),""+mEtSgltFbFk.getText().toString(),""+mEtSgltFbName.getText().toString(),""+mEtSgltFbFs.getText().toString(),"",new BaseCallBack<SgltBean>(SgltBean.class,mContext) {
            @Override
            public void onResponse(SgltBean response, int id) {
                // Only status 200 counts as success and closes the screen. Other statuses leave
                // the form filled, so the user can submit again.
                if(response.getStatus_code()==200) {
                    ActivityTool.finishActivity(mContext);
                }else{
                    BaseToast.showToastCENTER(""+response.getMessage());
                }
            }
            @Override
            public void myError(Call call, Exception e, int id) {

            }

        });
    }

    private static class MyHandler extends Handler{
        /**
         * A weak reference lets the activity be collected even while messages for this handler are
         * still queued.
         */
        private WeakReference<SgltFeedbackActivity> mActivityWeakReference;
        MyHandler(SgltFeedbackActivity activity){
            mActivityWeakReference=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SgltFeedbackActivity activity=mActivityWeakReference.get();
            if(activity!=null){
                int id=msg.what;
            }
        }
    }
}

/*
 * Lets the user edit a name passed in through the "name" intent extra and save it to the server.
 * The text field is prefilled, and a TextWatcher keeps the isclick flag and the save button's
 * background in step with whether the field holds text. A tap on save sends the request only when
 * isclick is set and the trimmed text is non-empty. On a 200 status the callback posts back
 * through the handler, shows a toast and closes the screen.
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
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class OtcPersonalcenter2Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgBack;

    private EditText mEtSgltOtcPer2Name;
    private TextView mTvSgltOtcPer2Baocun;
    private String name;
    /**
     * Boxed flag, false until an edit leaves the field non-empty; gates the save tap.
     */
    private Boolean isclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_personalcenter2);
        name = getIntent().getStringExtra("name");
        initView();
    }

    private void initView() {

        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);

        mEtSgltOtcPer2Name = (EditText) findViewById(R.id.et_sglt_otc_per2_name);
        mTvSgltOtcPer2Baocun = (TextView) findViewById(R.id.tv_sglt_otc_per2_baocun);
        mTvSgltOtcPer2Baocun.setOnClickListener(this);

        // The text is set before the watcher is added, so the prefilled name does not set isclick;
        // the user must edit once before save responds.
        mEtSgltOtcPer2Name.setText(name);
        mEtSgltOtcPer2Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts whitespace, so a field of only spaces still sets isclick; the
                // trimmed check in onClick catches that case.
                if (s.length() > 0) {
                    isclick = true;
                    mTvSgltOtcPer2Baocun.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));

                } else {
                    isclick = false;
                    mTvSgltOtcPer2Baocun.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });

    }

    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Static with a weak reference so queued work does not hold the activity alive; handleMessage
     * has no cases, and the handler is only used through post.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcPersonalcenter2Activity> mActivityWeakReference;

        MyHandler(OtcPersonalcenter2Activity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcPersonalcenter2Activity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_sglt_otc_per2_baocun:
                // When isclick is false the tap does nothing at all, with no toast.
                if (isclick) {
                    if (DataTool.isNullString(mEtSgltOtcPer2Name.getText().toString().trim())) {
                        BaseToast.showToastCENTER(getResources().getString(R.string.bnwkb));
                    } else {
                        Postotcusernickname();
                    }
                }
                break;
        }
    }

    private void Postotcusernickname() {
        // Sends the stored access_token and language, the trimmed field text, and an empty string
        // as the fourth argument.
        MovieUtils.Postotcusernickname(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), mEtSgltOtcPer2Name.getText().toString().trim(), "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {

            @Override
            public void onResponse(final SgltBean response, int id) {
                // Posting to the handler, built on the main thread as a field initializer, runs
                // the toast and finish on that thread's looper.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any other status shows nothing and leaves the screen open.
                        if (response.getStatus_code() == 200) {
                            BaseToast.showToastCENTER(getResources().getString(R.string.baocunchenggong));
                            ActivityTool.finishActivity(OtcPersonalcenter2Activity.this.mContext);
                        }
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int code) {
            }
        });
    }
}

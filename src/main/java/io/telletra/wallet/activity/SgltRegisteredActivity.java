/*
 * Runs a sign-up form: four text fields, a password visibility toggle, a region picker and an
 * agreement checkbox together decide when registration can be sent. Each field's TextWatcher
 * updates its own flag and then recomputes isclick and the submit button's background. Getting the
 * second input's value takes two steps: onClick opens WebViewActivity for result 100, and
 * onActivityResult stores the returned nc_token, nc_sessionid and nc_sig and then calls
 * Postverificationcode. Both network calls post their response handling through mMyHandler, and a
 * successful registration saves the session and jumps to HomeActivity.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.PostauthregisterBean;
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

/**
 * The activity handles clicks itself, so onClick dispatches on the view id for every listener set
 * in initView.
 */
public class SgltRegisteredActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtSgltZcPh;
    private EditText mEtSgltZcYzm;
    private TextView mTvSgltZcHqyzm;
    private EditText mEtSgltZcMm;
    private ImageView mIvSgltZcEye;
    private EditText mEtSgltZcYqm;
    private boolean isopen = true;//判断密码是否隐藏
    private Button mBtnSgltZc;
    private CheckBox mCbSgltZc;
    private TextView mTvRegisterYhxy;

    /**
     * Region code sent with both requests and saved on success; it stays "86" until
     * SgltChooseregionActivity returns RESULT_OK for request 101.
     */
    private String code = "86";
    private int icon;
    private ImageView mIvSgltZcCode;

    /**
     * True only while all four text fields are non-empty; the submit button does nothing while
     * this is false.
     */
    private Boolean isclick = false;
    private Boolean isph = false;
    private Boolean isyzm = false;
    private Boolean ismm = false;
    private Boolean isyqm = false;
    /**
     * Mirrors the checkbox state and is checked only when the submit button is tapped, so ticking
     * the box does not change the button's look.
     */
    private Boolean is_xy = false;
    /**
     * Created in a field initializer, so the handler is bound to the main looper the activity is
     * constructed on, and runnables posted to it run on that thread.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * These three values come back from WebViewActivity under request 100 and are sent with the
     * next Postverificationcode request.
     */
    private String nc_token;
    private String nc_sessionid;
    private String nc_sig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sglt_registered);
        this.initView();
    }

    /**
     * Views must be bound here before any listener fires, because the watchers and onClick use the
     * fields directly.
     */
    private void initView() {
        mEtSgltZcPh = (EditText) findViewById(R.id.et_sglt_zc_ph);
        mEtSgltZcYzm = (EditText) findViewById(R.id.et_sglt_zc_yzm);
        mTvSgltZcHqyzm = (TextView) findViewById(R.id.tv_sglt_zc_hqyzm);
        mTvSgltZcHqyzm.setOnClickListener(this);
        mEtSgltZcMm = (EditText) findViewById(R.id.et_sglt_zc_mm);
        mIvSgltZcEye = (ImageView) findViewById(R.id.iv_sglt_zc_eye);
        mIvSgltZcEye.setOnClickListener(this);
        mEtSgltZcYqm = (EditText) findViewById(R.id.et_sglt_zc_yqm);
        mBtnSgltZc = (Button) findViewById(R.id.btn_sglt_zc);
        mBtnSgltZc.setOnClickListener(this);
        mCbSgltZc = (CheckBox) findViewById(R.id.cb_sglt_zc);
        mTvRegisterYhxy = (TextView) findViewById(R.id.tv_register_yhxy);
        mTvRegisterYhxy.setOnClickListener(this);
        mEtSgltZcMm.setTypeface(Typeface.DEFAULT);// 设置字体为默认的字体
        mIvSgltZcCode = (ImageView) findViewById(R.id.iv_sglt_zc_code);
        mIvSgltZcCode.setOnClickListener(this);
        mEtSgltZcPh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher sets only its own flag and tests the other three, so whichever
                // field is filled last enables the button. For example, with phone, mEtSgltZcYzm
                // and mEtSgltZcYqm filled, the first character typed into mEtSgltZcMm makes
                // isclick true. Clearing any field to length 0 sets isclick back to false.
                int editStart = s.length();
                if (editStart > 0) {
                    isph = true;
                    if (ismm && isyzm && isyqm) {
                        isclick = true;
                        mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                } else {
                    isph = false;
                    isclick = false;
                    mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        // Same gating rule as the phone watcher, with isyzm as the flag for this field.
        mEtSgltZcYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = s.length();
                if (editStart > 0) {
                    isyzm = true;
                    if (ismm && isph && isyqm) {
                        isclick = true;
                        mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));

                    }
                } else {
                    isyzm = false;
                    isclick = false;
                    mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        // Same gating rule, with ismm as the flag for the password field.
        mEtSgltZcMm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = s.length();
                if (editStart > 0) {
                    ismm = true;
                    if (isph && isyzm && isyqm) {
                        isclick = true;
                        mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));

                    }
                } else {
                    ismm = false;
                    isclick = false;
                    mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        // Same gating rule, with isyqm as the flag for this field.
        mEtSgltZcYqm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = s.length();
                if (editStart > 0) {
                    isyqm = true;
                    if (ismm && isyzm && isph) {
                        isclick = true;
                        mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));

                    }
                } else {
                    isyqm = false;
                    isclick = false;
                    mBtnSgltZc.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        // Only records the choice; the agreement is checked in onClick when the submit button is
        // tapped.
        mCbSgltZc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    is_xy = true;
                } else {
                    is_xy = false;
                }
            }
        });

    }

    /**
     * Reads the current text of all four fields, the region code and the stored language at call
     * time, so edits made after the button is enabled are included.
     */
    private void Postauthregister() {
        MovieUtils.Postauthregister("", SPTool.getString(mContext, "language"), mEtSgltZcPh.getText().toString(), code, mEtSgltZcMm.getText().toString(), mEtSgltZcYzm.getText().toString(), mEtSgltZcYqm.getText().toString(), "", new BaseCallBack<PostauthregisterBean>(PostauthregisterBean.class, mContext) {
            @Override
            public void onResponse(final PostauthregisterBean response, int id) {
                // The response is handled on mMyHandler's looper because the success path touches
                // views, SPTool and activity navigation.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
                            // Token, phone number, region and uid are written before the jump so that
                            // HomeActivity can read them. The jump closes every open activity, so
                            // going back does not return to this form.
                            SPTool.putString(mContext, "access_token", response.getData().getAccess_token());
                            SPTool.putString(mContext, "mobile", mEtSgltZcPh.getText().toString());
                            SPTool.putString(mContext, "code", code);
                            SPTool.putInt(mContext, "d_uid", response.getData().getUid());
                            ActivityTool.skipActivityAndFinishAll(mContext, HomeActivity.class);
                        } else {
                            // Any status other than 200 only shows the server's message, and the
                            // form keeps its contents.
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
     * Sends the phone and region with the fixed "register" type plus the three values from
     * WebViewActivity; it is called only from onActivityResult after request 100 succeeds.
     */
    private void Postverificationcode() {
        MovieUtils.Postverificationcode("", SPTool.getString(mContext, "language"), mEtSgltZcPh.getText().toString(), code, "register", nc_token, nc_sessionid, nc_sig, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(final SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
                            // Starts a 60 s countdown that ticks every 1 s on the request
                            // TextView, with the given string as its text when it finishes.
                            BaseTool.countDown(mTvSgltZcHqyzm, 60000L, 1000L, getResources().getString(R.string.chongxinhuoqu));
                            // The gray background is set only on a 200 response; a failed request
                            // leaves the TextView as it was.
                            mTvSgltZcHqyzm.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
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
     * All clickable views set in initView are handled here by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sglt_zc_hqyzm:
                // An empty phone field makes the tap do nothing, so WebViewActivity is only opened
                // when there is a number to send the request for.
                if (!DataTool.isNullString(mEtSgltZcPh.getText().toString())) {
                    ActivityTool.skipActivityForResult(mContext, WebViewActivity.class, 100);
                }
                break;
            case R.id.iv_sglt_zc_eye:
                // isopen starts true, meaning hidden, so the first tap shows the password and
                // swaps the eye icon; each later tap flips both back.
                if (isopen) {
                    isopen = false;
                    mIvSgltZcEye.setImageResource(R.drawable.img_sglt_login_open);
                    //显示密码
                    mEtSgltZcMm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    isopen = true;
                    mIvSgltZcEye.setImageResource(R.drawable.img_sglt_login_turnoff);
                    //隐藏密码
                    mEtSgltZcMm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);

                }
                break;
            case R.id.btn_sglt_zc:
                // When isclick is false the tap is ignored without a message; when it is true the
                // agreement checkbox must also be ticked before the request is sent.
                if (isclick) {
                    if (is_xy) {
                        Postauthregister();
                    } else {
                        // Empty-string concatenation turns the resource text into the String
                        // passed to the toast.
                        Toast.makeText(mContext, "" + getResources().getString(R.string.please_agree_to_the_user_greement), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_sglt_zc_code:
                // Request code 101 must match the branch in onActivityResult that reads "code" and
                // "icon".
                ActivityTool.skipActivityForResult(mContext, SgltChooseregionActivity.class, 101);
                break;
            case R.id.tv_register_yhxy:
                // Opened without a result, so returning from it does not change the form or the
                // checkbox.
                ActivityTool.skipActivity(mContext, ProtocolActivity.class);
                break;
        }
    }

    /**
     * Results other than RESULT_OK for either request leave the region code, icon and the three nc
     * values as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The region code and icon are read from the returned extras, and the icon is shown on
            // the picker button right away.
            code = bundle.getString("code");
            icon = bundle.getInt("icon");
            mIvSgltZcCode.setImageResource(icon);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            nc_token = bundle.getString("nc_token");
            nc_sessionid = bundle.getString("nc_sessionid");
            nc_sig = bundle.getString("nc_sig");
            Logger.d("nc_token:" + nc_token
                    + "\nnc_sessionid:" + nc_sessionid
                    + "\nnc_sig:" + nc_sig
            );
            // The request is sent only after all three values are stored, because
            // Postverificationcode reads them from the fields.
            Postverificationcode();
        }
    }

    /**
     * Static, so it keeps no implicit reference to the activity; the activity is reached only
     * through the weak reference.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SgltRegisteredActivity> mActivityWeakReference;

        MyHandler(SgltRegisteredActivity activity) {
            mActivityWeakReference = new WeakReference<SgltRegisteredActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been garbage-collected, and the null check
            // skips the message in that case.
            final SgltRegisteredActivity sgltRegisteredActivity = mActivityWeakReference.get();
            if (sgltRegisteredActivity != null) {
                switch (msg.what) {
                }
            }
        }
    }
}

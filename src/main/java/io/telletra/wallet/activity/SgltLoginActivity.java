/*
 * Handles phone-and-password sign-in and links to registration, password recovery, region
 * selection and a language picker. Two text watchers keep isph, ismm and isclick in step, so the
 * login button acts only once both fields have text. A tap on it also needs the agreement checkbox
 * (is_xy) and then opens WebViewActivity for result 100. That result supplies nc_token,
 * nc_sessionid and nc_sig, after which Postauthlogin sends the credentials with the dial code
 * picked through request 101. Network replies are posted to mMyHandler so that view work runs on
 * the main thread, and applying a language restarts this screen in a cleared task.
 */
package io.telletra.wallet.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

import io.telletra.wallet.MyApplication;
import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.PostauthregisterBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.PermissionsTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.LanguageType;
import io.telletra.wallet.utils.LanguageUtil;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class SgltLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvSgltDlCode;
    private EditText mEtSgltDlPh;
    private EditText mEtSgltDlMm;
    private TextView mTvSgltDlWangjimima;
    private Button mBtnSgltDlDl;
    private Button mBtnSgltDlZc;
    private TextView mTvSgltDlZhongwen;
    private ImageView mIvSgltDlEye;
    private CheckBox mCbSgltZc;
    private TextView mTvLoginYhxy;
    private TextView mTvLog;

    /**
     * Drawable resource id returned by the region picker and shown on mIvSgltDlCode.
     */
    private int icon;
    /**
     * Dial code sent with the login and saved on success. It starts as "86" and is replaced by the
     * "code" extra of a request-101 result.
     */
    private String code = "86";
    /**
     * Set together with nc_sessionid and nc_sig from the request-100 result just before
     * Postauthlogin runs. Until that result arrives, all three are null.
     */
    private String nc_token;
    private String nc_sessionid;
    private String nc_sig;
    /**
     * Language picked in the dialog but not yet applied. getDialog seeds it from the saved
     * setting, and only the dialog's save view passes it to changeLanguage. Postuserlocale also
     * sends it.
     */
    String dyy = "en";
    /**
     * True while the password is masked. The eye toggle flips it together with the input type and
     * the icon.
     */
    private boolean isopen = true;
    /**
     * Becomes true only when both isph and ismm are true, and the login branch of onClick checks
     * it first.
     */
    private Boolean isclick = false;
    private Boolean isph = false;
    private Boolean ismm = false;
    /**
     * Mirrors the agreement checkbox; login goes ahead only while it is true.
     */
    private Boolean is_xy = false;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * network callbacks run there. It holds the activity only weakly.
     */
    private MyHandler mMyHandler = new MyHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sglt_login);

        initView();
        // Asks for the listed runtime permissions each time the screen is created, after the views
        // have been bound.
        PermissionsTool.with(mContext)
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.CALL_PHONE)
                .addPermission(Manifest.permission.READ_PHONE_STATE)
                .initPermission();
    }

    private void initView() {

        mIvSgltDlCode = (ImageView) findViewById(R.id.iv_sglt_dl_code);
        mEtSgltDlPh = (EditText) findViewById(R.id.et_sglt_dl_ph);
        mEtSgltDlMm = (EditText) findViewById(R.id.et_sglt_dl_mm);
        mTvSgltDlWangjimima = (TextView) findViewById(R.id.tv_sglt_dl_wangjimima);
        mTvSgltDlWangjimima.setOnClickListener(this);

        mBtnSgltDlDl = (Button) findViewById(R.id.btn_sglt_dl_dl);
        mBtnSgltDlDl.setOnClickListener(this);
        mBtnSgltDlZc = (Button) findViewById(R.id.btn_sglt_dl_zc);
        mBtnSgltDlZc.setOnClickListener(this);
        mTvSgltDlZhongwen = (TextView) findViewById(R.id.tv_sglt_dl_zhongwen);
        mTvSgltDlZhongwen.setOnClickListener(this);
        mIvSgltDlEye = (ImageView) findViewById(R.id.iv_sglt_dl_eye);
        mCbSgltZc = (CheckBox) findViewById(R.id.cb_sglt_zc);
        mIvSgltDlEye.setOnClickListener(this);
        mIvSgltDlCode.setOnClickListener(this);
        mEtSgltDlMm.setTypeface(Typeface.DEFAULT);
        // Each watcher sets its own flag and then checks the other one, so the button turns active
        // only when both fields have text. Example: typing a phone number first sets isph but
        // leaves isclick false; the first password character then sets ismm, finds isph true and
        // enables the button.
        mEtSgltDlPh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    isph = true;
                    if (ismm) {
                        isclick = true;
                        mBtnSgltDlDl.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mBtnSgltDlDl.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }


                } else {
                    // Emptying either field disables login whatever the other field holds.
                    isph = false;
                    isclick = false;
                    mBtnSgltDlDl.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }

            }
        });
        mEtSgltDlMm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ismm = true;
                    if (isph) {
                        isclick = true;
                        mBtnSgltDlDl.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));

                    } else {
                        isclick = false;
                        mBtnSgltDlDl.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));

                    }


                } else {
                    ismm = false;
                    isclick = false;
                    mBtnSgltDlDl.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));

                }

            }
        });
        mCbSgltZc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    is_xy = true;
                } else {
                    is_xy = false;
                }
            }
        });

        mTvLog = (TextView) findViewById(R.id.tv_log);
        mTvLog.setOnClickListener(this);
        mTvLoginYhxy = (TextView) findViewById(R.id.tv_login_yhxy);
        mTvLoginYhxy.setOnClickListener(this);
    }

    /**
     * Sends the saved language, the typed phone and password, the current dial code and the three
     * request-100 values; the two empty strings are passed as given. On status 200 it stores
     * access_token, mobile, code and d_uid through SPTool and replaces this screen with
     * HomeActivity. Any other status shows the server message, and because myError does nothing, a
     * failed request leaves the screen unchanged.
     */
    private void Postauthlogin() {
        MovieUtils.Postauthlogin(
                "",
                SPTool.getString(mContext, "language"),
                mEtSgltDlPh.getText().toString(),
                code,
                mEtSgltDlMm.getText().toString(),
                nc_token,
                nc_sessionid,
                nc_sig,
                "",
                new BaseCallBack<PostauthregisterBean>(PostauthregisterBean.class,mContext) {
                    @Override
                    public void onResponse(final PostauthregisterBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread through mMyHandler, so it can read the
                                // fields and start the next activity.
                                if (response.getStatus_code() == 200) {
                                    SPTool.putString(mContext,"access_token",response.getData().getAccess_token());
                                    // Saves the phone field's text as it reads when the reply
                                    // arrives, not the text that was sent.
                                    SPTool.putString(mContext,"mobile",mEtSgltDlPh.getText().toString());
                                    SPTool.putString(mContext,"code",code);
                                    SPTool.putInt(mContext,"d_uid",response.getData().getUid());
                                    ActivityTool.skipActivityAndFinish(mContext,HomeActivity.class);

                                }else {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                                }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }

                }
        );
    }

    /**
     * Builds a bottom-aligned, full-width dialog whose two rows set a pending choice in dyy and
     * swap the selected and unselected images. Nothing takes effect until the save view is tapped.
     */
    private void getDialog() {
        BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.BOTTOM);
        mBaseDialog.setFullScreenWidth();
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_dyy, null);
        ImageView imgBack = view.findViewById(R.id.img_back);
         ImageView tv_dlg_sglt_dyy_zhongwen = view.findViewById(R.id.tv_dlg_sglt_dyy_zhongwen);
         ImageView tv_dlg_sglt_dyy_yingwen = view.findViewById(R.id.tv_dlg_sglt_dyy_yingwen);
         TextView tv_dlg_sglt_dyy_bc= view.findViewById(R.id.tv_dlg_sglt_dyy_bc);
         RelativeLayout rl_l_zhongwen= view.findViewById(R.id.rl_l_zhongwen);
         RelativeLayout rl_l_yingwen= view.findViewById(R.id.rl_l_yingwen);
        // A saved "zh" or "en" preselects that language, and any other saved value falls back to
        // Chinese. Example: a saved "fr" shows Chinese as selected and sets dyy from
        // LanguageType.CHINESE.
        if (SPTool.getString(mContext,"language").equals("zh")){
            dyy= LanguageType.CHINESE.getLanguage();
            tv_dlg_sglt_dyy_zhongwen.setImageResource(R.drawable.img_sglt_selected);
            tv_dlg_sglt_dyy_yingwen.setImageResource(R.drawable.img_sglt_selectedud);
        }else if (SPTool.getString(mContext,"language").equals("en")){
            dyy= LanguageType.ENGLISH.getLanguage();
            tv_dlg_sglt_dyy_zhongwen.setImageResource(R.drawable.img_sglt_selectedud);
            tv_dlg_sglt_dyy_yingwen.setImageResource(R.drawable.img_sglt_selected);
        }else {
            dyy= LanguageType.CHINESE.getLanguage();
            tv_dlg_sglt_dyy_zhongwen.setImageResource(R.drawable.img_sglt_selected);
            tv_dlg_sglt_dyy_yingwen.setImageResource(R.drawable.img_sglt_selectedud);
        }

        // Back only dismisses the dialog, which discards any row picked in it.
        imgBack.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
            }
        });
        rl_l_zhongwen.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                dyy= LanguageType.CHINESE.getLanguage();
                tv_dlg_sglt_dyy_zhongwen.setImageResource(R.drawable.img_sglt_selected);
                tv_dlg_sglt_dyy_yingwen.setImageResource(R.drawable.img_sglt_selectedud);
            }
        });
        rl_l_yingwen.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                dyy= LanguageType.ENGLISH.getLanguage();
                tv_dlg_sglt_dyy_zhongwen.setImageResource(R.drawable.img_sglt_selectedud);
                tv_dlg_sglt_dyy_yingwen.setImageResource(R.drawable.img_sglt_selected);
            }
        });
        tv_dlg_sglt_dyy_bc.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                // Dismisses before calling changeLanguage, because changeLanguage finishes this
                // activity.
                mBaseDialog.dismiss();
                changeLanguage(dyy);
            }
        });
        mBaseDialog.setContentView(view);
        mBaseDialog.show();

    }
    /**
     * Sends dyy to the server with the saved token and language. A status-200 reply triggers no
     * further step, and myError does nothing.
     */
    private void Postuserlocale() {
        MovieUtils.Postuserlocale(
                SPTool.getString(mContext,"access_token"),
                SPTool.getString(mContext, "language"),
                dyy,
                new BaseCallBack<SgltBean>(SgltBean.class,mContext) {
                    @Override
                    public void onResponse(final SgltBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    
                                }
                            }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }

                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sglt_dl_wangjimima:
                ActivityTool.skipActivity(mContext,SgltForgetpasswordActivity.class);
                break;
            case R.id.btn_sglt_dl_dl:
                // With either field empty a tap does nothing, and with the agreement unticked it
                // only shows a toast. onActivityResult handles the WebViewActivity reply under
                // request code 100.
                if (isclick) {
                    if (is_xy) {
                        Bundle bundle=new Bundle();
                        bundle.putInt("sk_log",1);
                        ActivityTool.skipActivityForResult(mContext, WebViewActivity.class, bundle, 100);
                    }else {
                        Toast.makeText(mContext, ""+getResources().getString(R.string.please_agree_to_the_user_greement), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.btn_sglt_dl_zc:
                ActivityTool.skipActivity(mContext,SgltRegisteredActivity.class);
                break;
            case R.id.tv_login_yhxy:
                ActivityTool.skipActivity(mContext,ProtocolActivity.class);
                break;
            case R.id.iv_sglt_dl_code:
                // The picked dial code and its icon come back under request code 101.
                ActivityTool.skipActivityForResult(mContext,SgltChooseregionActivity.class,101);
                break;
            case R.id.iv_sglt_dl_eye:
                // isopen true means the password is masked, so the first tap reveals it and
                // switches to the open-eye icon.
                if (isopen) {
                    isopen = false;
                    mIvSgltDlEye.setImageResource(R.drawable.img_sglt_login_open);
                    // 显示为普通文本
                    mEtSgltDlMm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    isopen = true;
                    // 显示为密码
                    mEtSgltDlMm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mIvSgltDlEye.setImageResource(R.drawable.img_sglt_login_turnoff);

                }
                break;
            case R.id.tv_sglt_dl_zhongwen:
                getDialog();
                break;
            default:
                break;

        }
    }
    /**
     * Calls LanguageUtil only below API 24, but it always saves the choice under "language", where
     * later requests read it. The activity then relaunches itself in a new, cleared task and
     * finishes, so only the fresh copy of this screen remains.
     */
    private void changeLanguage(String language) {
        Logger.i(language);
        if (Build.VERSION.SDK_INT < 24) {
            LanguageUtil.changeAppLanguage(MyApplication.getContext(), language);
        }
        SPTool.putString(mContext, "language", language);
        Intent intent = new Intent(this, SgltLoginActivity.class);
        //清空任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * Request 101 expects "code" and "icon" extras, and request 100 expects the three nc_ values
     * and starts the login at once. Any result other than RESULT_OK is ignored, so earlier values
     * stay in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            code = b.getString("code");
            icon = b.getInt("icon");
            // The returned resource id replaces the dial-code image directly.
            mIvSgltDlCode.setImageResource(icon);


        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            nc_token = b.getString("nc_token");
            nc_sessionid  = b.getString("nc_sessionid");
            nc_sig  = b.getString("nc_sig");
            Postauthlogin();
        }
    }

    /**
     * Reaches the activity only through a WeakReference, so a queued message cannot keep a
     * finished activity in memory. handleMessage switches on msg.what only while the activity
     * still exists.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SgltLoginActivity> mActivityWeakReference;

        MyHandler(SgltLoginActivity activity) {
            mActivityWeakReference = new WeakReference<SgltLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SgltLoginActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                }
            }
        }
    }
}

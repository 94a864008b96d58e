/*
 * Language picker with a Chinese row and an English row. language holds the pending choice. It
 * starts from the stored "language" preference, where only "en" selects English, and row taps
 * change it and swap the check icons. The done button sends the choice to the server. Only a
 * status_code of 200 leads changeLanguage to store it, apply the locale on pre-N devices and
 * restart HomeActivity in a cleared task.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import io.telletra.wallet.MyApplication;
import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.LanguageType;
import io.telletra.wallet.utils.LanguageUtil;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 语言设置
 */
public class LanguageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgLBack;
    private TextView mTvLWancheng;
    private ImageView mImgLZhongwen;
    private RelativeLayout mRlLZhongwen;
    private ImageView mImgLYingwen;
    private RelativeLayout mRlLYingwen;
    /**
     * Pending choice as a LanguageType string; it is not persisted until the server accepts it.
     */
    String language = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        initView();
    }

    private void initView() {
        mTvLWancheng = (TextView) findViewById(R.id.tv_l_wancheng);
        mTvLWancheng.setOnClickListener(this);
        mImgLZhongwen = (ImageView) findViewById(R.id.img_l_zhongwen);
        mRlLZhongwen = (RelativeLayout) findViewById(R.id.rl_l_zhongwen);
        mRlLZhongwen.setOnClickListener(this);
        mImgLYingwen = (ImageView) findViewById(R.id.img_l_yingwen);
        mRlLYingwen = (RelativeLayout) findViewById(R.id.rl_l_yingwen);
        mRlLYingwen.setOnClickListener(this);
        mImgLBack = (ImageView) findViewById(R.id.img_l_back);
        mImgLBack.setOnClickListener(this);

        mImgLZhongwen.setOnClickListener(this);
        mImgLYingwen.setOnClickListener(this);

        Logger.i(SPTool.getString(mContext, "language"));

        // The "zh" branch and the fallback branch give the same result, so any unset or unknown
        // stored value shows Chinese as selected.
        if (SPTool.getString(mContext, "language").equals("zh")) {
            language = LanguageType.CHINESE.getLanguage();
            mImgLZhongwen.setImageResource(R.drawable.img_sglt_selected);
            mImgLYingwen.setImageResource(R.drawable.img_sglt_selectedud);
        } else if (SPTool.getString(mContext, "language").equals("en")) {
            language = LanguageType.ENGLISH.getLanguage();
            mImgLZhongwen.setImageResource(R.drawable.img_sglt_selectedud);
            mImgLYingwen.setImageResource(R.drawable.img_sglt_selected);
        } else {
            language = LanguageType.CHINESE.getLanguage();
            mImgLZhongwen.setImageResource(R.drawable.img_sglt_selected);
            mImgLYingwen.setImageResource(R.drawable.img_sglt_selectedud);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_l_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.rl_l_yingwen:
                language = LanguageType.ENGLISH.getLanguage();
                mImgLZhongwen.setImageResource(R.drawable.img_sglt_selectedud);
                mImgLYingwen.setImageResource(R.drawable.img_sglt_selected);
                break;
            case R.id.rl_l_zhongwen:
                language = LanguageType.CHINESE.getLanguage();
                mImgLZhongwen.setImageResource(R.drawable.img_sglt_selected);
                mImgLYingwen.setImageResource(R.drawable.img_sglt_selectedud);
                break;
            case R.id.tv_l_wancheng:
                Postuserlocale();

                break;
        }
    }

    private void Postuserlocale() {
        // The request sends the access token, the language currently stored and the pending
        // choice.
        MovieUtils.Postuserlocale(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), language, new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(final SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 200 status applies the change; any other status leaves the old
                        // language with no message.
                        if (response.getStatus_code() == 200) {
                            changeLanguage(language);
                        }
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int id) {
            }
        });
    }

    private MyHandler mMyHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private WeakReference<LanguageActivity> mActivityWeakReference;

        MyHandler(LanguageActivity activity) {
            this.mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LanguageActivity mActivity = mActivityWeakReference.get();
            if (mActivity != null) {
                switch (msg.what) {
                }
            }
        }
    }

    /**
     * 更改app的语言
     */
    private void changeLanguage(String lang) {

        Logger.i(lang);

        // Below Android N the locale is pushed to the application context here; on N and above
        // only the preference is written in this method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeAppLanguage(MyApplication.getContext(), lang);
        }
        SPTool.putString(mContext, "language", lang);

        /**
         * 重启页面更新配置
         */
        Intent intent = new Intent(LanguageActivity.this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task and starts
        // HomeActivity fresh, so all screens are rebuilt under the new language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}

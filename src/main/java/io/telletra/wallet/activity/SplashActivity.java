/*
 * Shows a full-screen splash for 2000 ms, then replaces itself with SgltLoginActivity when the
 * stored access token is an empty string and with HomeActivity otherwise. Before the delay it
 * stores en as the language when DataTool.isNullString reports none, so later screens that compare
 * the language find a value.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BarTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {

    private MyHandler mMyHandler = new MyHandler(this);


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarTool.FLAG_FULLSCREEN(mContext);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_splash);

        if (DataTool.isNullString(SPTool.getString(mContext, "language"))) {
            SPTool.putString(mContext, "language", "en");
        }


        mMyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The token is read when the delay fires, not when the screen opens, and only an
                // exact empty string leads to the login screen.
                if (SPTool.getString(mContext, "access_token").equals("")){
                    ActivityTool.skipActivityAndFinish(mContext, SgltLoginActivity.class);

                }else{
                    ActivityTool.skipActivityAndFinish(mContext, HomeActivity.class);

                }

            }
        },2000);

    }

    /**
     * The weak reference lets the activity be collected; the runnable posted above runs directly
     * and never reaches handleMessage.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SplashActivity> mActivityWeakReference;

        MyHandler(SplashActivity splashActivity) {
            mActivityWeakReference = new WeakReference<SplashActivity>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity mbb = mActivityWeakReference.get();
            if (mbb == null) {
                return;
            }
            switch (msg.what) {

            }
        }
    }
}

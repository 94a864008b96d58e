/*
 * Shows a confirmation title and message chosen by the skiptype extra. After 2000 ms it hands off
 * to HomeActivity through ActivityTool.skipActivityAndFinishAll. The values 1, 2 and 3 each select
 * a title and content string pair; any other value leaves the layout's own text.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;

import java.lang.ref.WeakReference;

public class SuccessActivity extends BaseActivity {

    private MyHandler mMyHandler = new MyHandler(this);

    private TextView mTvSuTitle;
    private TextView mTvSuContent;
    private String skiptype;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        // skiptype must be present: a null extra makes the first equals call in initView throw.
        skiptype = getIntent().getStringExtra("skiptype");
        initView();
    }

    private void initView() {
        mTvSuTitle = (TextView) findViewById(R.id.tv_su_title);
        mTvSuContent = (TextView) findViewById(R.id.tv_su_content);
        if (skiptype.equals("1")) {

            mTvSuTitle.setText(getResources().getString(R.string.chuangjianchenggong));
            mTvSuContent.setText(getResources().getString(R.string.qbycjcg));
        } else if (skiptype.equals("2")) {
            mTvSuTitle.setText(getResources().getString(R.string.daoruchenggong));
            mTvSuContent.setText(getResources().getString(R.string.qbdrcg));
        } else if (skiptype.equals("3")) {
            mTvSuTitle.setText(getResources().getString(R.string.zhuanzhang));
            mTvSuContent.setText(getResources().getString(R.string.jyyjfscg));
        }

        // The delay is scheduled whichever skiptype was given, so every path through this screen
        // ends on HomeActivity.
        mMyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityTool.skipActivityAndFinishAll(mContext, HomeActivity.class);
            }
        }, 2000);
    }


    /**
     * Holds the activity weakly, as the other screens do; the delayed runnable runs without
     * passing through handleMessage.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SuccessActivity> mActivityWeakReference;

        MyHandler(SuccessActivity splashActivity) {
            mActivityWeakReference = new WeakReference<SuccessActivity>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SuccessActivity mbb = mActivityWeakReference.get();
            if (mbb == null) {
                return;
            }
            switch (msg.what) {

            }
        }
    }
}

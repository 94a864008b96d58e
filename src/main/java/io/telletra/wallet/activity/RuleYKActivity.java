/*
 * Shows a rules image whose URL arrives in the "imgurl" intent extra, under a transparent status
 * bar, with a back button that closes the screen.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.utils.ShowImageUtils;

/**
 * 规则说明图片
 */
public class RuleYKActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private String imgurl;
    private ImageView mIvRuleYk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_yk);
        ImmersionBar.with(this).transparentStatusBar().init();
        // Read before initView, which passes it to ShowImageUtils; it is null when the caller did
        // not supply the extra, and it is also written to the debug log.
        imgurl = getIntent().getStringExtra("imgurl");
        Logger.d(imgurl);
        initView();
    }

    private void initView() {

        mIvBack =  findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvRuleYk = (ImageView) findViewById(R.id.iv_rule_yk);
        ShowImageUtils.showImageViewGone(mContext, mIvRuleYk, imgurl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
        }
    }
}

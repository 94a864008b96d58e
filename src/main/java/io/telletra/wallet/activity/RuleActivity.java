/*
 * Shows a static rules layout whose only behaviour is a back button that closes the screen through
 * ActivityTool.finishActivity.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;

public class RuleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgProBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        initView();
    }

    private void initView() {

        mImgProBack = (ImageView) findViewById(R.id.img_pro_back);
        // This activity is the click listener, and onClick closes the screen only for
        // img_pro_back.
        mImgProBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pro_back:
                ActivityTool.finishActivity(mContext);
                break;
        }
    }
}

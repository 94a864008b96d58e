/*
 * Shows the agreement screen from activity_protocol, which the register screen's agreement link
 * opens, and closes itself when the back image is tapped; the title view is looked up but given no
 * text here.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener{


    private ImageView mImgProBack;
    private TextView mTvProTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initView();
    }

    private void initView() {
        mImgProBack = (ImageView) findViewById(R.id.img_pro_back);
        mImgProBack.setOnClickListener(this);
        mTvProTitle = (TextView) findViewById(R.id.tv_pro_title);
    }

    @Override
    public void onClick(View v) {
        // With a single case the switch needs no break, but any case added after it must be
        // preceded by one.
        switch (v.getId()){
            case R.id.img_pro_back:
                ActivityTool.finishActivity(mContext);
        }
    }
}

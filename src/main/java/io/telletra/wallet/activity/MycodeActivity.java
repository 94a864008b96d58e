/*
 * Displays the invite code from the "code" extra over a background chosen by the saved "language"
 * setting, and copies the shown code when the copy button is tapped. The status bar is made
 * transparent twice: through BarTool before super.onCreate and through ImmersionBar after it.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BarTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.Utils;

public class MycodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgBack;
    private TextView mTvMycodeYaoqingma;
    private TextView mTvMycodeFuzhi;
    private String code;
    private RelativeLayout rl_mycode_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BarTool.setTransparentStatusBar( this);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        // This is read before setContentView; a missing extra is displayed and copied as the text
        // "null" through string concatenation.
        code = getIntent().getStringExtra("code");
        setContentView(R.layout.activity_mycode);
        initView();
    }

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mTvMycodeYaoqingma = (TextView) findViewById(R.id.tv_mycode_yaoqingma);
        mTvMycodeFuzhi = (TextView) findViewById(R.id.tv_mycode_fuzhi);
        rl_mycode_bg = (RelativeLayout) findViewById(R.id.rl_mycode_bg);
        mTvMycodeFuzhi.setOnClickListener(this);
        mTvMycodeYaoqingma.setText(""+code);
        // "zh" and any unrecognised value both use mycode_bg; only "en" switches to yaoqing_bg_en.
        if(SPTool.getString(mContext,"language").equals("zh")){
            rl_mycode_bg.setBackground(ResUtils.getDrawable(R.drawable.mycode_bg));
        }else if(SPTool.getString(mContext,"language").equals("en")){
            rl_mycode_bg.setBackground(ResUtils.getDrawable(R.drawable.yaoqing_bg_en));
        }else{
            rl_mycode_bg.setBackground(ResUtils.getDrawable(R.drawable.mycode_bg));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_mycode_fuzhi:
                // Copies the label's text, so the clipboard gets exactly what is shown.
                Utils.CopyText(mContext,mTvMycodeYaoqingma.getText().toString());
                break;
        }
    }
}

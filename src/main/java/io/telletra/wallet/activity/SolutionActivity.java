/*
 * Shows values read from the DisasterBean passed in the starting intent: remaining days, a
 * percentage with a matching progress bar, and the number of invites expected. The yqm extra is
 * only carried through, passed unchanged to Mycode2Activity when tv_solution_quyaoqing is tapped.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetmineindexBean;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;

public class SolutionActivity extends BaseActivity implements View.OnClickListener {

    private String yqm;
    private ImageView mIvBack;
    private TextView mTvSolutionZixingjieshu;
    private TextView mTvSolutionQuyaoqing;
    private GetmineindexBean.DataBean.WalletBean.DisasterBean mDisasterBean;
    private ProgressBar mPbSolutionJindu;
    private TextView mTvSolutionJindu;
    private TextView tv_solution_kuangnan5;
    private RelativeLayout mIvSolutionBg;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);
        yqm = getIntent().getStringExtra("yqm");
        // The mDisasterBean extra must be present: when it is missing, getSerializableExtra yields
        // null and initView throws on its first getter.
        mDisasterBean = (GetmineindexBean.DataBean.WalletBean.DisasterBean) getIntent().getSerializableExtra("mDisasterBean");
        initView();
    }


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvSolutionZixingjieshu = (TextView) findViewById(R.id.tv_solution_zixingjieshu);
        tv_solution_kuangnan5 = (TextView) findViewById(R.id.tv_solution_kuangnan5);
        mIvSolutionBg = (RelativeLayout) findViewById(R.id.iv_solution_bg);
        mTvSolutionQuyaoqing = (TextView) findViewById(R.id.tv_solution_quyaoqing);
        mTvSolutionQuyaoqing.setOnClickListener(this);
        mPbSolutionJindu = (ProgressBar) findViewById(R.id.pb_solution_jindu);
        mTvSolutionJindu = (TextView) findViewById(R.id.tv_solution_jindu);


        // The en branch builds the text from literals with no spaces, so 12 left days reads
        // Remaining time12day; every other language puts string resources around the number.
        if (SPTool.getString(mContext, "language").equals("en")) {

            mTvSolutionZixingjieshu.setText("Remaining time" + mDisasterBean.getLeft_days() + "day");

        } else {

            mTvSolutionZixingjieshu.setText(ResUtils.getString(R.string.remainingtime_30) + mDisasterBean.getLeft_days() + ResUtils.getString(R.string.day));
        }


        // The same progress value feeds both views, so 40 shows 40% and sets the bar to 40.
        mTvSolutionJindu.setText(mDisasterBean.getProgress() + "%");
        mPbSolutionJindu.setProgress(mDisasterBean.getProgress());
        tv_solution_kuangnan5.setText(ResUtils.getString(R.string.invite) + mDisasterBean.getExpect_invite_num() + ResUtils.getString(R.string.userstoliftminedisaster));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_solution_quyaoqing:
                Intent intent = new Intent(mContext, Mycode2Activity.class);
                intent.putExtra("yqm", yqm);
                startActivity(intent);
                break;
        }
    }
}

/*
 * Shows one owned room. onCreate reads the "adds" and "id" extras, binds the views in initView and
 * then calls getdata, which requests the room through MovieUtils.getminerooms and writes the reply
 * into the views in its callback. The same two extras are passed on unchanged when the participant
 * row opens ParticipateActivity.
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
import io.telletra.wallet.bean.GetDetailsZkBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.utils.ResUtils;

import okhttp3.Call;

/*
矿池详情
 */

/**
 * A room the user owns (extras "adds", "id"): number, type and days, name, state, expected income
 * and rate, as api/mine/rooms/{id} gives them. The participant count opens ParticipateActivity.
 */
public class Details_zkActivity extends BaseActivity implements View.OnClickListener {

    /** Room states 0 to 3, as MineBombActivity labels them. */
    private static final int[] ZHUANGTAI = {R.string.recruitmentcountdown, R.string.recruitmentfailed, R.string.incometime, R.string.over};

    private ImageView mIvBack;
    private TextView mTvDzkXuhao;
    private TextView mTvDzkLeixing;
    private TextView mTvDzkNichen;
    private TextView mTvDzkZhuangtai;
    private TextView mTvDzkShouyi;
    private TextView mTvDzkRenshu;
    private RelativeLayout mRlDzkCanyu;
    private String adds;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_zk);
        // Makes the status bar transparent so the layout can draw behind it.
        ImmersionBar.with(this).transparentStatusBar().init();
        adds = getIntent().getStringExtra("adds");
        id = getIntent().getStringExtra("id");
        initView();
        // getdata must come after initView: its reply callback writes to the view fields, which
        // are null until initView has run.
        getdata();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvDzkXuhao = (TextView) findViewById(R.id.tv_dzk_xuhao);
        mTvDzkLeixing = (TextView) findViewById(R.id.tv_dzk_leixing);
        mTvDzkNichen = (TextView) findViewById(R.id.tv_dzk_nichen);
        mTvDzkZhuangtai = (TextView) findViewById(R.id.tv_dzk_zhuangtai);
        mTvDzkShouyi = (TextView) findViewById(R.id.tv_dzk_shouyi);
        mTvDzkRenshu = (TextView) findViewById(R.id.tv_dzk_renshu);
        mRlDzkCanyu = (RelativeLayout) findViewById(R.id.rl_dzk_canyu);
        mRlDzkCanyu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.rl_dzk_canyu:
                Bundle mBundle = new Bundle();
                mBundle.putString("adds", adds);
                mBundle.putString("id", id);
                ActivityTool.skipActivity(mContext, ParticipateActivity.class, mBundle);
                break;
        }
    }

    private void getdata() {
        MovieUtils.getminerooms(id, adds, new BaseCallBack<GetDetailsZkBean>(GetDetailsZkBean.class, mContext, false) {
            @Override
            public void onResponse(GetDetailsZkBean response, int code) {
                // Every value shown comes from this one DataBean of the reply.
                GetDetailsZkBean.DataBean room = response.getData();
                // Room id 12 shows as the mine_pool_number text, a colon and 12.
                mTvDzkXuhao.setText(ResUtils.getString(R.string.mine_pool_number) + ":" + room.getId());
                // Type and days join as the type, a space and the days with the day text in
                // brackets; days 30 gives "(30" followed by the day text and ")".
                mTvDzkLeixing.setText(room.getType() + " (" + room.getDays() + ResUtils.getString(R.string.day) + ")");
                mTvDzkNichen.setText(room.getName());
                // The status number indexes ZHUANGTAI, so it must be 0 to 3; status 2 shows the
                // incometime text.
                mTvDzkZhuangtai.setText(ResUtils.getString(ZHUANGTAI[room.getStatus()]));
                // Income 12.5 and rate 0.1 show as the expectedreturn text followed by "12.5D
                // (0.1)".
                mTvDzkShouyi.setText(ResUtils.getString(R.string.expectedreturn) + room.getExpect_income() + "D (" + room.getRate() + ")");
                mTvDzkRenshu.setText(ResUtils.getString(R.string.canyuzhe) + room.getJoin_nums());
            }

            @Override
            public void myError(Call call, Exception e, int code) {
            }
        });
    }
}

/*
 * Shows one record's details, chosen by the "sk_id" and "sk_type" intent extras. On every
 * onResume, sk_type 1 calls MovieUtils.Getmineuserwithdrawlogsid and 2 calls
 * Getmineuserrechargelogsid, each with sk_id as text; any other value fetches nothing. Both
 * callbacks parse into the same Getmineuserwithdrawlogsid bean and post to mMyHandler a Runnable
 * that fills the same views. The record's type picks the label strings, its status picks the
 * progress image and which times are shown, and amounts are formatted by DataTool.getdouble4 with
 * a "D" suffix. A non-200 response shows the server message as a toast instead.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.Getmineuserwithdrawlogsid;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.widget.BaseToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 个人中心 明细列表
 */
public class MineDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView             mImgBack;  //返回
    private TextView              mTvMineDetType;   //暂时假设提币
    private TextView              mTvMineDetValue;  //价格
    private TextView              mTvMineDetName;    //名字
    private TextView              mTvMineDetTtAddr;  //提币地址
    private TextView              mTvMineDetAddr;    //访问的地址
    private ImageView             mIvMineDetJinduType;   //进度状态图片
    private TextView              mTvMineDetFaqi; //发起时间
    private TextView              mTvMineDetFaqitime;    //时间
    private TextView              mTvMineDetChuli;   //处理提现
    private TextView              mTvMineDetDaozhang;  //提现成功
    private TextView              mTvMineDetDaozhangtime;  //提现成功时间
    private TextView              mTvMineDetDanhaoTt;  //订单号
    private TextView              mTvMineDetDanhao;  //订单号内容
    private TextView              mTvMineDetShuliangTt;  // 数量
    private TextView              mTvMineDetShuliang;  // 数量
    private TextView              mTvMineDetShiji;  // 实际到账金额
    private TextView              mTvMineDetShouxufei;   //手续费
    /**
     * Read from the "sk_id" extra, 0 when absent, and sent to the server as decimal text.
     */
    private int sk_id;
    /**
     * Chooses the endpoint in onResume: 1 and 2 each select one call, any other value loads
     * nothing.
     */
    private int sk_type;
    // 使用静态的内部类来实现 handler 这样能避免内存泄漏
    private MyHandler mMyHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_details);

        sk_id  =getIntent().getIntExtra("sk_id",0);
        sk_type  =getIntent().getIntExtra("sk_type",0);
        // Must follow the extras reads only for clarity; initView binds views and does not use
        // sk_id or sk_type.
        initView();
    }

    /**
     * 发送消息的 handler
     */
    private static class MyHandler extends Handler {
        private WeakReference<MineDetailsActivity> mActivityWeakReference;

        MyHandler(MineDetailsActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null result means the activity has been collected, so the message is ignored.
            MineDetailsActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {

                }
            }
        }
    }

    /**
     * Only binds views; back is the only one given a listener, and all text is set later by the
     * fetch callbacks.
     */
    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);//返回
        mImgBack.setOnClickListener(this);
        mTvMineDetType = (TextView) findViewById(R.id.tv_mine_det_type);//暂时假设提币
        mTvMineDetValue = (TextView) findViewById(R.id.tv_mine_det_value);//价格
        mTvMineDetName = (TextView) findViewById(R.id.tv_mine_det_name);//名字
        mTvMineDetTtAddr = (TextView) findViewById(R.id.tv_mine_det_tt_addr);//提币地址
        mTvMineDetAddr = (TextView) findViewById(R.id.tv_mine_det_addr);//访问的地址
        mIvMineDetJinduType = (ImageView) findViewById(R.id.iv_mine_det_jindu_type);//进度状态图片
        mTvMineDetFaqi = (TextView) findViewById(R.id.tv_mine_det_faqi);//发起时间
        mTvMineDetFaqitime = (TextView) findViewById(R.id.tv_mine_det_faqitime);//时间
        mTvMineDetChuli = (TextView) findViewById(R.id.tv_mine_det_chuli);//处理提现
        mTvMineDetDaozhang = (TextView) findViewById(R.id.tv_mine_det_daozhang);//提现成功
        mTvMineDetDaozhangtime = (TextView) findViewById(R.id.tv_mine_det_daozhangtime);//提现成功时间
        mTvMineDetDanhaoTt = (TextView) findViewById(R.id.tv_mine_det_danhao_tt);//订单号
        mTvMineDetDanhao = (TextView) findViewById(R.id.tv_mine_det_danhao);//订单号内容
        mTvMineDetShuliangTt = (TextView) findViewById(R.id.tv_mine_det_shuliang_tt);// 数量
        mTvMineDetShuliang = (TextView) findViewById(R.id.tv_mine_det_shuliang);//数量内容
        mTvMineDetShiji = (TextView) findViewById(R.id.tv_mine_det_shiji);//实际到账金额
        mTvMineDetShouxufei = (TextView) findViewById(R.id.tv_mine_det_shouxufei);//手续费

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Running in onResume reloads the record each time the screen comes back into view, so the
        // shown status follows the server's current state.
        if(sk_type ==1){
            Getmineuserwithdrawlogsid();   //提币记录详情
        }else if(sk_type ==2){
            Getmineuserrechargelogsid(); //充值记录详情
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so this is the only case needed.
        switch (v.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
        }
    }


    /**
     * 提币记录详情
     */
    private void Getmineuserwithdrawlogsid() {
        // sk_id is turned into decimal text by concatenation, for example 42 becomes "42".
        MovieUtils.Getmineuserwithdrawlogsid(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), sk_id+"", "", new BaseCallBack<Getmineuserwithdrawlogsid>(Getmineuserwithdrawlogsid.class, mContext) {
            @Override
            public void onResponse(final Getmineuserwithdrawlogsid response, int id) {

                // The view updates run on the main thread through mMyHandler, where the activity
                // and its handler were created.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
                            // Type 1 sets the cz label strings and type 2 the tx ones; any other
                            // type leaves these four labels as the layout defines them.
                            if (response.getData().getType() == 1) {
                                mTvMineDetType.setText(getResources().getString(R.string.zcdqb));//暂时假设充币
                                mTvMineDetTtAddr.setText(getResources().getString(R.string.czdz));//充币地址
                                mTvMineDetDanhaoTt.setText(getResources().getString(R.string.czdh));//订单号
                                mTvMineDetShuliangTt.setText(getResources().getString(R.string.czsl));//  数量
                            }else if(response.getData().getType() == 2){
                                mTvMineDetType.setText(getResources().getString(R.string.txdqb));
                                mTvMineDetTtAddr.setText(getResources().getString(R.string.txdz));//提币地址
                                mTvMineDetDanhaoTt.setText(getResources().getString(R.string.txdh));//订单号
                                mTvMineDetShuliangTt.setText(getResources().getString(R.string.txsl));//  数量
                            }
                            // Statuses 0 and 1 set only the creation time and a progress image; 2
                            // and 3 also set the confirmed time and the daozhang label, chenggong
                            // for 2 and shibai for 3, with the same image. A status outside 0 to 3
                            // changes none of these views.
                            if (response.getData().getStatus() == 0) {//'0: 开始提币申请，1: 正在处理，2: 提币成功，3、提币失败
                                mTvMineDetFaqitime.setText(response.getData().getCreated_at());
                                mIvMineDetJinduType.setImageResource(R.drawable.img_sglt_mine_initiate);

                            } else if (response.getData().getStatus() == 1) {
                                mTvMineDetFaqitime.setText(response.getData().getCreated_at());
                                mIvMineDetJinduType.setImageResource(R.drawable.img_sglt_mine_deal_with);

                            } else if (response.getData().getStatus() == 2) {  //进度条状态
                                mTvMineDetDaozhang.setText(getResources().getString(R.string.chenggong));
                                mTvMineDetFaqitime.setText(response.getData().getCreated_at());
                                mTvMineDetDaozhangtime.setText(response.getData().getConfirmed_at());
                                mIvMineDetJinduType.setImageResource(R.drawable.img_sglt_mine_d_success);

                            } else if (response.getData().getStatus() == 3) {
                                mTvMineDetDaozhang.setText(getResources().getString(R.string.shibai));
                                mTvMineDetFaqitime.setText(response.getData().getCreated_at());
                                mTvMineDetDaozhangtime.setText(response.getData().getConfirmed_at());
                                mIvMineDetJinduType.setImageResource(R.drawable.img_sglt_mine_d_success);

                            }
                            // The headline value and the shiji view both show the actual amount,
                            // while shuliang shows getAmount and shouxufei shows getFee, each with
                            // the letter D appended.
                            mTvMineDetValue.setText(DataTool.getdouble4(response.getData().getActual_amount())+"D"); //价格
                            // Concatenation turns a null address into the text "null" rather than
                            // throwing.
                            mTvMineDetAddr.setText(""+response.getData().getAddress()); //访问的地址

                            mTvMineDetDanhao.setText(""+response.getData().getNo()); //订单号内容
                            mTvMineDetShiji.setText(DataTool.getdouble4(response.getData().getActual_amount())+"D");//实际到账
                            mTvMineDetShouxufei.setText(DataTool.getdouble4(response.getData().getFee())+"D");//手续费
                            mTvMineDetShuliang.setText(DataTool.getdouble4(response.getData().getAmount())+"D");//数量内容


                        } else {
                            // On a non-200 status only the toast is shown; the views keep whatever
                            // they held before.
                            BaseToast.showToastCENTER(response.getMessage());
                        }
                    }
                });
            }
            @Override
            public void myError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 充值记录详情
     */
    private void Getmineuserrechargelogsid() {
        // Uses the same bean class and argument order as the withdraw call, and its Runnable fills
        // the views identically, so a change to one fill routine usually needs the same change in
        // the other.
        MovieUtils.Getmineuserrechargelogsid(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), sk_id+"", "", new BaseCallBack<Getmineuserwithdrawlogsid>(Getmineuserwithdrawlogsid.class, mContext) {
            @Override
            public void onResponse(final Getmineuserwithdrawlogsid response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
                            // The type check runs on the returned data, not on sk_type, so the
                            // labels follow the record's own type.
                            if (response.getData().getType() == 1) {
                                mTvMineDetType.setText(getResources().getString(R.string.zcdqb));//暂时假设充币
                                mTvMineDetTtAddr.setText(getResources().getString(R.string.czdz));//充币地址
                                mTvMineDetDanhaoTt.setText(getResources().getString(R.string.czdh));//订单号
                                mTvMineDetShuliangTt.setText(getResources().getString(R.string.czsl));//  数量
                            }else if(response.getData().getType() == 2){
                                mTvMineDetType.setText(getResources().getString(R.string.txdqb));
                                mTvMineDetTtAddr.setText(getResources().getString(R.string.txdz));//提币地址
                                mTvMineDetDanhaoTt.setText(getResources().getString(R.string.txdh));//订单号
                                mTvMineDetShuliangTt.setText(getResources().getString(R.string.txsl));//  数量
                            }
                            // Same status mapping as the withdraw detail: 0 and 1 show only the
                            // creation time, 2 and 3 add the confirmed time and a result label.
                            if (response.getData().getStatus() == 0) {//'0: 开始提币申请，1: 正在处理，2: 提币成功，3、提币失败
                                mTvMineDetFaqitime.setText(response.getData().getCreated_at());
                                mIvMineDetJinduType.setImageResource(R.drawable.img_sglt_mine_initiate);

                            } else if (response.getData().getStatus() == 1) {
                                mTvMineDetFaqitime.setText(response.getData().getCreated_at());
                                mIvMineDetJinduType.setImageResource(R.drawable.img_sglt_mine_deal_with);

                            } else if (response.getData().getStatus() == 2) {  //进度条状态
                                mTvMineDetDaozhang.setText(getResources().getString(R.string.chenggong));
                                mTvMineDetFaqitime.setText(response.getData().getCreated_at());
                                mTvMineDetDaozhangtime.setText(response.getData().getConfirmed_at());
                                mIvMineDetJinduType.setImageResource(R.drawable.img_sglt_mine_d_success);

                            } else if (response.getData().getStatus() == 3) {
                                mTvMineDetDaozhang.setText(getResources().getString(R.string.shibai));
                                mTvMineDetFaqitime.setText(response.getData().getCreated_at());
                                mTvMineDetDaozhangtime.setText(response.getData().getConfirmed_at());
                                mIvMineDetJinduType.setImageResource(R.drawable.img_sglt_mine_d_success);

                            }
                            // Formatting matches the withdraw detail: getdouble4 followed by D for
                            // the value, actual amount, fee and amount.
                            mTvMineDetValue.setText(DataTool.getdouble4(response.getData().getActual_amount())+"D"); //价格
                            mTvMineDetAddr.setText(""+response.getData().getAddress()); //访问的地址

                            mTvMineDetDanhao.setText(""+response.getData().getNo()); //订单号内容
                            mTvMineDetShiji.setText(DataTool.getdouble4(response.getData().getActual_amount())+"D");//实际到账
                            mTvMineDetShouxufei.setText(DataTool.getdouble4(response.getData().getFee())+"D");//手续费
                            mTvMineDetShuliang.setText(DataTool.getdouble4(response.getData().getAmount())+"D");//数量内容


                        } else {
                            // Shows the server message when the status code is not 200, leaving
                            // the views unchanged.
                            BaseToast.showToastCENTER(response.getMessage());
                        }
                    }
                });
            }
            @Override
            public void myError(Call call, Exception e, int id) {
            }
        });
    }
}

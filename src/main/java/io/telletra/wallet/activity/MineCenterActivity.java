/*
 * Shows the "keyong" value passed in the intent and sends taps on its rows to other screens.
 * "keyong" and "withdraw_fee" are read from the intent in onCreate, and initView formats keyong
 * with DataTool.getdouble4 into the value view. Each onResume calls MovieUtils.Getuserinfo, and
 * its callback posts to mMyHandler to set ispw from whether the returned asset password is a null
 * string by DataTool.isNullString. The withdraw and recharge rows check ispw; while it is false
 * they open getdialog instead, which offers a route to SgltFundpasswordActivity.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetuserinfoBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 个人中心的 activity
 */
public class MineCenterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView               mImgBack;                  //返回
    private TextView                mTvMineCenValue;            //  可用
    private TextView                mTvMineCenUid;              // uid
    private RelativeLayout          mRlMineCenTixian;           // 提现
    private RelativeLayout          mRlMineCenChongzhi;         //充值
    private RelativeLayout          mRlMineCenQuequan;   //日确权奖分红
    private RelativeLayout               mTvMineCenLiebian;    //列表
    /**
     * Only the Getuserinfo callback changes ispw, so it stays false until the first 200 response
     * arrives, and taps on withdraw or recharge before then show the dialog.
     */
    private Boolean                 ispw = false;
    /**
     * Read once from the "keyong" extra, 0 when the extra is absent.
     */
    private int keyong;
    /**
     * Null when the launching intent has no "withdraw_fee" extra; it is forwarded as is to
     * MinewithdrawActivity.
     */
    private String withdraw_fee;
    // 使用静态的内部类来实现 handler 这样能避免内存泄漏
    private MyHandler mMyHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_center);
        keyong  =getIntent().getIntExtra("keyong",0);
        withdraw_fee  =getIntent().getStringExtra("withdraw_fee");
        // Must follow the extras reads, because initView writes keyong into the value view.
        initView();
    }

    /**
     * 发送消息的 handler
     */
    private static class MyHandler extends Handler {
        private WeakReference<MineCenterActivity> mActivityWeakReference;

        MyHandler(MineCenterActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been collected, and then the message is
            // dropped.
            MineCenterActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {

                }
            }
        }
    }

    /**
     * Binds the views and registers this activity as the listener on back and the four rows; each
     * id here must match a case in onClick, or the tap does nothing.
     */
    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);//返回
        mImgBack.setOnClickListener(this);
        mTvMineCenValue = (TextView) findViewById(R.id.tv_mine_cen_value);//  可用
        mTvMineCenUid = (TextView) findViewById(R.id.tv_mine_cen_uid);
        mRlMineCenTixian = (RelativeLayout) findViewById(R.id.rl_mine_cen_tixian);//提现
        mRlMineCenTixian.setOnClickListener(this);
        mRlMineCenChongzhi = (RelativeLayout) findViewById(R.id.rl_mine_cen_chongzhi);//充值
        mRlMineCenChongzhi.setOnClickListener(this);
        mRlMineCenQuequan = (RelativeLayout) findViewById(R.id.rl_mine_cen_quequan);//日确权
        mRlMineCenQuequan.setOnClickListener(this);
        mTvMineCenLiebian = (RelativeLayout) findViewById(R.id.tv_mine_cen_liebian);//列表
        mTvMineCenLiebian.setOnClickListener(this);
        // Concatenating with "" turns the getdouble4 result into text; this text, not the int, is
        // what the withdraw branch later forwards as "keyong".
        mTvMineCenValue.setText(""+ DataTool.getdouble4(keyong)); // 可用
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle on each click; only the branches that pass extras fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.rl_mine_cen_tixian://提现
                if(ispw){
                    bundle.putString("withdraw_fee",withdraw_fee);
                    // Sends the displayed, formatted string, so the withdraw screen receives a
                    // String extra under "keyong" rather than the int from the intent.
                    bundle.putString("keyong",mTvMineCenValue.getText().toString());
                    ActivityTool.skipActivity(mContext,MinewithdrawActivity.class,bundle);
                }else {
                    getdialog();
                }
                break;
            case R.id.rl_mine_cen_chongzhi://充值
                if(ispw){
                    ActivityTool.skipActivity(mContext,MineRechargeActivity.class);
                }else {
                    getdialog();
                }
                break;
            case R.id.rl_mine_cen_quequan://日确权奖分红
                // Both the quequan and liebian rows open MineFissionActivity and differ only by
                // sk_type, 1 here and 2 below.
                bundle.putInt("sk_type", 1);
                ActivityTool.skipActivity(mContext, MineFissionActivity.class, bundle);
                break;
            case R.id.tv_mine_cen_liebian://列表
                bundle.putInt("sk_type", 2);
                ActivityTool.skipActivity(mContext, MineFissionActivity.class, bundle);
                break;
        }
    }


    /**
     * Builds a new centered BaseDialog on every call from the dialog layout, filling title, body
     * and both buttons from string resources; the right button dismisses and opens the fund
     * password screen, the left one only dismisses.
     */
    private void getdialog(){
        final BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.CENTER);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView tv_tv_dialog_title = (TextView) mView.findViewById(R.id.tv_tv_dialog_title);
        TextView tv_tv_dialog_con = (TextView) mView.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_dialog_left = (TextView) mView.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_riht = (TextView) mView.findViewById(R.id.tv_dialog_riht);
        tv_tv_dialog_title.setText(getResources().getString(R.string.zijinmima));
        tv_tv_dialog_con.setText(getResources().getString(R.string.nhwszzjmm));
        tv_dialog_left.setText(getResources().getString(R.string.zanbuxuyao));
        tv_dialog_riht.setText(getResources().getString(R.string.qushezhi));
        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                Bundle bundle = new Bundle();
                // ispw is read when the button is tapped, not when the dialog opened.
                bundle.putBoolean("pw",ispw);
                bundle.putString("xgwc","");
                ActivityTool.skipActivity(mContext, SgltFundpasswordActivity.class,bundle);
            }
        });
        tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
            }
        });
        mBaseDialog.setContentView(mView);
        mBaseDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching on every resume lets ispw change after the user returns from another screen,
        // such as the fund password screen opened by the dialog.
        Getuserinfo(); // 获取用户信息
    }


    /**
     * 用户信息
     */
    private void Getuserinfo() {
        // Token and language come from SPTool under "access_token" and "language".
        MovieUtils.Getuserinfo(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetuserinfoBean>(GetuserinfoBean.class, mContext) {
            @Override
            public void onResponse(final GetuserinfoBean response, int id) {
                // Posting runs the update on the thread of mMyHandler, the main thread on which
                // the activity and its handler field were created.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any other status code leaves ispw at its previous value.
                        if (response.getStatus_code() == 200) {
                            if (DataTool.isNullString(response.getData().getAsset_password())) {
                                ispw = false;
                            }else {
                                ispw = true;
                            }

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

/*
 * Shows the details of one OTC transfer record and, while the screen is open, polls for pending
 * OTC trade orders. onCreate reads sk_id and sk_type from the intent, binds the views, builds the
 * shared dialog and starts the polling runnable on mMyHandler. onResume then fetches the record
 * through Getotcuserwithdrawlogsid when sk_type is 1, or Getotcuserrechargelogsid when it is 2.
 * Every network callback posts its UI work through mMyHandler, so views are changed on the
 * handler's thread. A poll that returns an order fills mBaseDialog1 with its prices, and each
 * dialog button reports the order through Postotcuserordersidnotify; the right button also opens a
 * payment screen.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.GetotcuserwithdrawlogsidBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * Detail screen whose views are filled only from network responses; the layout values stay in
 * place until a response with status_code 200 arrives.
 */
public class OtcDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity. All callbacks and the poll loop post through this one instance,
     * which is why onDestroy can stop polling by removing mRunnable from it.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    private ImageView mImgBack;

    /**
     * Record id from the intent, 0 when the extra is absent. Both fetch methods send it to the
     * server as text.
     */
    private int sk_id;
    /**
     * Chooses the endpoint in onResume: 1 fetches the withdraw log, 2 the recharge log. Any other
     * value, including the default 0, sends no request, so the views keep their layout values.
     */
    private int sk_type;

    private TextView mTvOtcDetType; //类型
    private TextView mTvOtcDetValue; //金额
    private TextView mTvOtcDetName; //名称
    private TextView mTvOtcDetTtAddr;
    private TextView mTvOtcDetAddr; //地址
    private ImageView mIvOtcDetJinduType; //进度
    private TextView mTvOtcDetFaqi; //发起
    private TextView mTvOtcDetFaqitime; //发起时间
    private TextView mTvOtcDetChuli; //处理
    private TextView mTvOtcDetDaozhang; //到账
    private TextView mTvOtcDetDaozhangtime; //到账时间
    private TextView mTvOtcDetDanhaoTt;
    private TextView mTvOtcDetDanhao; //单号
    private TextView mTvOtcDetShuliangTt;
    private TextView mTvOtcDetShuliang; //数量
    private TextView mTvOtcDetShiji; //实际
    private TextView mTvOtcDetShouxufei; //手续费


    /**
     * One dialog reused by every poll; each order found replaces its content view, so only the
     * newest order's details and button actions are live.
     */
    private BaseDialog mBaseDialog1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_details);
        // getIntExtra returns the given default 0 when the caller put no such extra.
        sk_id = getIntent().getIntExtra("sk_id",0);
        sk_type = getIntent().getIntExtra("sk_type",0);
        // Runs before any request is made, because every response handler writes straight into the
        // view fields bound here.
        initView();

        // Built before mRunnable is posted because Getotcuserpush fills and shows this dialog.
        mBaseDialog1 = new BaseDialog(mContext,0,Gravity.CENTER);

        // post rather than postDelayed, so the first poll runs as soon as the queue reaches it
        // after onCreate returns; later polls are scheduled by the runnable itself.
        mMyHandler.post(mRunnable);

    }

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);

        mTvOtcDetType = (TextView) findViewById(R.id.tv_otc_det_type);
        mTvOtcDetValue = (TextView) findViewById(R.id.tv_otc_det_value);
        mTvOtcDetName = (TextView) findViewById(R.id.tv_otc_det_name);
        mTvOtcDetTtAddr = (TextView) findViewById(R.id.tv_otc_det_tt_addr);
        mTvOtcDetAddr = (TextView) findViewById(R.id.tv_otc_det_addr);
        mIvOtcDetJinduType = (ImageView) findViewById(R.id.iv_otc_det_jindu_type);
        mTvOtcDetFaqi = (TextView) findViewById(R.id.tv_otc_det_faqi);
        mTvOtcDetFaqitime = (TextView) findViewById(R.id.tv_otc_det_faqitime);
        mTvOtcDetChuli = (TextView) findViewById(R.id.tv_otc_det_chuli);
        mTvOtcDetDaozhang = (TextView) findViewById(R.id.tv_otc_det_daozhang);
        mTvOtcDetDaozhangtime = (TextView) findViewById(R.id.tv_otc_det_daozhangtime);
        mTvOtcDetDanhaoTt = (TextView) findViewById(R.id.tv_otc_det_danhao_tt);
        mTvOtcDetDanhao = (TextView) findViewById(R.id.tv_otc_det_danhao);
        mTvOtcDetShuliangTt = (TextView) findViewById(R.id.tv_otc_det_shuliang_tt);
        mTvOtcDetShuliang = (TextView) findViewById(R.id.tv_otc_det_shuliang);
        mTvOtcDetShiji = (TextView) findViewById(R.id.tv_otc_det_shiji);
        mTvOtcDetShouxufei = (TextView) findViewById(R.id.tv_otc_det_shouxufei);

    }

    /**
     * Requests the record sk_id using the stored access_token and language. On status_code 200 it
     * maps type and status into labels and the progress image, then writes the amounts, address
     * and order number; any other code shows the server message as a centred toast.
     */
    private void Getotcuserwithdrawlogsid(){
        MovieUtils.Getotcuserwithdrawlogsid(SPTool.getString(mContext,"access_token")
                ,SPTool.getString(mContext,"language"),sk_id+"","",new BaseCallBack<GetotcuserwithdrawlogsidBean>
                        (GetotcuserwithdrawlogsidBean.class,mContext) {
                    @Override
                    public void myError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(GetotcuserwithdrawlogsidBean response, int id) {
                        // The response handler hands the view updates to mMyHandler so they run on
                        // the handler's looper thread.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    // Only types 1 and 2 set the type label; any other type leaves
                                    // the previous text.
                                    if (response.getData().getType()==1){
                                        mTvOtcDetType.setText(getResources().getString(R.string.huazhuanzhijiaoyizhanghu));
                                    }else if (response.getData().getType()==2){
                                        mTvOtcDetType.setText(getResources().getString(R.string.huazhuanzhiqianbao));
                                    }
                                    // Status picks which fields change. For example status 2 sets
                                    // the daozhang label to the chenggong string, fills both the
                                    // created_at and confirmed_at times and shows the d_success
                                    // image; statuses 0 and 1 set only the created time and their
                                    // own image, and unlisted values change none of these views.
                                    if (response.getData().getStatus()==0){
                                        mTvOtcDetFaqitime.setText(response.getData().getCreated_at());
                                        mIvOtcDetJinduType.setImageResource(R.drawable.img_sglt_mine_initiate);
                                    }else if (response.getData().getStatus()==1){
                                        mTvOtcDetFaqitime.setText(response.getData().getCreated_at());
                                        mIvOtcDetJinduType.setImageResource(R.drawable.img_sglt_mine_deal_with);
                                    }else if (response.getData().getStatus()==2){
                                        mTvOtcDetDaozhang.setText(getResources().getString(R.string.chenggong));
                                        mTvOtcDetFaqitime.setText(response.getData().getCreated_at());
                                        mTvOtcDetDaozhangtime.setText(response.getData().getConfirmed_at());
                                        mIvOtcDetJinduType.setImageResource(R.drawable.img_sglt_mine_d_success);
                                    }else if (response.getData().getStatus()==3){
                                        mTvOtcDetDaozhang.setText(getResources().getString(R.string.shibai));
                                        mTvOtcDetFaqitime.setText(response.getData().getCreated_at());
                                        mTvOtcDetDaozhangtime.setText(response.getData().getConfirmed_at());
                                        mIvOtcDetJinduType.setImageResource(R.drawable.img_sglt_mine_d_success);
                                    }
                                    // Amounts go through DataTool.getdouble4 and get a "D" suffix;
                                    // the value line and the shiji line both show actual_amount,
                                    // while fee and amount fill their own lines.
                                    mTvOtcDetValue.setText(DataTool.getdouble4(response.getData().getActual_amount())+"D");
                                    mTvOtcDetAddr.setText(response.getData().getAddress()+"");
                                    mTvOtcDetDanhao.setText(response.getData().getNo()+"");
                                    mTvOtcDetShiji.setText(DataTool.getdouble4(response.getData().getActual_amount())+"D");
                                    mTvOtcDetShouxufei.setText(DataTool.getdouble4(response.getData().getFee())+"D");
                                    mTvOtcDetShuliang.setText(DataTool.getdouble4(response.getData().getAmount())+"D");

                                } else {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }



                            }
                        });
                    }
                });
    }

    /**
     * Same request and the same field mapping as Getotcuserwithdrawlogsid, differing only in the
     * MovieUtils endpoint it calls. It parses into the same bean type, so a change to how a record
     * is shown has to be made in both methods.
     */
    private void Getotcuserrechargelogsid(){
        MovieUtils.Getotcuserrechargelogsid(SPTool.getString(mContext,"access_token")
                ,SPTool.getString(mContext,"language"),sk_id+"","",new BaseCallBack<GetotcuserwithdrawlogsidBean>
                        (GetotcuserwithdrawlogsidBean.class,mContext) {
                    @Override
                    public void myError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(GetotcuserwithdrawlogsidBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A non-200 code skips every view update and only shows the server
                                // message.
                                if (response.getStatus_code() == 200) {
                                    if (response.getData().getType()==1){
                                        mTvOtcDetType.setText(getResources().getString(R.string.huazhuanzhijiaoyizhanghu));
                                    }else if (response.getData().getType()==2){
                                        mTvOtcDetType.setText(getResources().getString(R.string.huazhuanzhiqianbao));
                                    }
                                    if (response.getData().getStatus()==0){
                                        mTvOtcDetFaqitime.setText(response.getData().getCreated_at());
                                        mIvOtcDetJinduType.setImageResource(R.drawable.img_sglt_mine_initiate);
                                    }else if (response.getData().getStatus()==1){
                                        mTvOtcDetFaqitime.setText(response.getData().getCreated_at());
                                        mIvOtcDetJinduType.setImageResource(R.drawable.img_sglt_mine_deal_with);
                                    }else if (response.getData().getStatus()==2){
                                        mTvOtcDetDaozhang.setText(getResources().getString(R.string.chenggong));
                                        mTvOtcDetFaqitime.setText(response.getData().getCreated_at());
                                        mTvOtcDetDaozhangtime.setText(response.getData().getConfirmed_at());
                                        mIvOtcDetJinduType.setImageResource(R.drawable.img_sglt_mine_d_success);
                                    }else if (response.getData().getStatus()==3){
                                        mTvOtcDetDaozhang.setText(getResources().getString(R.string.shibai));
                                        mTvOtcDetFaqitime.setText(response.getData().getCreated_at());
                                        mTvOtcDetDaozhangtime.setText(response.getData().getConfirmed_at());
                                        mIvOtcDetJinduType.setImageResource(R.drawable.img_sglt_mine_d_success);
                                    }
                                    mTvOtcDetValue.setText(DataTool.getdouble4(response.getData().getActual_amount())+"D");
                                    mTvOtcDetAddr.setText(response.getData().getAddress()+"");
                                    mTvOtcDetDanhao.setText(response.getData().getNo()+"");
                                    mTvOtcDetShiji.setText(DataTool.getdouble4(response.getData().getActual_amount())+"D");
                                    mTvOtcDetShouxufei.setText(DataTool.getdouble4(response.getData().getFee())+"D");
                                    mTvOtcDetShuliang.setText(DataTool.getdouble4(response.getData().getAmount())+"D");

                                } else {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }



                            }
                        });
                    }
                });
    }

    /**
     * Static with a WeakReference so messages still queued do not hold the activity strongly after
     * it is closed.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcDetailsActivity> mActivityWeakReference;

        MyHandler(OtcDetailsActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get returns null once the activity has been collected; the message is then dropped.
            final OtcDetailsActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                // There are no cases, so every message falls to default. The class is used only
                // through post and postDelayed, whose Runnables are run by the Handler without
                // reaching handleMessage.
                switch (msg.what) {


                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; it closes this screen through ActivityTool.
        switch (view.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first display, so returning from another screen
        // reloads the record and refreshes the progress state.
        if (sk_type==1){
            Getotcuserwithdrawlogsid();
        }else if(sk_type==2){
            Getotcuserrechargelogsid();
        }

    }

    /**
     * Asks the server for a pending order for the current user and, when one exists, fills and
     * shows the shared dialog. When isForeground reports false it sends nothing, but mRunnable
     * still reschedules itself, so polling resumes once the screen is back in front.
     */
    private void Getotcuserpush(){
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(SPTool.getString(mContext,"access_token"),SPTool.getString(mContext,"language"), new BaseCallBack<GetotcuserpushBean>
                    (GetotcuserpushBean.class,mContext) {
                @Override
                public void myError(Call call, Exception e, int id) {
                }
                @Override
                public void onResponse(GetotcuserpushBean response, int id) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getStatus_code() == 200) {
                                // An empty order shows nothing. Unlike the record fetches, a
                                // non-200 status here also shows no toast.
                                if (!DataTool.isEmpty(response.getData().getOrder())){
                                    final View view3 = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                    TextView jytx_title = view3.findViewById(R.id.tv_dig_otc_jytx_title);
                                    TextView jytx_danjia = view3.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                    TextView jytx_shuliang = view3.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                    TextView jytx_heji = view3.findViewById(R.id.tv_dig_otc_jytx_heji);
                                    TextView mLeft = view3.findViewById(R.id.tv_dialog_left);
                                    TextView mRight = view3.findViewById(R.id.tv_dialog_riht);
                                    // Compares the stored d_uid with the order's seller_id to pick
                                    // title and target screen. For example d_uid 15 and seller_id
                                    // 15 gives the ymjxngmdm title and a right button that opens
                                    // OtcPendingpayment2Activity; any other seller_id takes the
                                    // else branch with OtcPendingpaymentActivity.
                                    if (SPTool.getInt(mContext,"d_uid")==response.getData().getOrder().getSeller_id()){
                                        jytx_title.setText(getResources().getString(R.string.ymjxngmdm));
                                        // Exact match on lowercase "cny": that currency's prices
                                        // use getdouble2, any other currency's use getdouble4. The
                                        // currency code is appended in upper case, so "cny" shows
                                        // as a number followed by "CNY".
                                        if (response.getData().getOrder().getCurrency().equals("cny")){
                                            jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                            jytx_heji.setText(getResources().getString(R.string.heji_)+DataTool.getdouble2(response.getData().getOrder().getTotal_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                        }else {
                                            jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                            jytx_heji.setText(getResources().getString(R.string.heji_)+DataTool.getdouble4(response.getData().getOrder().getTotal_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        // The coin amount always uses getdouble4 and a " D"
                                        // suffix, whatever the currency.
                                        jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin())+" D");
                                        // Left button only closes the dialog and reports the
                                        // order, leaving the user on this screen.
                                        mLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (null!=mBaseDialog1){
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId()+"");
                                            }
                                        });
                                        // Right button reports the order, then opens the payment
                                        // screen with the order id under the key sk_id.
                                        mRight.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (null!=mBaseDialog1){
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId()+"");
                                                Bundle mBundle = new Bundle();
                                                mBundle.putInt("sk_id",response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext,OtcPendingpayment2Activity.class,mBundle);
                                            }
                                        });

                                    }else {
                                        jytx_title.setText(getResources().getString(R.string.ymjxncsdm));
                                        // Same currency formatting as the seller branch; only the
                                        // title and the right button's target screen differ.
                                        if (response.getData().getOrder().getCurrency().equals("cny")){
                                            jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                            jytx_heji.setText(getResources().getString(R.string.heji_)+DataTool.getdouble2(response.getData().getOrder().getTotal_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                        }else {
                                            jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                            jytx_heji.setText(getResources().getString(R.string.heji_)+DataTool.getdouble4(response.getData().getOrder().getTotal_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin())+" D");
                                        mLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (null!=mBaseDialog1){
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId()+"");
                                            }
                                        });
                                        mRight.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (null!=mBaseDialog1){
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                                Bundle mBundle = new Bundle();
                                                mBundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpaymentActivity.class, mBundle);
                                            }
                                        });

                                    }
                                    // Set after the branch so both the seller and buyer layouts
                                    // reach the same show path.
                                    mBaseDialog1.setContentView(view3);
                                    // Non-cancelable, so the dialog stays open until one of its
                                    // two buttons dismisses it.
                                    mBaseDialog1.setCancelable(false);
                                    // The response can arrive after the activity has been
                                    // destroyed; the check keeps the dialog from being shown then.
                                    if (!isDestroyed()) {
                                        mBaseDialog1.show();
                                    }

                                }

                            }
                        }
                    });


                }
            });
        }
    }

    /**
     * Reports the given order id to the server. Success is silent and a non-200 code shows the
     * server message; myError takes no action, so a failed request leaves the screen as it was.
     */
    private void Postotcuserordersidnotify(String id){
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext,"access_token"),
                SPTool.getString(mContext,"language"),id,"",new BaseCallBack<SgltBean>
                        (SgltBean.class,mContext) {
                    @Override
                    public void myError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(SgltBean response, int id) {
                        // Both dialog buttons call this before any navigation, so the toast may
                        // appear after the dialog has already closed or while another screen is
                        // starting.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() != 200) {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }

                            }
                        });
                    }
                });
    }

    // Polls for pending OTC order notifications every 30 seconds
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            // Reschedules itself 1000*30 = 30000 ms after this run starts; the request is
            // asynchronous, so the interval does not wait for the previous response.
            mMyHandler.postDelayed(this,1000*30);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing mRunnable ends the poll loop; without it the runnable would keep re-posting
        // itself and polling after the screen is gone.
        mMyHandler.removeCallbacks(mRunnable);
        // Closes the shared dialog together with the activity.
        mBaseDialog1.dismiss();
    }
}

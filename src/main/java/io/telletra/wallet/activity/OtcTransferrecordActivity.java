/*
 * Shows a paged list of OTC transfer records and, while the screen is open, polls for pending OTC
 * orders that need the user's attention. The intent extra sk_type picks which record endpoint
 * getdata calls. onResume always reloads page 1, and each reply is posted to the main-thread
 * handler and passed to setData, which rebuilds the adapter through getRv on page 1 or appends
 * rows after that. Separately, onCreate starts a runnable that calls Getotcuserpush every 30
 * seconds and reuses one dialog for order reminders. The reminder's buttons acknowledge the order
 * through Postotcuserordersidnotify, and onDestroy stops the polling and closes that dialog.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.PostotcuserwithdrawlogsBean;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * OTC 划转明细
 */
public class OtcTransferrecordActivity extends BaseActivity implements View.OnClickListener {

    //sk_type=1 为划转记录
    //sk_type=2 为划转至OTC记录
    private int sk_type;
    private ImageView mIvBack;
    private TextView mTvOtcTraTitle;
    private RecyclerView mRvOtcTr;
    private TextView mTvNodata;
    /**
     * Next page to request, starting at 1. It advances only in setData when a full page of
     * PAGE_SIZE rows arrives, so a short page is requested again on the next load-more; a resume
     * starts again at 1.
     */
    private int mInt = 1;
    /**
     * Holds only the rows of the latest reply, not the whole list. getRv hands the page-1 list to
     * a new adapter, and later pages are added through the adapter rather than through this field.
     */
    private List<PostotcuserwithdrawlogsBean.DataBean> mdata = new ArrayList<>();
    private MyAdapter mMyAdapter;
    /**
     * Rows asked for in each request; a reply with fewer rows than this is treated as the last
     * page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Created with the activity on the main thread, so Runnables posted from network callbacks run
     * on the UI thread. It keeps the activity only through a weak reference.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * One centered dialog shared by every order reminder; each reminder replaces its content view.
     */
    private BaseDialog mBaseDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_transferrecord);
        // Defaults to 0 when the extra is absent, and then getdata matches neither branch and
        // sends no request.
        sk_type = getIntent().getIntExtra("sk_type", 0);
        initView();
        mBaseDialog1 = new BaseDialog(mContext, 0f, Gravity.CENTER);
        // Starts the reminder poll; its first run happens on a later main-loop pass, after
        // onCreate has returned.
        mMyHandler.post(mRunnable);
    }

    private void initView() {

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcTraTitle = (TextView) findViewById(R.id.tv_otc_tra_title);
        mRvOtcTr = (RecyclerView) findViewById(R.id.rv_otc_tr);
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:

                ActivityTool.finishActivity(mContext);
                break;

            default:
                break;
        }

    }

    /**
     * Fetches one page of records. sk_type 1 and 2 call different endpoints, but both parse into
     * PostotcuserwithdrawlogsBean. A failure only marks the load-more failed.
     */
    private void getdata(final int page) {
        if (sk_type == 1) {
            MovieUtils.Postotcuserwithdrawlogs(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), page + "", PAGE_SIZE + "", "", new BaseCallBack<PostotcuserwithdrawlogsBean>(PostotcuserwithdrawlogsBean.class, mContext) {

                @Override
                public void myError(Call call, Exception e, int id) {
                    if (mMyAdapter != null) {
                        mMyAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onResponse(final PostotcuserwithdrawlogsBean response, int id) {
                    // The reply is posted to mMyHandler so the adapter is touched on the UI
                    // thread; a status other than 200 is ignored.
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getStatus_code() == 200) {
                                mdata = response.getData();
                                boolean b;
                                // The requested page, not the current mInt, decides between
                                // refresh and append, so any reply for page 1 rebuilds the list.
                                b = page == 1;//true刷新加载适配器，false添加适配器
                                setData(b, mdata);
                            }
                        }
                    });
                }
            });
        } else if (sk_type == 2) {
            MovieUtils.Postotcuserrechargelogs(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), page + "", PAGE_SIZE + "", "", new BaseCallBack<PostotcuserwithdrawlogsBean>(PostotcuserwithdrawlogsBean.class, mContext) {

                @Override
                public void myError(Call call, Exception e, int id) {
                    if (mMyAdapter != null) {
                        mMyAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onResponse(final PostotcuserwithdrawlogsBean response, int id) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getStatus_code() == 200) {
                                mdata = response.getData();
                                boolean b;
                                b = page == 1;//true刷新加载适配器，false添加适配器
                                setData(b, mdata);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a fresh adapter around mdata for every page-1 reply, so a reload from onResume
     * replaces the old adapter and its listeners. With no rows it only shows the empty-state text,
     * and any earlier adapter stays on the RecyclerView.
     */
    private void getRv() {

        if (mdata != null && mdata.size() > 0) {
            mTvNodata.setVisibility(View.GONE);
            mMyAdapter = new MyAdapter(R.layout.item_otc_huazhuanjilu, mdata);
            mRvOtcTr.setLayoutManager(new LinearLayoutManager(mContext));
            mRvOtcTr.setAdapter(mMyAdapter);
            mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Asks for mInt, which setData has already moved past the last full page.
                    getdata(mInt);
                }
            }, mRvOtcTr);//关联加载更多的操作与对应的recyclerview
            mMyAdapter.disableLoadMoreIfNotFullPage();//防止第一次加载数据时因为顶部或者底部布局而导致加载更多的bug
            mMyAdapter.setPreLoadNumber(1);
            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    // Only sk_type 1 or 2 is forwarded to the detail screen, together with the
                    // clicked record's id; any other value adds no sk_type to the bundle.
                    if (sk_type == 1) {
                        bundle.putInt("sk_type", 1);
                    } else if (sk_type == 2) {
                        bundle.putInt("sk_type", 2);
                    }
                    bundle.putInt("sk_id", mMyAdapter.getData().get(position).getId());
                    ActivityTool.skipActivity(mContext, OtcDetailsActivity.class, bundle);
                }
            });
        } else {
            mTvNodata.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 设置适配器或者添加适配器
     */
    private void setData(boolean b, List list) {

        int size = 0;
        if (list == null) {
            size = 0;
        } else {
            size = list.size();
        }
        // Page 1 rebuilds the adapter through getRv, and later pages append. An empty first page
        // never touches the adapter, so mMyAdapter is not used when getRv did not create it.
        if (b) {
            getRv();
            if (size > 0) {
                mMyAdapter.setNewData(list);
            }
        } else {
            if (size > 0) {
                mMyAdapter.addData(list);
            }
        }
        // Worked example with PAGE_SIZE 10: a first page of 10 rows moves mInt to 2 and keeps
        // load-more open. A later page of 4 rows calls loadMoreEnd(false) and ends paging. A first
        // page of 3 rows calls loadMoreEnd(true). A first page of 0 rows skips the adapter
        // entirely.
        if (size < PAGE_SIZE) {
            if (size > 0 || !b) {
                //第一页如果不够一页就不显示没有更多数据布局
                mMyAdapter.loadMoreEnd(b);
            }
        } else {
            mInt++;
            mMyAdapter.loadMoreComplete();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads page 1 whenever the screen returns (as from a record's detail), which replaces
        // the list.
        mInt = 1;
        getdata(mInt);
    }


    private class MyAdapter extends BaseQuickAdapter<PostotcuserwithdrawlogsBean.DataBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PostotcuserwithdrawlogsBean.DataBean item) {

            // Type 1 and type 2 pick a direction label; any other type leaves that view's text
            // unchanged, including text from a recycled row.
            if (item.getType() == 1) {
                helper.setText(R.id.tv_item_otc_type, getResources().getString(R.string.huazhuanzhijiaoyizhanghu));
            } else if (item.getType() == 2) {
                helper.setText(R.id.tv_item_otc_type, getResources().getString(R.string.huazhuanzhiqianbao));
            }
            helper.setText(R.id.tv_item_otc_addr, item.getAddress() + "");
            // Amounts are formatted by DataTool.getdouble4 and suffixed with " D".
            helper.setText(R.id.tv_item_otc_jine, DataTool.getdouble4(item.getAmount()) + " D");
            helper.setText(R.id.tv_item_otc_time, item.getCreated_at() + "");

        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<OtcTransferrecordActivity> mActivityWeakReference;

        MyHandler(OtcTransferrecordActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        /**
         * Every message falls through to the empty default; the class only uses this handler
         * through post, postDelayed and removeCallbacks.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcTransferrecordActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    default:
                }
            }
        }
    }

    /**
     * Polls once, then reschedules itself 30 000 ms (1000 * 30) later, so the loop runs until
     * onDestroy removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            Getotcuserpush();
            mMyHandler.postDelayed(this, 1000 * 30);
        }
    };

    /**
     * OTC 消息推送
     */
    private void Getotcuserpush() {

        // When isForeground(mContext) is false, no request is sent, but the runnable still keeps
        // its 30-second schedule.
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                @Override
                public void onResponse(final GetotcuserpushBean response, int id) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {


                            if (response.getStatus_code() == 200) {
                                // An empty order means nothing is pending, so no dialog is built
                                // or shown.
                                if (!DataTool.isEmpty(response.getData().getOrder())) {

                                    View inflate1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);

                                    TextView tv_dig_otc_jytx_title = (TextView) inflate1.findViewById(R.id.tv_dig_otc_jytx_title);
                                    TextView tv_dig_otc_jytx_danjia = (TextView) inflate1.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                    TextView tv_dig_otc_jytx_shuliang = (TextView) inflate1.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                    TextView tv_dig_otc_jytx_heji = (TextView) inflate1.findViewById(R.id.tv_dig_otc_jytx_heji);
                                    TextView tv_dialog_left = (TextView) inflate1.findViewById(R.id.tv_dialog_left);
                                    TextView tv_dialog_riht = (TextView) inflate1.findViewById(R.id.tv_dialog_riht);
                                    // The stored d_uid is compared with the order's seller id. A
                                    // match gets the seller title and leads to
                                    // OtcPendingpayment2Activity; any other user gets the other
                                    // title and OtcPendingpaymentActivity.
                                    if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                        tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxngmdm));
                                        // Prices in cny use getdouble2 and any other currency uses
                                        // getdouble4; the currency code is appended in upper case.
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        }

                                        tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");


                                        // Both buttons close the dialog and report the order id
                                        // through Postotcuserordersidnotify; only the right button
                                        // also opens the payment screen for that id.
                                        tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            }
                                        });
                                        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");

                                                Bundle bundle = new Bundle();
                                                bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpayment2Activity.class, bundle);

                                            }
                                        });


                                    } else {
                                        tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxncsdm));
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                            tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        }

                                        tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");


                                        // Same acknowledgement as the seller branch; here the
                                        // right button opens OtcPendingpaymentActivity.
                                        tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            }
                                        });
                                        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpaymentActivity.class, bundle);


                                            }
                                        });

                                    }

                                    // The reused dialog takes the newly inflated view and is made
                                    // non-cancelable, so the two buttons close it. show is skipped
                                    // if the activity was destroyed before the reply arrived.
                                    mBaseDialog1.setContentView(inflate1);
                                    mBaseDialog1.setCancelable(false);
                                    if (!isDestroyed()) {
                                        mBaseDialog1.show();
                                    }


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

    /**
     * Reports that the reminder for order sk_id was handled. A non-200 reply shows the server's
     * message in a centered toast, and request errors are ignored.
     */
    private void Postotcuserordersidnotify(String sk_id) {

        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), sk_id
                , "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {


                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final SgltBean response, int id) {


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

    /**
     * 在OnDestory里面停止轮询
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback ends the 30-second loop; a request already sent can still post its
        // reply to the handler afterwards.
        mMyHandler.removeCallbacks(mRunnable);
        // Closes a reminder that may still be on screen while the activity goes away.
        mBaseDialog1.dismiss();
    }

}

/*
 * Shows a paged list of the user's withdrawal records (sk_type 1) or recharge records (sk_type 2),
 * chosen by an intent extra. onResume resets the page counter and requests page 1. Each response
 * goes through setData, which on page 1 rebuilds the adapter via getRv and on later pages appends
 * rows. It advances mInt only after a full page of PAGE_SIZE rows. The adapter's load-more
 * listener requests page mInt of the same kind, and tapping a row opens MineDetailsActivity with
 * the kind and record id.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import io.telletra.wallet.bean.GetmineuserwithdrawlogsBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.widget.BaseToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * description：充值记录
 */
public class MineRechargerecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgBack;
    private RecyclerView mRvMineRecr;
    private MyAdapter mMyAdapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 in onResume, and is incremented in
     * setData only when a page came back full.
     */
    private int mInt = 1;
    /**
     * Holds the rows of the most recent response. Each callback reassigns it, and getRv reads it
     * to build the adapter.
     */
    private List<GetmineuserwithdrawlogsBean.DataBean> mdata = new ArrayList<>();
    private TextView mTvMineRecrTitle, mTvNodata;
    /**
     * 1 for withdrawal records, 2 for recharge records. Any other value sets no title and triggers
     * no request in onResume.
     */
    private int sk_type;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on that thread's
     * looper.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_rechargerecord);

        // Defaults to 0 when the extra is absent, which leaves the screen with no title and no
        // request.
        sk_type = getIntent().getIntExtra("sk_type", 0);

        initView();
    }

    private void initView() {
        mTvMineRecrTitle = findViewById(R.id.tv_mine_recr_title);
        mImgBack = findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mRvMineRecr = findViewById(R.id.rv_mine_recr);
        if (sk_type == 1) {
            mTvMineRecrTitle.setText(getResources().getString(R.string.tixianjilu));
        } else if (sk_type == 2) {
            mTvMineRecrTitle.setText(getResources().getString(R.string.chongzhijilu));
        }
        mTvNodata = findViewById(R.id.tv_nodata);
    }

    private static final int PAGE_SIZE = 10;

    //充值记录
    private void Getmineuserrechargelogs(final int page) {
        MovieUtils.Getmineuserrechargelogs(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language")
                , page + "", PAGE_SIZE + "", "", new BaseCallBack<GetmineuserwithdrawlogsBean>(GetmineuserwithdrawlogsBean.class, mContext) {

                    @Override
                    public void onResponse(GetmineuserwithdrawlogsBean response, int id) {
                        // Only status 200 updates the list, and a response for page 1 is treated
                        // as a refresh.
                        if (response.getStatus_code() == 200) {
                            mdata = response.getData();
                            setData(page == 1, mdata);
                        } else {
                            BaseToast.showToastCENTER(response.getMessage());
                        }
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
                        if (mMyAdapter != null) {
                            // Shows the adapter's load-failed footer. Before the first successful
                            // page there is no adapter, so the failure shows nothing.
                            mMyAdapter.loadMoreFail();
                        }

                    }
                });
    }

    //提现记录
    private void Getmineuserwithdrawlogs(final int page) {
        MovieUtils.Getmineuserwithdrawlogs(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language")
                , PAGE_SIZE + "", "" + page, "", new BaseCallBack<GetmineuserwithdrawlogsBean>
                        (GetmineuserwithdrawlogsBean.class, mContext) {
                    @Override
                    public void onResponse(GetmineuserwithdrawlogsBean response, int id) {
                        // The result is applied through mMyHandler, so setData runs on the main
                        // looper rather than directly inside the network callback.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    mdata = response.getData();
                                    setData(page == 1, mdata);
                                } else {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                            }
                        });

                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
                        if (mMyAdapter != null) {
                            mMyAdapter.loadMoreFail();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
        }
    }

    private void getRv() {
        if (mdata != null && mdata.size() > 0) {
            mTvNodata.setVisibility(View.GONE);
            // A new adapter is built on every refresh that returns rows, replacing the previous
            // one and its listeners.
            mMyAdapter = new MyAdapter(R.layout.item_otc_huazhuanjilu, mdata);
            mRvMineRecr.setLayoutManager(new LinearLayoutManager(mContext));
            mRvMineRecr.setAdapter(mMyAdapter);

            // 设置上拉加载监听
            mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more requests page mInt, which setData has already advanced past the
                    // last full page. Any sk_type other than 2 fetches withdrawals here.
                    if (sk_type == 2) {
                        Getmineuserrechargelogs(mInt);
                    } else {
                        Getmineuserwithdrawlogs(mInt);
                    }
                }
            }, mRvMineRecr);

            // Turns load-more off when the first page does not fill the screen, so a short list
            // does not trigger a request on its own.
            mMyAdapter.disableLoadMoreIfNotFullPage();

            // Starts the next request when the list scrolls to within one item of its end.
            mMyAdapter.setPreLoadNumber(1);

            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    Bundle mBundle = new Bundle();
                    if (sk_type == 1)
                        mBundle.putInt("sk_type", 1);//1提现 2充值
                    else if (sk_type == 2)
                        mBundle.putInt("sk_type", 2);//1提现 2充值
                    // Reads the id from the adapter's current data at the tapped position,
                    // including rows from appended pages.
                    mBundle.putInt("sk_id", mMyAdapter.getData().get(position).getId());
                    ActivityTool.skipActivity(mContext, MineDetailsActivity.class, mBundle);
                }
            });
        } else {
            mTvNodata.setVisibility(View.VISIBLE);
        }
    }


    private class MyAdapter extends BaseQuickAdapter<GetmineuserwithdrawlogsBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetmineuserwithdrawlogsBean.DataBean item) {
            helper.getLayoutPosition();

            // Types other than 1 and 2 set no label, so a recycled row keeps its previous text.
            if (item.getType() == 1) {
                helper.setText(R.id.tv_item_otc_type, getResources().getString(R.string.chongzhi));//充值
            } else if (item.getType() == 2) {
                helper.setText(R.id.tv_item_otc_type, getResources().getString(R.string.tixian));//提现
            }
            helper.setText(R.id.tv_item_otc_addr, "" + item.getAddress());
            helper.setText(R.id.tv_item_otc_jine, DataTool.getdouble4(item.getAmount()) + "D");
            helper.setText(R.id.tv_item_otc_time, "" + item.getCreated_at());

        }
    }

    private void setData(boolean isRefresh, List data) {
        int size;
        if (data == null) {
            size = 0;
        } else {
            size = data.size();
        }
        // Example: page 1 with 10 rows builds the adapter, sets those rows and raises mInt to 2.
        // Page 2 with 4 rows appends them and ends loading with the no-more footer shown, since
        // isRefresh is false.
        if (isRefresh) {
            getRv();
            if (size > 0) {
                // Called with the same list that getRv just handed to the new adapter.
                mMyAdapter.setNewData(data);
            }
        } else {
            if (size > 0) {
                mMyAdapter.addData(data);
            }
        }
        // A page shorter than PAGE_SIZE ends paging. Passing true on page 1 hides the no-more
        // footer.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            if (size > 0 || !isRefresh) {
                // Skipped for an empty first page, because that leaves mMyAdapter unset.
                mMyAdapter.loadMoreEnd(isRefresh);
            }
        } else {
            mInt++;
            mMyAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requests page 1 again (as on the return from a record's detail), and the result replaces
        // the list through the refresh path in setData.
        mInt = 1;
        if (sk_type == 1) {
            Getmineuserwithdrawlogs(mInt);
        } else if (sk_type == 2) {
            Getmineuserrechargelogs(mInt);
        }

    }

    private static class MyHandler extends Handler {

        /**
         * A weak reference lets the activity be collected even while messages are queued on this
         * handler.
         */
        private WeakReference<MineRechargerecordActivity> mActivityWeakReference;

        MyHandler(MineRechargerecordActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MineRechargerecordActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {

                }
            }
        }

    }
}

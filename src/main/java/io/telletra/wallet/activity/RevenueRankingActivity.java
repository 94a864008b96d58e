/*
 * Shows a ranking screen that switches between an income list and an invitation list, filling a
 * RecyclerView and a summary row for the current user. onCreate reads the "adds" extra, binds the
 * views and loads the income list. After that, pull-to-refresh and the title dropdown call getdata
 * or getdata2 according to isxia. Each response is posted through mMyHandler, which replaces
 * mAllRankBeans, fills in the user's name, rank and total, sets the localized labels and attaches
 * a fresh DialogAdapter. The adapter reads isxia when it binds rows, so isxia and the list on
 * screen are expected to match.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetRankBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 收益排行
 */
public class RevenueRankingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvRrNicheng;
    /**
     * Shows the current user's total from my_rank: total income for the income list, total invites
     * for the invitation list.
     */
    private TextView mTvRrShouyi;
    /**
     * Shows the current user's rank, or "50+" when the rank is above 50.
     */
    private TextView mTvRrPaiming;
    private TextView mTvRrTitle1;
    private TextView mTvRrTitle2;
    /**
     * Label for the user's total column, set to cumulative income or cumulative invitation text by
     * the response handler of whichever list was loaded.
     */
    private TextView tv_paiming_leiji;
    private LinearLayout mLlRr;
    private RecyclerView mRvRr;
    private ImageView mIvBack;
    private ImageView mIvRrXia;
    private SwipeRefreshLayout mSlRank;
    //主线程Handler
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Intent extra "adds", passed unchanged as the first argument to both ranking requests; it is
     * null when the caller did not put it.
     */
    private String adds;
    private DialogAdapter mAdapter;
    /**
     * Rows of the list on screen; each response replaces this reference with its own all_rank
     * list, which is then handed to a new adapter.
     */
    private List<GetRankBean.DataBean.AllRankBean> mAllRankBeans = new ArrayList<>();
    /**
     * True while the income list is selected (getdata), false for the invitation list (getdata2);
     * refresh, title taps and row binding all branch on it.
     */
    private Boolean isxia = true;
    /**
     * True while the dropdown is open, that is while mTvRrTitle2 is visible and the arrow shows
     * rank_drop_down_2.
     */
    private Boolean isopen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenue_ranking);
        adds = getIntent().getStringExtra("adds");
        initView();
        // Views must be bound first because the response runnable writes into them; the screen
        // starts on the income list to match isxia's initial value of true.
        getdata();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        tv_paiming_leiji = (TextView) findViewById(R.id.tv_paiming_leiji);
        mTvRrTitle1 = (TextView) findViewById(R.id.tv_rr_title1);
        mTvRrTitle2 = (TextView) findViewById(R.id.tv_rr_title2);
        mIvRrXia = (ImageView) findViewById(R.id.iv_rr_xia);
        mTvRrPaiming = (TextView) findViewById(R.id.tv_rr_paiming);
        mTvRrNicheng = (TextView) findViewById(R.id.tv_rr_nicheng);
        mTvRrShouyi = (TextView) findViewById(R.id.tv_rr_shouyi);
        mLlRr = (LinearLayout) findViewById(R.id.ll_rr);
        mRvRr = (RecyclerView) findViewById(R.id.rv_rr);
        mIvRrXia.setOnClickListener(this);
        mTvRrTitle1.setOnClickListener(this);
        mTvRrTitle2.setOnClickListener(this);

        //SwipeRefreshLayout
        mSlRank = findViewById(R.id.sl_rank);
        //设置开始刷新默认不刷新
        mSlRank.setRefreshing(false);
        //设置刷新时动画的颜色，可以设置4个
        mSlRank.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        //设置背景颜色
        mSlRank.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //刷新监听
        mSlRank.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //设置刷新
                mSlRank.setRefreshing(true);
                // Reloads whichever list is selected, so a refresh never switches lists; the
                // spinner is then hidden by a fixed 2000 ms delay posted to mMyHandler,
                // independent of when the response arrives.
                if (isxia) {
                    getdata();
                } else {
                    getdata2();
                }
                //延时更新
                mMyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //停止刷新
                        mSlRank.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_rr_title1:
                if (isopen) {
                    isopen = false;
                    mIvRrXia.setImageResource(R.drawable.rank_drop_down);
                    mTvRrTitle2.setVisibility(View.GONE);
                    if (isxia) {
                        getdata();
                        isxia = true;
                    } else {
                        getdata2();
                        isxia = false;
                    }
                }
            case R.id.tv_rr_title2:
                if (isopen) {
                    isopen = false;
                    mIvRrXia.setImageResource(R.drawable.rank_drop_down);
                    mTvRrTitle2.setVisibility(View.GONE);
                    // Tapping the second title swaps lists: with income selected it loads
                    // invitations and clears isxia, and the reverse otherwise; isxia changes
                    // before the response arrives.
                    if (isxia) {
                        getdata2();
                        isxia = false;
                    } else {
                        getdata();
                        isxia = true;
                    }
                }
                break;
            // The arrow toggles the dropdown: opening shows mTvRrTitle2 and the rank_drop_down_2
            // arrow, closing hides it and restores rank_drop_down.
            case R.id.iv_rr_xia:
                if (isopen) {
                    isopen = false;
                    mIvRrXia.setImageResource(R.drawable.rank_drop_down);
                    mTvRrTitle2.setVisibility(View.GONE);
                } else {
                    isopen = true;
                    mIvRrXia.setImageResource(R.drawable.rank_drop_down_2);
                    mTvRrTitle2.setVisibility(View.VISIBLE);
                }

                // Titles are relabelled so the first names the selected list and the second names
                // the other one, which a tap on mTvRrTitle2 switches to; "en" uses hard-coded
                // English, anything else uses the string resources.
                if (isxia) {
                    if (SPTool.getString(mContext, "language").equals("en")) {
                        mTvRrTitle1.setText("Revenue leaderboard");
                        mTvRrTitle2.setText("Promotion list");
                    } else {
                        mTvRrTitle1.setText("" + ResUtils.getString(R.string.revenueleaderboard));
                        mTvRrTitle2.setText("" + ResUtils.getString(R.string.promotionlist));
                    }

                } else {
                    if (SPTool.getString(mContext, "language").equals("en")) {
                        mTvRrTitle1.setText("Promotion list");
                        mTvRrTitle2.setText("Revenue leaderboard");
                    } else {
                        mTvRrTitle1.setText("" + ResUtils.getString(R.string.promotionlist));
                        mTvRrTitle2.setText("" + ResUtils.getString(R.string.revenueleaderboard));
                    }

                }
                break;
        }
    }

    //收益
    private void getdata() {
        // Requests the income ranking with adds and the strings "1" and "50"; the failure callback
        // is empty, so on an error the previous list and summary stay on screen.
        MovieUtils.getminerankincome(adds, "1", "50", new BaseCallBack<GetRankBean>
                (GetRankBean.class, mContext, false) {
            @Override
            public void onResponse(final GetRankBean response, int code) {
                // Posting through mMyHandler runs the view updates on the main thread's looper,
                // because the handler is created during the activity's field initialization on
                // that thread.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAllRankBeans.clear();
                        mAllRankBeans = response.getData().getAll_rank();
                        mTvRrNicheng.setText("" + response.getData().getMy_rank().getName());
                        // Ranks above 50 show as "50+": rank 73 shows "50+", while rank 50 shows
                        // "50".
                        if (response.getData().getMy_rank().getRank() > 50) {
                            mTvRrPaiming.setText("50+");
                        } else {
                            mTvRrPaiming.setText("" + response.getData().getMy_rank().getRank());
                        }
                        mTvRrShouyi.setText("" + response.getData().getMy_rank().gettotal_income());
                        // Also resets the first title, so after a switch it names the income list
                        // whatever the dropdown had set.
                        if (SPTool.getString(mContext, "language").equals("en")) {
                            tv_paiming_leiji.setText("Cumulative income");
                            mTvRrTitle1.setText("Revenue leaderboard");
                        } else {
                            tv_paiming_leiji.setText("" + ResUtils.getString(R.string.cumulativeincome));
                            mTvRrTitle1.setText("" + ResUtils.getString(R.string.revenueleaderboard));
                        }
                        // A new adapter and layout manager are attached on every response instead
                        // of updating the old adapter's data.
                        mAdapter = new DialogAdapter(R.layout.item_rank_rv, mAllRankBeans);
                        mRvRr.setLayoutManager( new LinearLayoutManager(mContext));
                        mRvRr.setAdapter(mAdapter);
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int code) {
            }
        });
    }

    //邀请
    private void getdata2() {
        // Same flow as getdata but for the invitation ranking: the summary total comes from
        // getTotal_invite and the labels name invitations.
        MovieUtils.getminerankinvite(adds, "1", "50", new BaseCallBack<GetRankBean>
                (GetRankBean.class, mContext, false) {
            @Override
            public void onResponse(final GetRankBean response, int code) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAllRankBeans.clear();
                        mAllRankBeans = response.getData().getAll_rank();
                        mTvRrNicheng.setText("" + response.getData().getMy_rank().getName());
                        if (response.getData().getMy_rank().getRank() > 50) {
                            mTvRrPaiming.setText("50+");
                        } else {
                            mTvRrPaiming.setText("" + response.getData().getMy_rank().getRank());
                        }
                        mTvRrShouyi.setText("" + response.getData().getMy_rank().getTotal_invite());
                        if (SPTool.getString(mContext, "language").equals("en")) {
                            tv_paiming_leiji.setText("Cumulative invitation");
                            mTvRrTitle1.setText("Promotion list");
                        } else {
                            tv_paiming_leiji.setText("" + ResUtils.getString(R.string.cumulativeinvitation));
                            mTvRrTitle1.setText("" + ResUtils.getString(R.string.promotionlist));
                        }

                        mAdapter = new DialogAdapter(R.layout.item_rank_rv, mAllRankBeans);
                        mRvRr.setLayoutManager(new LinearLayoutManager(mContext));
                        mRvRr.setAdapter(mAdapter);
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int code) {
            }
        });
    }

    //排行列表rv要用的adapter
    public class DialogAdapter extends BaseQuickAdapter<GetRankBean.DataBean.AllRankBean, BaseViewHolder> {

        public DialogAdapter(int layoutResId, @Nullable List<GetRankBean.DataBean.AllRankBean> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one row: ranks 1, 2 and 3 get the gold, silver and bronze medal backgrounds with
         * the rank text blanked, and any other rank gets a transparent background and its number,
         * so rank 4 shows "4". The last column shows income or invites according to isxia at bind
         * time.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder h, GetRankBean.DataBean.AllRankBean item) {
            h.getLayoutPosition();
            if (item.getRank() == 1) {
                h.setBackgroundRes(R.id.iv_pm, R.drawable.rank_gold_medal);
                h.setText(R.id.tv_rr_paiming, "");
            } else if (item.getRank() == 2) {
                h.setBackgroundRes(R.id.iv_pm, R.drawable.rank_silver_medal);
                h.setText(R.id.tv_rr_paiming, "");
            } else if (item.getRank() == 3) {
                h.setBackgroundRes(R.id.iv_pm, R.drawable.rank_bronze_medal);
                h.setText(R.id.tv_rr_paiming, "");
            } else {
                h.setBackgroundRes(R.id.iv_pm, R.color.transparent);
                h.setText(R.id.tv_rr_paiming, "" + item.getRank());
            }
            h.setText(R.id.tv_rr_nicheng, "" + item.getName());
            if (isxia) {
                h.setText(R.id.tv_rr_shouyi, "" + item.gettotal_income());
            } else {
                h.setText(R.id.tv_rr_shouyi, "" + item.getTotal_invite());
            }

        }
    }

    //Handler====================================================================
    private static class MyHandler extends Handler {

        /**
         * Held weakly so a pending message does not keep a finished activity alive; handleMessage
         * returns early once the activity has been collected.
         */
        private WeakReference<RevenueRankingActivity> mActivityWeakReference;

        MyHandler(RevenueRankingActivity pActivity) {
            mActivityWeakReference = new WeakReference<>(pActivity);
        }

        @Override
        public void handleMessage(Message pMsg) {
            super.handleMessage(pMsg);
            final RevenueRankingActivity mActivity = mActivityWeakReference.get();
            if (mActivity == null) return;
            int pMsgWhat = pMsg.what;
            switch (pMsgWhat) {
            }
        }
    }
    //Handler====================================================================
}

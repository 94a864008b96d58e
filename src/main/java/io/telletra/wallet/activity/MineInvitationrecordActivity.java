/*
 * Shows the user's invitation records in a paged list, with the team size above it. onResume
 * resets mInt to 1 and calls Getmineserinvitationlogs. Each response is posted to mMyHandler,
 * which stores is_top, fills the team count and passes the rows to setData. On page 1, setData
 * builds the adapter through getRv; it appends later pages, and the adapter's load-more listener
 * requests page mInt again. A page with fewer than PAGE_SIZE rows ends paging.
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
import io.telletra.wallet.bean.GetmineserinvitationlogsBean;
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

public class MineInvitationrecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgBack;
    private TextView mTvMineInvrRenshu;
    private RecyclerView mRvMineInvr;
    private TextView mTvNodata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invitationrecord);
        initView();
    }

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mTvMineInvrRenshu = (TextView) findViewById(R.id.tv_mine_invr_renshu);
        mRvMineInvr = (RecyclerView) findViewById(R.id.rv_mine_invr);
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);

    }

    /**
     * Next page to request; onResume resets it to 1, and setData increments it after a full page
     * of PAGE_SIZE rows.
     */
    private int mInt = 1;
    private static final int PAGE_SIZE = 10;//分页的尺寸

    /**
     * type is the page number, since callers pass mInt, and type == 1 makes setData replace the
     * rows instead of appending them.
     */
    private void Getmineserinvitationlogs(int type) {
        // Here PAGE_SIZE is sent first, then the page number, then an empty string.
        MovieUtils.Getmineserinvitationlogs(SPTool.getString(this.mContext, "access_token"), SPTool.getString(this.mContext, "language"),
                "" + PAGE_SIZE, "" + type, "", new BaseCallBack<GetmineserinvitationlogsBean>(GetmineserinvitationlogsBean.class, this.mContext) {
                    @Override
                    public void onResponse(final GetmineserinvitationlogsBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    // is_top is assigned before setData, so convert, which reads
                                    // it for every row, sees the value from this response.
                                    is_top = response.getData().isIs_top_account();
                                    mTvMineInvrRenshu.setText("" + response.getData().getMy_team_num());
                                    mdata = response.getData().getLogs();
                                    setData(type == 1, mdata);
                                } else {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                            }
                        });
                    }

                    // On a failure there is no toast; the list stays and the load-more is marked failed.
                    @Override
                    public void myError(Call call, Exception e, int id) {
                        // mMyAdapter is null until a first page with rows has arrived, so a
                        // failure before that only skips this call.
                        if (mMyAdapter != null) {
                            mMyAdapter.loadMoreFail();
                        }

                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;

        }
    }

    /**
     * Stays null until the first status-200 response sets it; rows are bound only after that,
     * because setData runs after the assignment.
     */
    private Boolean is_top;


    private class MyAdapter extends BaseQuickAdapter<GetmineserinvitationlogsBean.DataBean.LogsBean, BaseViewHolder> {
        public MyAdapter(int layoutId, @Nullable List<GetmineserinvitationlogsBean.DataBean.LogsBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, GetmineserinvitationlogsBean.DataBean.LogsBean bean) {
            holder.getLayoutPosition();
            holder.setText(R.id.tv_item_mine_yqjl_uid, "UID:" + bean.getUid());
            holder.setText(R.id.tv_item_mine_yqjl_time, bean.getCreated_at() + "");
            holder.setText(R.id.tv_item_mine_yqjl_jine, DataTool.getdouble4(bean.getFission_reward()) + " D");
            // The contribution block's visibility follows is_top: both branches together pass
            // is_top itself as setGone's flag.
            if (!is_top) {
                holder.setGone(R.id.ll_item_mine_yqjl_lv, false);
            } else {
                holder.setGone(R.id.ll_item_mine_yqjl_lv, true);
            }
            // The percent and team count texts are set on every row, whatever is_top is.
            holder.setText(R.id.tv_item_mine_yqjl_lv, bean.getContribution_percent() + "");
            holder.setText(R.id.tv_item_mine_yqjl_renshu, bean.getTeam_num() + "");
        }
    }

    private List<GetmineserinvitationlogsBean.DataBean.LogsBean> mdata = new ArrayList<>();
    private MyAdapter mMyAdapter;

    /**
     * Runs only for page 1. With no rows, it shows mTvNodata and builds no adapter. Otherwise a
     * new adapter replaces any earlier one, along with its loaded pages.
     */
    private void getRv() {
        if (mdata == null || mdata.size() <= 0) {
            mTvNodata.setVisibility(View.VISIBLE);
            return;
        }
        mTvNodata.setVisibility(View.GONE);
        mMyAdapter = new MyAdapter(R.layout.item_mine_yaoqingjilu, mdata);
        mRvMineInvr.setLayoutManager(new LinearLayoutManager(this.mContext));
        mRvMineInvr.setAdapter(mMyAdapter);
        mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Getmineserinvitationlogs(mInt);
            }
        }, this.mRvMineInvr);
        // Load-more is turned off when the rows do not fill the list, and loading starts one item
        // before the end.
        mMyAdapter.disableLoadMoreIfNotFullPage();
        mMyAdapter.setPreLoadNumber(1);
        mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * z marks page 1, which replaces the rows; later pages append. Example: 10 rows on page 1 make
     * mInt 2, and 3 rows on page 2 call loadMoreEnd(false). An empty page 1 skips loadMoreEnd,
     * because getRv created no adapter for it.
     */
    private void setData(boolean z, List<GetmineserinvitationlogsBean.DataBean.LogsBean> list) {
        int size = list == null ? 0 : list.size();
        if (z) {
            getRv();
            if (size > 0) {
                mMyAdapter.setNewData(list);
            }
        } else if (size > 0) {
            mMyAdapter.addData(list);
        }
        if (size < PAGE_SIZE) {
            if (size > 0 || !z) {
                mMyAdapter.loadMoreEnd(z);
            }
        } else {
            mInt++;
            mMyAdapter.loadMoreComplete();
        }
    }

    /**
     * Holds the activity through a WeakReference, and handleMessage acts on no message code. The
     * activity only posts Runnables to it.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MineInvitationrecordActivity> mActivityWeakReference;

        MyHandler(MineInvitationrecordActivity activity) {
            this.mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MineInvitationrecordActivity activity = this.mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    default:

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so coming back to this screen rebuilds the list.
        mInt = 1;
        Getmineserinvitationlogs(mInt);

    }

    private MyHandler mMyHandler = new MyHandler(this);
}

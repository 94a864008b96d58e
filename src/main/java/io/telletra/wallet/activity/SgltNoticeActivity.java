/*
 * Fetches the user's notices into a RecyclerView with load-more, and offers a clear-all action.
 * Getusernotices asks for one page of PAGE_SIZE items with the saved token and language, then
 * posts the reply to mMyHandler so that setData and the adapter run on the main thread. mInt is
 * the next page to request: setData advances it only after a full page, and the load-more listener
 * that getRv installs requests it. MyAdapter renders each notice and shows a marker view for
 * status 1.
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
import io.telletra.wallet.bean.Getusernotices;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.widget.BaseToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Paged notice list. Page 1 is loaded on every resume and after clearing. A page-1 response
 * rebuilds the adapter; any other page appends to it.
 */
public class SgltNoticeActivity extends BaseActivity implements View.OnClickListener {

    private static final int PAGE_SIZE = 10;//每页显示的条数
    private ImageView mImgBack;
    private RecyclerView mRvSgltNot;
    private TextView mTvSgltQk;
    /**
     * Number of the next page to request; it starts at 1.
     */
    private int mInt = 1;
    private MyAdapter mMyAdapter;
    private TextView mTvNodata;
    /**
     * Replaced by each successful reply, so it holds the latest page, not the whole list.
     */
    private List<Getusernotices.DataBean> mdata=new ArrayList<>();

    private MyHandler mMyHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sglt_notice);

        initView();
    }

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mRvSgltNot = (RecyclerView) findViewById(R.id.rv_sglt_not);
        mTvSgltQk = (TextView) findViewById(R.id.tv_sglt_qk);
        // onClick has no case for this id, so taps on the list itself fall through the switch.
        mRvSgltNot.setOnClickListener(this);
        mTvSgltQk.setOnClickListener(this);
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
    }

    private void Getusernotices(final int page) {
        MovieUtils.Getusernotices(
                SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                page + "",
                PAGE_SIZE + "",
                new BaseCallBack<Getusernotices>(Getusernotices.class, mContext) {
                    @Override
                    public void onResponse(final Getusernotices response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code()==200){
                                    // Stored before setData, because the page-1 path builds the
                                    // adapter over mdata and getRv tests it for items.
                                    mdata = response.getData();
                                    setData(page == 1, mdata);
                                }else {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }

                            }
                        });
                    }

                    // A failed fetch marks load-more as failed when an adapter exists. Before the
                    // first successful page there is no adapter, so nothing happens.
                    @Override
                    public void myError(Call call, Exception e, int id) {
                        if (mMyAdapter != null) {
                            mMyAdapter.loadMoreFail();
                        }

                    }

                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_sglt_qk:
                // Clears every notice on the server. The list reloads only on status 200, and a
                // failed request does nothing.
                MovieUtils.Postusernoticesempty(
                        SPTool.getString(mContext, "access_token"),
                        SPTool.getString(mContext, "language"),
                        new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                            @Override
                            public void onResponse(final SgltBean response, int id) {
                                mMyHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (response.getStatus_code() == 200) {
                                            // Reloads from page 1, which rebuilds the (now empty)
                                            // list.
                                            mInt = 1;
                                            Getusernotices(mInt);
                                        }else {
                                            BaseToast.showToastCENTER(""+response.getMessage());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void myError(Call call, Exception e, int id) {

                            }

                        }
                );

                break;
        }
    }
    /**
     * Runs only on page 1. With items, it hides mTvNodata, points load-more at mInt, turns
     * load-more off while the list does not fill a page and starts loading one item from the end.
     * With no items, it shows mTvNodata and installs no listener.
     */
    private void getRv() {
        if (mdata != null && mdata.size() > 0) {
            mTvNodata.setVisibility(View.GONE);
            mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

                @Override
                public void onLoadMoreRequested() {
                    Getusernotices(mInt);
                }
            }, mRvSgltNot);

            mMyAdapter.disableLoadMoreIfNotFullPage();
            mMyAdapter.setPreLoadNumber(1);
            //子项的单击事件
            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            //子项中控件的单击事件
            mMyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
        } else {
            mTvNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: page 1 returns 10 items, so mInt becomes 2 and loadMoreComplete lets the next
     * scroll request page 2. If page 2 returns 4, loadMoreEnd(false) ends paging and keeps its end
     * view visible. A page-1 reply of 3 items calls loadMoreEnd(true) and leaves mInt at 1.
     */
    private void setData(boolean isRefresh, List data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A fresh adapter and layout manager replace the old ones, which drops every earlier
            // page.
            mMyAdapter = new MyAdapter(R.layout.item_otc_xitongtongzhi, mdata);
            mRvSgltNot.setLayoutManager(new LinearLayoutManager(mContext));
            mRvSgltNot.setAdapter(mMyAdapter);
            getRv();
            if (size > 0) {
                mMyAdapter.setNewData(data);
            } else {
                mMyAdapter.setNewData(data);

            }
        } else {
            // Later pages are appended only when they hold items.
            if (size > 0) {
                mMyAdapter.addData(data);
            }
        }
        // An empty first page calls neither loadMoreEnd nor loadMoreComplete.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            if (size > 0 || !isRefresh){
                mMyAdapter.loadMoreEnd(isRefresh);
            }
        } else {
            // A full page means more may follow, so the next load-more asks for the following
            // page.
            mInt++;
            mMyAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the list from page 1.
        mInt = 1;
        Getusernotices(mInt);
    }

    private static class MyHandler extends Handler {
        private WeakReference<SgltNoticeActivity> mActivityWeakReference;

        MyHandler(SgltNoticeActivity activity) {
            mActivityWeakReference = new WeakReference<SgltNoticeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SgltNoticeActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                }
            }
        }
    }

    private class MyAdapter extends BaseQuickAdapter<Getusernotices.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final Getusernotices.DataBean item) {
            int position = helper.getLayoutPosition();
            // Status 1 shows the v_item_sglt_not view, and any other status hides it.
            if (item.getStatus() == 1) {
                helper.setGone(R.id.v_item_sglt_not, false);
            } else {
                helper.setGone(R.id.v_item_sglt_not, true);
            }
            helper.setText(R.id.tv_item_sglt_not_title, "" + item.getTitle());
            helper.setText(R.id.tv_item_sglt_not_cont, "" + item.getContent());
            helper.setText(R.id.tv_item_sglt_not_time, "" + item.getCreated_at());
        }
    }


}

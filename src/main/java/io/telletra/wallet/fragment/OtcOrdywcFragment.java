/*
 * Shows a paged, pull-to-refresh list of orders fetched through MovieUtils.Getotcuserorders with a
 * status filter of 2 and an "ord_type" value read from SPTool. onResume and the swipe listener
 * reset mInt to 1 and call Getotcuserorders. Its callback posts work to the main thread through
 * MyHandler and passes each page to setData. setData either rebuilds the adapter (page 1) or
 * appends rows, and advances mInt only after a full page of PAGE_SIZE rows. getRv wires load-more
 * and item clicks, where a click opens an activity chosen by the order's status and type, and
 * MyAdapter fills each row's labels, colours and amounts.
 */
package io.telletra.wallet.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.OtcPendingpayment2Activity;
import io.telletra.wallet.activity.OtcPendingpaymentActivity;
import io.telletra.wallet.activity.OtcTransactionCanceledActivity;
import io.telletra.wallet.activity.OtcTransactioncompleteActivity;
import io.telletra.wallet.base.BaseFragment;
import io.telletra.wallet.bean.GetotcuserordersBean;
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

public class OtcOrdywcFragment extends BaseFragment {
    @BindView(R.id.sl_ord)
    SwipeRefreshLayout mSlTransition;
    /**
     * Sent as the status filter in every request; nothing in this class changes it, so every
     * request asks for status 2.
     */
    private int status = 2;
    /**
     * Next page number to request: reset to 1 on refresh, on resume and in setData for a first
     * page, and incremented only after a full page arrives.
     */
    private int mInt = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Replaced by each successful response rather than accumulated, so it holds only the latest
     * page; on page 1 it is also the list the new adapter is built with.
     */
    private List<GetotcuserordersBean.DataBean> mdata = new ArrayList<>();
    @BindView(R.id.tv_nodata)
     TextView tv_nodata;
    @BindView(R.id.rv_otc_ord)
    RecyclerView rv_otc_ord;
    View mView;
    private MyAdapter mMyAdapter;
    /**
     * A Handler built without a Looper uses the constructing thread's Looper; it is used only to
     * post callback work, so adapter and view updates run on that thread.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    private String type;

    public static OtcOrdywcFragment newInstance() {
        return new OtcOrdywcFragment();
    }


    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_order, container, false);

        return mView;
    }

    @Override
    public void init() {

        mSlTransition.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);

        mSlTransition.setProgressBackgroundColorSchemeResource(android.R.color.white);// 设定下拉圆圈的背景
        mSlTransition.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSlTransition.setRefreshing(true);
                // Restarting at page 1 sends the response through setData's rebuild branch.
                mInt = 1;
                Getotcuserorders(mInt);
            }
        });

    }



    public void Getotcuserorders(final int page) {
        // Hides the spinner as soon as the request is issued, not when the response arrives.
        mSlTransition.setRefreshing(false);
        // Token, language and ord_type come from SPTool; status, page and PAGE_SIZE are sent as
        // decimal strings, e.g. page 3 becomes "3" and the size becomes "10".
        MovieUtils.Getotcuserorders(SPTool.getString(getActivity(), "access_token"), SPTool.getString(getActivity(), "language"), status + "", SPTool.getString(getActivity(),"ord_type"), page + "", PAGE_SIZE + "", "", new BaseCallBack<GetotcuserordersBean>(GetotcuserordersBean.class, getActivity()) {
            @Override
            public void myError(Call call, final Exception e, int id) {
                // On error, load-more is marked failed only if an adapter exists, since none
                // exists before the first successful page; the exception text is toasted only when
                // there is one.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMyAdapter != null) {
                            mMyAdapter.loadMoreFail();
                        }
                        if (e != null && e.getMessage() != null) {
                            BaseToast.showToastCENTER(e.getMessage());
                        }
                    }
                });
            }
            @Override
            public void onResponse(final GetotcuserordersBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status_code 200 counts as success; any other code toasts the server
                        // message and leaves the list and mInt untouched.
                        if (response.getStatus_code() == 200) {
                            mdata = response.getData();
                            // page decides rebuild versus append; load-more passes mInt, which is
                            // at least 2 after a full first page.
                            boolean isFirstPage = page == 1;
                            setData(isFirstPage, mdata);

                        } else {
                            BaseToast.showToastCENTER(response.getMessage());
                        }


                    }
                });

            }
        });


    }

    /**
     * Called only from setData right after a new adapter is made, so listeners are attached once
     * per rebuild. It tests the field mdata, which then holds the page just received; if that page
     * is null or empty, tv_nodata is shown and the adapter gets no load-more or click listener.
     */
    private void getRv() {
        if (mdata != null ) {
            if (mdata.size() > 0) {
                tv_nodata.setVisibility(View.GONE);
                mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        Getotcuserorders(mInt);
                    }
                }, rv_otc_ord);
                // With the library's default behaviour, the load-more footer stays hidden when the
                // first page does not fill the RecyclerView.
                mMyAdapter.disableLoadMoreIfNotFullPage();
                mMyAdapter.setPreLoadNumber(1);
                mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Bundle bundle = new Bundle();
                        // Every target activity receives the order id under "sk_id".
                        bundle.putInt("sk_id", mMyAdapter.getData().get(position).getId());
                        // Routing: status 0 opens OtcPendingpaymentActivity for type 1 and
                        // OtcPendingpayment2Activity for type 2; status 1 opens
                        // OtcTransactioncompleteActivity for type 1 and OtcPendingpayment2Activity
                        // for type 2; statuses 2 and 4 open OtcTransactioncompleteActivity; status
                        // 3 opens OtcTransactionCanceledActivity. Any other status, or an
                        // unmatched type under status 0 or 1, opens nothing. Example: status 1
                        // with type 2 goes to OtcPendingpayment2Activity.
                        if (mMyAdapter.getData().get(position).getStatus()==0){
                            if (mMyAdapter.getData().get(position).getType()==1){
                                ActivityTool.skipActivity(getActivity(), OtcPendingpaymentActivity.class, bundle);
                            }else if (mMyAdapter.getData().get(position).getType()==2){
                                ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class, bundle);

                            }
                        }else if (mMyAdapter.getData().get(position).getStatus()==1){
                            if (mMyAdapter.getData().get(position).getType()==1){
                                ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class, bundle);
                            }else if (mMyAdapter.getData().get(position).getType()==2){
                                ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class, bundle);

                            }

                        }else  if (mMyAdapter.getData().get(position).getStatus()==2){

                            ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class, bundle);
                        }else  if (mMyAdapter.getData().get(position).getStatus()==3){

                            ActivityTool.skipActivity(getActivity(), OtcTransactionCanceledActivity.class, bundle);

                        }else  if (mMyAdapter.getData().get(position).getStatus()==4){

                            ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class, bundle);
                        }
                    }
                });
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
            }
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter mdata shadows the field, so this.mdata means the field; onResponse assigns the
     * field just before calling, so both refer to the same list. A null page counts as size 0.
     */
    private void setData(boolean isFirstPage, List mdata) {
        int mPageSize = mdata == null ? 0 : mdata.size();
        if (isFirstPage) {
            // a first page (also one asked for by a new filter) counts the pages anew
            mInt = 1;
            // Each first page discards the old adapter and layout manager; getRv runs before
            // setNewData, so its emptiness check reads the field, not the adapter's contents.
            mMyAdapter = new MyAdapter(R.layout.item_otc_dingdanzhongxin, this.mdata);
            rv_otc_ord.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_otc_ord.setAdapter(mMyAdapter);
            getRv();
            if (mPageSize > 0) {
                mMyAdapter.setNewData(mdata);
            } else {
                mMyAdapter.setNewData(mdata);
            }
        } else {

            if (mPageSize > 0) {
                // A later page is appended only when it has rows; an empty page falls through to
                // loadMoreEnd below.
                mMyAdapter.addData(mdata);
            }
        }
        // A short or empty page (fewer than 10) ends load-more. Example: page 1 returns 10 rows,
        // so mInt becomes 2; page 2 returns 7 rows, so loadMoreEnd runs and mInt stays 2.
        if (mPageSize < PAGE_SIZE) {
            // The isFirstPage argument is true for page 1, which the library takes as hiding the
            // end footer instead of showing it.
            mMyAdapter.loadMoreEnd(isFirstPage);

        } else {
            mInt++;
            mMyAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLazyLoad() {
    }

    /**
     * Binds one order per row; the layout comes from the id passed in setData.
     */
    private class MyAdapter extends BaseQuickAdapter<GetotcuserordersBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @androidx.annotation.Nullable List<GetotcuserordersBean.DataBean> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetotcuserordersBean.DataBean item) {
            if (item.getType() == 1) {
                helper.setText(R.id.tv_otc_ddzx_type, getResources().getString(R.string.goumai));
            } else if (item.getType() == 2) {
                helper.setText(R.id.tv_otc_ddzx_type, getResources().getString(R.string.chushou));

            }
            // Rows are recycled, so both action views are hidden first and each status branch
            // re-shows only the ones it needs. Status 0 with type 1 shows both; status 1 with type
            // 1 or 2 shows one, with different text; status 4 with type 1 shows one; other cases
            // show none.
            helper.setGone(R.id.tv_otc_ddzx_qufukuan,false);
            helper.setGone(R.id.tv_otc_ddzx_quxiaodingdan,false);
            if (item.getStatus() == 0) {

                if (item.getType() == 1) {
                    helper.setGone(R.id.tv_otc_ddzx_quxiaodingdan,true);
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.dfk));
                    helper.setText(R.id.tv_otc_ddzx_qufukuan, getResources().getString(R.string.qufukuan));

                }else {
                    if (item.getType() == 2) {
                    }
                }
                helper.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#E9AB40"));
            } else if (item.getStatus() == 1) {
                if (item.getType() == 1) {
                    helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.dfx));
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan, getResources().getString(R.string.qushensu));
                }else {
                    if (item.getType() == 2) {
                        helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.dfx));
                        helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                        helper.setText(R.id.tv_otc_ddzx_qufukuan, getResources().getString(R.string.qufangxing));
                    }
                }

                helper.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#318EFF"));
            }else  if (item.getStatus() == 2) {
                helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.ywc));
                helper.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#15991E"));
            }  else  if (item.getStatus() == 3) {
                helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.yqx));
                helper.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#E75E58"));
            } else  if (item.getStatus() == 4) {
                helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.yss));
                helper.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#318EFF"));

                if (item.getType() == 1) {
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan, getResources().getString(R.string.quxiaoshensu));

                }else {
                    if (item.getType() == 2) {
                    }
                }
            }

            // Concatenating with "" prints created_at as its string form whatever its type.
            helper.setText(R.id.tv_otc_ddzx_time, item.getCreated_at()+"");
            // Only the exact lowercase currency "cny" is formatted with getdouble2; every other
            // currency uses getdouble4. The currency is then appended in upper case, e.g. "cny"
            // shows as "CNY".
            if (item.getCurrency().equals("cny")){
                helper.setText(R.id.tv_otc_ddzx_zonge, DataTool.getdouble2(item.getTotal_price())+item.getCurrency().toUpperCase());
            }else {
                helper.setText(R.id.tv_otc_ddzx_zonge, DataTool.getdouble4(item.getTotal_price())+item.getCurrency().toUpperCase());
            }
            // The coin amount always uses getdouble4 and is followed by " D".
            helper.setText(R.id.tv_otc_ddzx_shuliang, DataTool.getdouble4(item.getCoin())+ " D");
        }
    }

    /**
     * Runs each time the fragment resumes, including after returning from an order screen opened
     * by a click, so the list is reloaded from the start.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Requests page 1, which rebuilds the list.
        mInt = 1;
        Getotcuserorders(mInt);
    }

    /**
     * Holds the fragment only through a WeakReference, so queued work does not keep it alive.
     * handleMessage has no cases, so only runnables given to post() do any work.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcOrdywcFragment> mActivityWeakReference;

        MyHandler(OtcOrdywcFragment activity) {
            mActivityWeakReference = new WeakReference<OtcOrdywcFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcOrdywcFragment mOtcOrdywcFragment= mActivityWeakReference.get();
            if (mOtcOrdywcFragment != null) {
                switch (msg.what) {

                }
            }
        }
    }
}

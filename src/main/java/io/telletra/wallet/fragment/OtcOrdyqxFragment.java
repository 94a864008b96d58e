/*
 * Fetches one server-side page of OTC orders at a time for a fixed status value and shows them in
 * a RecyclerView with pull-to-refresh and load-more. onResume and a swipe both reset mInt to 1 and
 * call Getotcuserorders, whose callbacks post to mMyHandler before touching any views. setData
 * either builds a fresh adapter for page 1 or appends a later page, and it advances mInt only when
 * a full page arrives. getRv then wires load-more and the row clicks, which open a detail activity
 * chosen by each order's status and type.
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

public class OtcOrdyqxFragment extends BaseFragment {
    /**
     * Null until the first successful page-1 response. setData replaces it on every page-1
     * response, which is why myError checks it for null.
     */
    private MyAdapter mMyAdapter;
    private String type;

    @BindView(R.id.rv_otc_ord)
    RecyclerView rv_otc_ord;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.sl_ord)
    SwipeRefreshLayout mSlTransition;
    /**
     * Sent as the status parameter of every request.
     */
    private int status=3;
    //刷新页数，默认从第一页开始刷新
    private int mInt = 1;
    /**
     * Used both as the requested page length and as the end-of-list test in setData: a page with
     * fewer rows is treated as the last one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Holds only the latest response's rows and is replaced on each success, not accumulated.
     * getRv reads it to choose between the list and the no-data view.
     */
    private List<GetotcuserordersBean.DataBean> mdata = new ArrayList<>();

    private class MyAdapter extends BaseQuickAdapter<GetotcuserordersBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<GetotcuserordersBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, GetotcuserordersBean.DataBean item) {
            final int layoutPosition = holder.getLayoutPosition();
            if (item.getType() == 1) {
                holder.setText(R.id.tv_otc_ddzx_type, getResources().getString(R.string.goumai));
            }else if (item.getType() == 2) {
                holder.setText(R.id.tv_otc_ddzx_type, getResources().getString(R.string.chushou));
            }
            // Both buttons are hidden first so that a recycled row never keeps the buttons of its
            // previous order. Each branch below then shows only the ones its status and type need.
            holder.setGone(R.id.tv_otc_ddzx_qufukuan, false);
            holder.setGone(R.id.tv_otc_ddzx_quxiaodingdan, false);
            // With status 0, type 1 shows both buttons. Type 2 sets only the status text.
            if (item.getStatus() == 0) {
               if(item.getType() == 1){
                   holder.setGone(R.id.tv_otc_ddzx_quxiaodingdan, true);
                   holder.setGone(R.id.tv_otc_ddzx_qufukuan, true);
                   holder.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfk));
                   holder.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qufukuan));
               }else if(item.getType() == 2){
                   holder.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfk));
                }
                holder.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#E9AB40"));

            }else if(item.getStatus() == 1){
                // With status 1, both types show the same button, but each type gives it a
                // different label.
                if(item.getType()==1){
                    holder.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfx));
                    holder.setGone(R.id.tv_otc_ddzx_qufukuan, true);
                    holder.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qushensu));
                }else if(item.getType()==2){
                    holder.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfx));
                    holder.setGone(R.id.tv_otc_ddzx_qufukuan, true);
                    holder.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qufangxing));
                }
                holder.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#318EFF"));
            }else if(item.getStatus() == 2){
                holder.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.ywc));
                holder.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#15991E"));
            }else if(item.getStatus() == 3){
                holder.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.yqx));
                holder.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#E75E58"));
            }else if(item.getStatus() == 4){
                holder.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.yss));
                holder.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#318EFF"));
                if(item.getType()==1){
                    holder.setGone(R.id.tv_otc_ddzx_qufukuan, true);
                    holder.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.quxiaoshensu));
                }else if(item.getType()==2){
                }

            }

            // Concatenating with an empty string turns the value into text whatever its type.
            holder.setText(R.id.tv_otc_ddzx_time,item.getCreated_at() + "");
            // A cny total goes through DataTool.getdouble2, and any other currency goes through
            // getdouble4. The upper-cased currency code is appended in both cases.
            if(item.getCurrency().equals("cny")){
                holder.setText(R.id.tv_otc_ddzx_zonge,DataTool.getdouble2(item.getTotal_price())  + item.getCurrency().toUpperCase());
            }else {
                holder.setText(R.id.tv_otc_ddzx_zonge,DataTool.getdouble4(item.getTotal_price())  + item.getCurrency().toUpperCase());
            }

            holder.setText(R.id.tv_otc_ddzx_shuliang,DataTool.getdouble4(item.getCoin())+ " D");

        }


    }
    public static OtcOrdyqxFragment newInstance() {
        OtcOrdyqxFragment fragment = new OtcOrdyqxFragment();
        return fragment;
    }
    /**
     * Reads the token, language and ord_type from SPTool and sends them with status, the page
     * number and PAGE_SIZE, all as strings. The refresh spinner is stopped before the request is
     * sent, whether a swipe, onResume or load-more triggered it.
     */
    public void Getotcuserorders(final int page){
        mSlTransition.setRefreshing(false);
        MovieUtils.Getotcuserorders(SPTool.getString(getActivity(), "access_token"),SPTool.getString(getActivity(), "language"),status + "",SPTool.getString(getActivity(), "ord_type"),page + "",PAGE_SIZE + "","", new BaseCallBack<GetotcuserordersBean>(GetotcuserordersBean.class,getActivity()) {
            @Override
            public void myError(Call call, final Exception e, int id) {
                // Posting runs the adapter and toast work on mMyHandler's looper rather than on
                // the thread the callback arrives on.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Marking load-more as failed lets the footer offer a retry. Before the
                        // first successful page no adapter exists, so this step is skipped.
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

                        // The page number alone decides whether the list is replaced or extended.
                        // For example, onResume sends page 1, so the list is rebuilt, while a
                        // load-more with mInt at 2 appends.
                        if (response.getStatus_code() == 200) {
                            mdata=response.getData();
                            boolean isRefresh = page == 1;

                            setData(isRefresh, mdata);
                        } else {
                            BaseToast.showToastCENTER(response.getMessage());

                        }
                    }


                });

            }
        });


    }
    /**
     * Built while the fragment is constructed, so it posts to the looper of that thread.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    private static class MyHandler extends Handler {

        /**
         * A weak reference keeps a pending message from holding the fragment in memory.
         */
        private WeakReference<OtcOrdyqxFragment> mActivityWeakReference;

        MyHandler(OtcOrdyqxFragment activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            OtcOrdyqxFragment activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                }
            }
        }
    }
    View mView;
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_order, container, false);

        return mView;
    }



    @Override
    public void onLazyLoad() {


    }

    @Override
    public void init() {
        mSlTransition.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        mSlTransition.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A swipe resets mInt to 1, so the response goes down setData's refresh path and a new
        // adapter is built.
        mSlTransition.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mSlTransition.setRefreshing(true);
                mInt = 1;
                Getotcuserorders(mInt);

            }
        });
    }

    /**
     * Called only from setData's refresh path, so the listeners are attached once to each new
     * adapter, and only when the latest response had rows.
     */
    private void getRv() {
        if (mdata != null && mdata.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                       // Requests mInt, which setData has already advanced after the last full
                       // page.
                       Getotcuserorders(mInt);
                }
            }, rv_otc_ord);

            // Stops load-more when the first page does not fill the screen. With a preload number
            // of 1, the next request starts when the last item comes into view.
            mMyAdapter.disableLoadMoreIfNotFullPage();
            mMyAdapter.setPreLoadNumber(1);
            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    Bundle bundle = new Bundle();
                    // The order id goes to the opened activity under "sk_id". The target activity
                    // depends on status and on type for statuses 0 and 1; statuses 2 and 4 both
                    // open the completion screen, and status 3 opens the cancelled screen.
                    bundle.putInt("sk_id", mMyAdapter.getData().get(position).getId());

                           if(mMyAdapter.getData().get(position).getStatus() == 0){
                               if(mMyAdapter.getData().get(position).getType() == 1){
                                   ActivityTool.skipActivity(getActivity(), OtcPendingpaymentActivity.class,bundle);
                               }else if(mMyAdapter.getData().get(position).getType() == 2){
                                   ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class,bundle);

                               }
                            }else if(mMyAdapter.getData().get(position).getStatus() == 1){
                               if(mMyAdapter.getData().get(position).getType() == 1){
                                   ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class,bundle);
                               }else if(mMyAdapter.getData().get(position).getType() == 2){
                                   ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class,bundle);

                               }
                            }else if(mMyAdapter.getData().get(position).getStatus() == 2){

                               ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class,bundle);

                            }else if(mMyAdapter.getData().get(position).getStatus() == 3){

                               ActivityTool.skipActivity(getActivity(), OtcTransactionCanceledActivity.class,bundle);

                            }else if(mMyAdapter.getData().get(position).getStatus() == 4){

                               ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class,bundle);

                            }




                }
            });
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }


    }




    /**
     * Worked example: page 1 returns 10 rows, so size is 10, mInt becomes 2 and loadMoreComplete
     * is called. A load-more then returns 4 rows, which are appended, and loadMoreEnd(false) shows
     * the end footer. If page 1 returns 3 rows, loadMoreEnd(true) hides the footer. If page 1
     * returns 0 rows, neither load-more call is made.
     */
    private void setData(boolean isRefresh, List data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // a first page (also one asked for by a new filter) counts the pages anew
            mInt = 1;
            mMyAdapter = new MyAdapter(R.layout.item_otc_dingdanzhongxin, mdata);
            rv_otc_ord.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_otc_ord.setAdapter(mMyAdapter);
            getRv();
            if (size > 0) {
                mMyAdapter.setNewData(data);
            } else {
                mMyAdapter.setNewData(data);
            }

        } else {

            // A later page with no rows adds nothing, but it still reaches loadMoreEnd(false)
            // below because its size is under PAGE_SIZE.
            if (size > 0) {
                mMyAdapter.addData(data);

            }

        }
        if (size < PAGE_SIZE) {
            if (size > 0 || !isRefresh) {
                {

                    mMyAdapter.loadMoreEnd(isRefresh);
                }
            }

        } else {
            // mInt advances only on a full page, so the next load-more asks for the page after the
            // one just shown.
            mInt++;
            mMyAdapter.loadMoreComplete();

        }
    }


    @Override
    public void onResume() {
        // Every return to this screen fetches page 1 again and rebuilds the list, so edits made in
        // the detail activities show up.
        super.onResume();
        // Reloads the list from page 1.
        mInt = 1;
        Getotcuserorders(mInt);


    }

}

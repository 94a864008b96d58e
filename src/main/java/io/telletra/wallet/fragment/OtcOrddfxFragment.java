/*
 * Shows the user's OTC orders as a paged list fetched from the server. Each resume and each
 * swipe-to-refresh requests page 1, and each load-more requests page mInt. The reply is posted
 * through mMyHandler before any view is touched. setData then either rebuilds the adapter (page 1)
 * or appends rows, and it advances mInt only when a full page of PAGE_SIZE rows came back. Rows
 * take their label, colour and action button from each order's status and type pairs, and tapping
 * a row opens a detail screen chosen by the same pairs, passing the order id.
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

public class OtcOrddfxFragment extends BaseFragment {
    View mView;
    private String type;
    /**
     * Sent as the status filter on every request; nothing in this class changes it from 1.
     */
    private int status = 1;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.sl_ord)
    SwipeRefreshLayout mSlTransition;
    @BindView(R.id.rv_otc_ord)
    RecyclerView rv_otc_ord;
    private MyAdapter mMyAdapter;
    /**
     * Only decides whether more pages may exist; the request itself passes the literal "10", so
     * the two must stay equal.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Next page number to request: reset to 1 on refresh, resume and any first-page reply, and
     * incremented only after a full page arrives.
     */
    private int mInt = 1;
    /**
     * Overwritten by every successful reply with that page's rows only; on page 1 this list also
     * becomes the adapter's backing list, and getRv reads it to choose between list and empty
     * view.
     */
    private List<GetotcuserordersBean.DataBean> mdata = new ArrayList<>();
    /**
     * Keeps the fragment only through a WeakReference; used here just for post(Runnable).
     */
    private MyHandler mMyHandler = new MyHandler(this);

    public static OtcOrddfxFragment newInstance() {
        OtcOrddfxFragment mTicketFragment = new OtcOrddfxFragment();
        return mTicketFragment;
    }
    /**
     * Stops the refresh spinner as soon as the request is sent, not when data arrives. Arguments
     * are token, language, status, the "ord_type" preference, page, page size "10" and an empty
     * string.
     */
    public void Getotcuserorders(int page) {
        mSlTransition.setRefreshing(false);
        MovieUtils.Getotcuserorders(SPTool.getString(getActivity(), "access_token"),
                SPTool.getString(getActivity(), "language"), status + "",SPTool.getString(getActivity(),"ord_type"), page + "", "10","", new BaseCallBack<GetotcuserordersBean>(GetotcuserordersBean.class, getActivity()) {
                    @Override
                    public void myError(Call call, Exception e, int id) {
                        // Only an existing adapter is told the load failed; a failed first load
                        // leaves the screen as it was.
                        if (mMyAdapter != null) {
                            mMyAdapter.loadMoreFail();
                        }
                    }
                    @Override
                    public void onResponse(final GetotcuserordersBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A non-200 reply shows the server message and leaves the list
                                // unchanged.
                                if (response.getStatus_code()==200) {
                                    mdata = response.getData();
                                    // Only page 1 rebuilds the list; a reply to page 3, for
                                    // example, is appended.
                                    boolean isRefresh = page == 1;
                                    setData(isRefresh, mdata);
                                }else{
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_order, container, false);
        return mView;
    }
    @Override
    public void init() {
        // Sets up only the look of pull-to-refresh and its listener; the first request is started
        // by onResume.
        mSlTransition.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_red_light,android.R.color.holo_orange_light);
        mSlTransition.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSlTransition.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSlTransition.setRefreshing(true);
                // Restarting at page 1 makes setData replace rather than append.
                mInt = 1;
                Getotcuserorders(mInt);
            }
        });
    }
    /**
     * Called only from setData's page-1 branch, right after the adapter is attached, so the
     * listeners bind to the new adapter. An empty first page only shows tv_nodata and attaches no
     * load-more or click listener.
     */
    private void getRv() {

        if (mdata != null && mdata.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {

                        // mInt was already advanced by setData after the last full page, so this
                        // fetches the next unseen page.
                        Getotcuserorders(mInt);

                }
            }, rv_otc_ord);
            // 如果页面未填充那么自动加载更多的功能会被禁用，
            // 可以通过这个方法来禁用页面未填充时仍然会自动加载更多数据的功能，
            // 调用这个方法后需要手动及收起上拉加载的View，调用view.setVisibility(View.GONE)否则该view可能会在适配器中再也不出现，
            mMyAdapter.disableLoadMoreIfNotFullPage();
            // setPreLoadNumber 方法可以控制列表离底部还有多少条时加载数据，默认值是1，就是离到底部只有最后一条时触发数据加载，
            // 可以用此方法稍作提前，此提前量也是用于控制如果有头部时提前多少条滑动到顶部时触发
            mMyAdapter.setPreLoadNumber(1); // 提前一条触发
            //点击事件
            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The detail screen receives the order id under the key "sk_id".
                    Bundle bundle = new Bundle();
                    bundle.putInt("sk_id", mMyAdapter.getData().get(position).getId());
                    // Status 0 opens pending payment (type 1) or pending payment 2 (type 2), and
                    // status 1 opens complete (type 1) or pending payment 2 (type 2). Statuses 2
                    // and 4 open complete and 3 opens canceled; other status or type values open
                    // nothing.
                    if(mMyAdapter.getData().get(position).getStatus()==0){
                        if(mMyAdapter.getData().get(position).getType()==1){
                            ActivityTool.skipActivity(getActivity(), OtcPendingpaymentActivity.class,bundle);
                        }else if(mMyAdapter.getData().get(position).getType()==2){
                            ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class,bundle);
                        }
                    }else if(mMyAdapter.getData().get(position).getStatus()==1){
                        if(mMyAdapter.getData().get(position).getType()==1){
                            ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class,bundle);
                        }else if(mMyAdapter.getData().get(position).getType()==2){
                            ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class,bundle);
                        }
                    }else if(mMyAdapter.getData().get(position).getStatus()==2){
                        ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class,bundle);
                    }else if(mMyAdapter.getData().get(position).getStatus()==3){
                        ActivityTool.skipActivity(getActivity(), OtcTransactionCanceledActivity.class,bundle);
                    }else if(mMyAdapter.getData().get(position).getStatus()==4){
                        ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class,bundle);
                    }
                }
            });
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * size counts the rows of this reply only, with null counted as 0.
     */
    private void setData(boolean isRefresh, List data) {

        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // a first page (also one asked for by a new filter) counts the pages anew
            mInt = 1;
            // A fresh adapter is built on every page-1 reply, so the rows, load-more state and
            // listeners of the previous one are dropped.
            mMyAdapter = new MyAdapter(R.layout.item_otc_dingdanzhongxin, mdata);
            rv_otc_ord.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_otc_ord.setAdapter(mMyAdapter);
            getRv();
            // Both branches pass the same list, so an empty page 1 also clears the rows.
            if (size > 0) {
                mMyAdapter.setNewData(data);
            } else {
                mMyAdapter.setNewData(data);
            }
        } else {
            if (size > 0) {
                mMyAdapter.addData(data);
            }
        }
        // A short reply ends paging. On the first page loadMoreEnd(true) hides the "no more data"
        // footer, and an empty first page skips this call entirely.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            //没有更多数据
            if (size>0 || !isRefresh) {
                mMyAdapter.loadMoreEnd(isRefresh);
            }
        } else {
            // Example: 10 rows on page 2 make mInt 3 and let the next scroll fetch page 3; 7 rows
            // call loadMoreEnd and leave mInt unchanged.
            mInt+=1;
            mMyAdapter.loadMoreComplete();
        }

    }

    /**
     * 懒加载
     */
    @Override
    public void onLazyLoad() {
    }

    /**
     * onLazyLoad is empty, so this call is what loads the list when the screen first appears.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list from page 1.
        mInt = 1;
        Getotcuserorders(mInt);
    }

    /**
     * Binds one order row; the shown labels, colour and buttons depend on the order's type (1 buy,
     * 2 sell label) and status.
     */
    private class MyAdapter extends BaseQuickAdapter<GetotcuserordersBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<GetotcuserordersBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetotcuserordersBean.DataBean mBean) {
            helper.getLayoutPosition();

            if(mBean.getType()==1){
                helper.setText(R.id.tv_otc_ddzx_type,getResources().getString(R.string.goumai));
            }else if(mBean.getType()==2){
                helper.setText(R.id.tv_otc_ddzx_type,getResources().getString(R.string.chushou));
            }
            // Rows are recycled, so both action buttons are hidden first and each branch reveals
            // only the one it needs; setGone(id, true) shows the view.
            helper.setGone(R.id.tv_otc_ddzx_qufukuan,false);
            helper.setGone(R.id.tv_otc_ddzx_quxiaodingdan,false);
            // Status 0 with type 1 shows both buttons with the payment label; type 2 sets no text
            // or button here, and only the colour below applies.
            if(mBean.getStatus()==0){
                if(mBean.getType()==1){
                    helper.setGone(R.id.tv_otc_ddzx_quxiaodingdan,true);
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfk));
                    helper.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qufukuan));
                }else  if(mBean.getType()==2){

                }
                helper.setTextColor(R.id.tv_otc_ddzx_status,Color.parseColor("#E9AB40"));
            }else if(mBean.getStatus()==1){
                // Status 1 shows one button, labelled for appeal (type 1) or for release (type 2).
                if(mBean.getType()==1){
                    helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfx));
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qushensu));
                }else  if(mBean.getType()==2){
                    helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfx));
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qufangxing));
                }
                helper.setTextColor(R.id.tv_otc_ddzx_status,Color.parseColor("#318EFF"));
            }else if(mBean.getStatus()==2){
                // Statuses 2 and 3 only set a label and colour, leaving both buttons hidden.
                helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.ywc));
                helper.setTextColor(R.id.tv_otc_ddzx_status,Color.parseColor("#15991E"));
            }else if(mBean.getStatus()==3){
                helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.yqx));
                helper.setTextColor(R.id.tv_otc_ddzx_status,Color.parseColor("#E75E58"));
            }else if(mBean.getStatus()==4){
                helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.yss));
                helper.setTextColor(R.id.tv_otc_ddzx_status,Color.parseColor("#318EFF"));
                // Status 4 shows the cancel-appeal button for type 1 only.
                if(mBean.getType()==1){
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.quxiaoshensu));
                }else  if(mBean.getType()==2){

                }
            }
            // Concatenating "" turns the timestamp into text, whatever its type.
            helper.setText(R.id.tv_otc_ddzx_time,mBean.getCreated_at()+"");
            // Amounts in "cny" get two decimals and other currencies four, each followed by the
            // currency code in upper case.
            if(mBean.getCurrency().equals("cny")){
                helper.setText(R.id.tv_otc_ddzx_zonge,DataTool.getdouble2(mBean.getTotal_price())+mBean.getCurrency().toUpperCase());
            }else{
                helper.setText(R.id.tv_otc_ddzx_zonge,DataTool.getdouble4(mBean.getTotal_price())+mBean.getCurrency().toUpperCase());
            }
            // The coin amount always gets four decimals and the fixed " D" suffix.
            helper.setText(R.id.tv_otc_ddzx_shuliang,DataTool.getdouble4(mBean.getCoin())+" D");
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment. post(Runnable) runs the Runnable
     * itself and does not go through handleMessage.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcOrddfxFragment> mActivityWeakReference;

        MyHandler(OtcOrddfxFragment fragment) {
            mActivityWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment may already have been collected, hence the null check before use.
            OtcOrddfxFragment fragment = mActivityWeakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                }
            }
        }
    }

}

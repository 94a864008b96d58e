/*
 * Shows the user's OTC orders as a paged list with pull-to-refresh, sending the status value 4
 * with every request. onResume and pull-to-refresh ask for page 1, and the adapter's load-more
 * listener asks for page mInt. Each reply is posted through MyHandler and passed to setData, which
 * rebuilds the adapter on page 1 or appends rows otherwise, then either advances mInt or ends
 * loading based on PAGE_SIZE. Tapping a row opens a detail screen chosen by the order's status and
 * type, passing its id under "sk_id", while MyAdapter draws each row's labels, colors, action
 * buttons and amounts.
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

public class OtcOrdyssFragment extends BaseFragment {
    /**
     * Rows asked for per request, and also the limit setData uses to tell that a page was the last
     * one.
     */
    private static final int PAGE_SIZE = 10;
    View mView;
    @BindView(R.id.rv_otc_ord)
    RecyclerView rv_otc_ord;
    private String type ;
    private MyAdapter mMyAdapter;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    /**
     * Sent as the status filter on every request; nothing in this class changes it.
     */
    private int status=4;
    @BindView(R.id.sl_ord)
    SwipeRefreshLayout mSlTransition;
    /**
     * Holds only the latest page returned, not all rows shown; getRv checks it to pick between the
     * list and the empty label.
     */
    private List<GetotcuserordersBean.DataBean> mdata = new ArrayList<>();
    /**
     * Replies are posted through this handler so the adapter and views are touched on the thread
     * whose Looper it bound when the fragment was constructed.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    public static OtcOrdyssFragment newInstance() {
        return new OtcOrdyssFragment();
    }
    /**
     * Next page to request: set to 1 on refresh and resume, and raised by setData after each full
     * page.
     */
    private int mInt = 1;

    /**
     * Clears the refresh spinner before the request is sent, not when the reply arrives.
     */
    public void Getotcuserorders(int page) {
        mSlTransition.setRefreshing(false);
        // Sends the saved token, language and ord_type, the fixed status, the page, PAGE_SIZE and
        // an empty final argument.
        MovieUtils.Getotcuserorders(SPTool.getString(getActivity(), "access_token"), SPTool.getString(getActivity(), "language"), status + "", SPTool.getString(getActivity(), "ord_type"), page + "", PAGE_SIZE + "", "", new BaseCallBack<GetotcuserordersBean>(GetotcuserordersBean.class, getActivity()) {
            @Override
            public void onResponse(GetotcuserordersBean response, int id) {

                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 200 status code updates the list; any other code shows the server
                        // message and leaves the rows as they were.
                        if (response.getStatus_code() == 200) {
                            mdata=response.getData();
                            // Page 1 replaces the whole list, and any later page is appended.
                            boolean isRefresh = page == 1;
                            setData(isRefresh, mdata);
                        }else{
                            BaseToast.showToastCENTER(response.getMessage());
                        }

                    }
                });

            }

            @Override
            public void myError(Call call, final Exception e, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter exists only after a first successful reply; when it does,
                        // marking load-more as failed lets the footer offer a retry.
                        if (mMyAdapter != null) {
                            mMyAdapter.loadMoreFail();
                        }
                        if (e != null && e.getMessage() != null) {
                            BaseToast.showToastCENTER(e.getMessage());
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
        mSlTransition.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mSlTransition.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSlTransition.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1, so setData rebuilds the adapter
                // rather than appending.
                mSlTransition.setRefreshing(true);
                mInt = 1;
                Getotcuserorders(mInt);
            }
        });
    }


    @Override
    public void onLazyLoad() {

    }


    /**
     * Called only from the refresh branch of setData. When the first page is empty, it shows the
     * empty label and attaches no load-more or click listeners to the new adapter.
     */
    private void getRv() {

        if (mdata != null && mdata.size() > 0) {

            tv_nodata.setVisibility(View.GONE);
            mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    Getotcuserorders(mInt);
                }
            }, rv_otc_ord);
            // Keeps load-more from firing when the rows do not fill the screen.
            mMyAdapter.disableLoadMoreIfNotFullPage();
            // Asks for the next page once the last row comes within one item of view.
            mMyAdapter.setPreLoadNumber(1);
            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    // Every detail screen receives the order id under "sk_id"; the screen opened
                    // depends on status and type below.
                    bundle.putInt("sk_id",mMyAdapter.getData().get(position).getId());
                    // Status 0 opens a pending screen by type, while status 1 opens the complete
                    // screen for type 1 and the second pending screen for type 2. Statuses 2 and 4
                    // open the complete screen, and status 3 opens the canceled one. Any other
                    // status or type opens nothing.
                    if(mMyAdapter.getData().get(position).getStatus()==0){
                        if(mMyAdapter.getData().get(position).getType()==1){
                            ActivityTool.skipActivity(getActivity(), OtcPendingpaymentActivity.class, bundle);
                        }else if(mMyAdapter.getData().get(position).getType()==2){
                            ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class, bundle);
                        }

                    }else if(mMyAdapter.getData().get(position).getStatus()==1){
                        if(mMyAdapter.getData().get(position).getType()==1){
                            ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class, bundle);
                        }else if(mMyAdapter.getData().get(position).getType()==2){
                            ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class, bundle);
                        }
                    }else if(mMyAdapter.getData().get(position).getStatus()==2){
                        ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class, bundle);
                    }else if(mMyAdapter.getData().get(position).getStatus()==3){
                        ActivityTool.skipActivity(getActivity(), OtcTransactionCanceledActivity.class, bundle);
                    }else if(mMyAdapter.getData().get(position).getStatus()==4){
                        ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class, bundle);
                    }
                }
            });


        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For example, a refresh with 10 rows builds a new adapter and moves mInt to 2. A following
     * page of 7 rows is appended and ends loading, with mInt left at 2.
     */
    private void setData(boolean isRefresh, List data) {

        int size = null == data ? 0 : data.size();
        if (isRefresh) {
            // a first page (also one asked for by a new filter) counts the pages anew
            mInt = 1;
            // Builds a fresh adapter over mdata, which is the same list as data, and then attaches
            // the listeners through getRv.
            mMyAdapter =new MyAdapter(R.layout.item_otc_dingdanzhongxin, mdata);
            rv_otc_ord.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_otc_ord.setAdapter(mMyAdapter);
            getRv();
            if (size > 0) {
                mMyAdapter.setNewData(data);
            } else {
                mMyAdapter.setNewData(data);
            }
        } else {
            if (size > 0) {
                // An empty later page adds nothing; the size check below still ends loading.
                mMyAdapter.addData(data);
            }
        }
        // A page shorter than PAGE_SIZE is the last one. For example, 7 rows end loading, while 10
        // rows move mInt on to the next page. An empty page also ends loading.
        if (size < PAGE_SIZE) {
            // Per the library, passing true on page 1 hides the end-of-list footer, while later
            // pages show it.
            mMyAdapter.loadMoreEnd(isRefresh);

        } else {
            mInt++;
            mMyAdapter.loadMoreComplete();

        }
    }


    /**
     * Binds one order into the item_otc_dingdanzhongxin row layout.
     */
    private class MyAdapter extends BaseQuickAdapter<GetotcuserordersBean.DataBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder hold, GetotcuserordersBean.DataBean item) {
            // Only types 1 and 2 set the label; any other type keeps whatever text the recycled
            // view held.
            if (item.getType() == 1) {
                hold.setText(R.id.tv_otc_ddzx_type, getResources().getString(R.string.goumai));
            } else if (item.getType() == 2) {
                hold.setText(R.id.tv_otc_ddzx_type, getResources().getString(R.string.chushou));
            }
            // Both action buttons are hidden first because rows are recycled; each status branch
            // then shows only the ones it needs.
            hold.setGone(R.id.tv_otc_ddzx_qufukuan,false);
            hold.setGone(R.id.tv_otc_ddzx_quxiaodingdan,false);
            if(item.getStatus() ==0){
                // For status 0, only type 1 shows both buttons and sets the status text; type 2
                // only gets the color.
                if(item.getType() == 1){
                    hold.setGone(R.id.tv_otc_ddzx_quxiaodingdan,true);
                    hold.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    hold.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfk));
                    hold.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qufukuan));
                }
                hold.setTextColor(R.id.tv_otc_ddzx_status,Color.parseColor("#E9AB40"));
            }else if(item.getStatus() ==1){
                if(item.getType() == 1){
                    hold.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfx));
                    hold.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    hold.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qushensu));
                }else if(item.getType() == 2){
                    hold.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfx));
                    hold.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    hold.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qufangxing));
                }
                hold.setTextColor(R.id.tv_otc_ddzx_status,Color.parseColor("#318EFF"));

            }else if(item.getStatus() ==2){
                hold.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.ywc));
                hold.setTextColor(R.id.tv_otc_ddzx_status,Color.parseColor("#15991E"));
            }else if(item.getStatus() ==3){
                hold.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.yqx));
                hold.setTextColor(R.id.tv_otc_ddzx_status,Color.parseColor("#E75E58"));
            }else if(item.getStatus() ==4){
                hold.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.yss));
                hold.setTextColor(R.id.tv_otc_ddzx_status,Color.parseColor("#318EFF"));
                // Status 4 with type 1 reuses the payment button, showing it with different text.
                if(item.getType() == 1){
                    hold.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    hold.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.quxiaoshensu));
                }
            }
            hold.setText(R.id.tv_otc_ddzx_time, item.getCreated_at()+"");
            // A "cny" total uses getdouble2 and any other currency uses getdouble4, and each is
            // followed by the uppercased code, such as "CNY".
            if (item.getCurrency().equals("cny")) {
                hold.setText(R.id.tv_otc_ddzx_zonge, DataTool.getdouble2(item.getTotal_price()) + item.getCurrency().toUpperCase());
            } else {
                hold.setText(R.id.tv_otc_ddzx_zonge, DataTool.getdouble4(item.getTotal_price()) + item.getCurrency().toUpperCase());

            }
            // The coin amount always uses getdouble4 and is followed by " D", whatever the
            // currency.
            hold.setText(R.id.tv_otc_ddzx_shuliang, DataTool.getdouble4(item.getCoin()) + " " + "D");

        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reloads page 1 each time the fragment resumes, including on return from a detail
        // screen.
        mInt = 1;
        // Reloads page 1 each time the fragment resumes, including on return from a detail screen,
        // so a changed order status shows up.
        Getotcuserorders(mInt);

    }

    /**
     * Holds the fragment only weakly. Posted runnables run without this check, and handleMessage
     * takes no action for any message code.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcOrdyssFragment> mActivityWeakReference;

        MyHandler(OtcOrdyssFragment activity) {
            mActivityWeakReference = new WeakReference<OtcOrdyssFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcOrdyssFragment activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        break;
                }
            }
        }
    }
}

/*
 * Shows the user's OTC orders as a paged list with pull-to-refresh, and opens a detail screen
 * chosen from each order's status and type when a row is tapped. onResume and a swipe reset the
 * page counter mInt to 1 and call Getotcuserorders. Its callback posts to MyHandler, which passes
 * the page to setData. setData builds a new adapter for page 1 or appends a later page, and
 * advances mInt only after a full page. getRv attaches load-more and click handling to each new
 * adapter, and a confirmed cancel through getdialog and Postotcorderscancel requests page mInt
 * again.
 */
package io.telletra.wallet.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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

public class OtcOrdAllFragment extends BaseFragment {
    View mView;
    @BindView(R.id.sl_ord)
    SwipeRefreshLayout mSlTransition;
    @BindView(R.id.rv_otc_ord)
    RecyclerView rv_otc_ord;

    @BindView(R.id.tv_nodata)
    TextView tv_nodata;

    /**
     * Sent unchanged as the status argument of every order query; nothing in this class assigns
     * it.
     */
    private String status ="";
    private String   type ;

    private MyAdapter mMyAdapter;
    /**
     * Next page number to request. It is reset to 1 on resume and on refresh, and is incremented
     * in setData only when a response holds a full PAGE_SIZE page.
     */
    private int mInt = 1;
    /**
     * Holds only the most recent page from the server and is replaced on every successful
     * response. The adapter built on a refresh starts from this list, and later pages are appended
     * to the adapter itself.
     */
    private List<GetotcuserordersBean.DataBean> mdata = new ArrayList<GetotcuserordersBean.DataBean>();
    /**
     * Created along with the fragment, so its posted Runnables run on the thread that created the
     * fragment; every server callback in this class goes through post.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Sent as the page-size argument, and compared in setData against the returned count to decide
     * whether more pages remain.
     */
    private static final int PAGE_SIZE = 10;
    public static OtcOrdAllFragment newInstance() {

        OtcOrdAllFragment fragment = new OtcOrdAllFragment();
        return fragment;
    }
    /**
     * Sends the stored access_token, language and ord_type preferences with status, page and
     * PAGE_SIZE as strings. On success the page is handed to setData, with page 1 treated as a
     * refresh. Any other status code shows the server message as a toast, and a transport error
     * only marks load-more as failed, provided an adapter exists yet.
     */
    public void Getotcuserorders(final int page){
        // The spinner is stopped as soon as the request is sent, not when it answers, so the
        // setRefreshing(true) in onRefresh is undone at once.
        mSlTransition.setRefreshing(false);
        MovieUtils.Getotcuserorders(SPTool.getString(getActivity(),"access_token"), SPTool.getString(getActivity(),"language")
        ,status , SPTool.getString(getActivity(),"ord_type") , page+""  ,PAGE_SIZE+"", "", new BaseCallBack<GetotcuserordersBean>(GetotcuserordersBean.class, getActivity()) {
            @Override
            public void myError(Call call, Exception e, int id) {
                if (mMyAdapter != null) {
                    mMyAdapter.loadMoreFail();
                }

            }

            @Override
            public void onResponse(final GetotcuserordersBean response, int code) {
            // The adapter and views are changed only inside this posted Runnable, never directly
            // in the callback.
            mMyHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(response.getStatus_code() == 200){
                        mdata = response.getData();
                        boolean p = false;
                        // Only page 1 counts as a refresh; a later page is appended.
                        if (page == 1){
                            p = true;
                        }
                        setData(p, mdata);
                    }else{
                        BaseToast.showToastCENTER(  response.getMessage()  );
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

    /**
     * Only styles the refresh control and hooks the swipe; the first load is started by onResume.
     */
    @Override
    public void init() {
        mSlTransition.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mSlTransition.setProgressBackgroundColorSchemeResource(android.R.color.white);

        mSlTransition.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSlTransition.setRefreshing(true);
                mInt = 1;
                Getotcuserorders(mInt);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment, such as coming back from a detail screen, reloads from
        // page 1, and setData then rebuilds the adapter.
        mInt = 1;
        Getotcuserorders(mInt);
    }

    /**
     * Holds the fragment only weakly, so queued work does not keep it alive. handleMessage has no
     * cases, so the class is used only through post.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcOrdAllFragment> mActivityWeakReference;

        MyHandler(OtcOrdAllFragment fragment) {
            mActivityWeakReference = new WeakReference<OtcOrdAllFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcOrdAllFragment fragment = mActivityWeakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                default:
                    break;
            }
        }
    }
    /**
     * Called by setData right after a new adapter is attached. With no rows it shows tv_nodata and
     * registers nothing, so an empty list gets no load-more and no click handling.
     */
    private void getRv(){
        if (mdata == null || mdata.size() <= 0) {
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
            // Load-more asks for page mInt as it stands when it fires, which setData has already
            // advanced past the last full page.
            mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    Getotcuserorders(mInt);
                }
            }, rv_otc_ord);
            // Lets the library turn load-more off when the loaded rows do not fill the visible
            // list.
            mMyAdapter.disableLoadMoreIfNotFullPage();
            // Load-more is requested when the list is one item from its end.
            mMyAdapter.setPreLoadNumber(1);
            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // The order id goes to the detail screen as sk_id. Status 0 opens
                    // OtcPendingpaymentActivity for type 1 and OtcPendingpayment2Activity for type
                    // 2. Status 1 opens OtcTransactioncompleteActivity for type 1 and
                    // OtcPendingpayment2Activity for type 2. Statuses 2 and 4 open
                    // OtcTransactioncompleteActivity, and status 3 opens
                    // OtcTransactionCanceledActivity. Any other status or type opens nothing.
                    Bundle bundle = new Bundle();
                    bundle.putInt("sk_id", mMyAdapter.getData().get(position).getId());
                    if (mMyAdapter.getData().get(position).getStatus()==0) {
                        if ( mMyAdapter.getData().get(position).getType()==1) {
                            ActivityTool.skipActivity(getActivity(), OtcPendingpaymentActivity.class, bundle);
                        } else if (mMyAdapter.getData().get(position).getType()==2) {
                            ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class, bundle);
                        }
                    }else if(mMyAdapter.getData().get(position).getStatus()==1){
                        if ( mMyAdapter.getData().get(position).getType()==1) {
                            ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class, bundle);
                        } else if (mMyAdapter.getData().get(position).getType()==2) {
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
        }
    }

    @Override
    public void onLazyLoad() {

    }
    /**
     * On a refresh, the layout manager and adapter are replaced, so the load-more state starts
     * fresh; otherwise rows are appended to the current adapter. The count then decides between
     * ending load-more and asking for more.
     */
    private void setData(boolean isRefresh, List data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // a first page (also one asked for by a new filter) counts the pages anew
            mInt = 1;
            // A new adapter is needed each refresh because getRv registers its listeners only on a
            // freshly built adapter.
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
            if (size > 0) {
                // An empty later page adds nothing and falls through to loadMoreEnd(false) below.
                mMyAdapter.addData(data);
            }
        }
        // A page shorter than PAGE_SIZE means there is nothing more to load. An empty first page
        // calls neither loadMoreEnd nor loadMoreComplete.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            if (size > 0 || !isRefresh) {
                mMyAdapter.loadMoreEnd(isRefresh);
            }
        } else {
            // For example, a refresh returns 10 rows, so mInt goes from 1 to 2 and the next
            // load-more requests page 2. If page 2 then returns 7 rows, loadMoreEnd(false) shows
            // the end view and mInt stays 2.
            mInt++;
            mMyAdapter.loadMoreComplete();
        }
    }
    /**
     * Binds one order row: a buy or sell label by type, a status text and colour, optional action
     * labels, creation time, total price and coin amount.
     */
    private class MyAdapter extends BaseQuickAdapter<GetotcuserordersBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final GetotcuserordersBean.DataBean item) {
            helper.getLayoutPosition();
            if(item.getType()==1){
                helper.setText( R.id.tv_otc_ddzx_type,getResources().getString(R.string.goumai) );
            }else if(item.getType()==2){
                helper.setText( R.id.tv_otc_ddzx_type,getResources().getString(R.string.chushou));
            }
            // Both action views are hidden first because rows are recycled. Each status branch
            // below then shows only what it needs, so a row never keeps buttons from an order it
            // showed earlier.
            helper.setGone(R.id.tv_otc_ddzx_qufukuan,false);
            helper.setGone(R.id.tv_otc_ddzx_quxiaodingdan,false);
            // Status 0 with type 1 is the only case that shows both action views, the cancel view
            // and the pay view.
            if(item.getStatus()==0){
                if(item.getType()==1){
                    helper.setGone(R.id.tv_otc_ddzx_quxiaodingdan,true);
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfk));
                    helper.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qufukuan));
                }else if(item.getType() ==2 ){
                    helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfk));
                }
                helper.setTextColor( R.id.tv_otc_ddzx_status, Color.parseColor("#E9AB40"));
            }else if(item.getStatus()==1){
                if(item.getType()==1){
                    helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfx));
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qushensu));
                }else if(item.getType()==2){
                    helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.dfx));
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.qufangxing));
                }
                helper.setTextColor( R.id.tv_otc_ddzx_status, Color.parseColor("#318EFF"));
            }else if(item.getStatus()==2){
                helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.ywc));
                helper.setTextColor( R.id.tv_otc_ddzx_status, Color.parseColor("#15991E"));
            }else if(item.getStatus()==3){
                helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.yqx));
                helper.setTextColor( R.id.tv_otc_ddzx_status, Color.parseColor("#E75E58"));
            }else if(item.getStatus()==4){
                helper.setText(R.id.tv_otc_ddzx_status,getResources().getString(R.string.yss));
                helper.setTextColor( R.id.tv_otc_ddzx_status, Color.parseColor("#318EFF"));
                if(item.getType()==1){
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan,true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan,getResources().getString(R.string.quxiaoshensu));
                }else if(item.getType()==2){

                }
            }
            helper.setText(R.id.tv_otc_ddzx_time,""+item.getCreated_at());
            // Only an exact lowercase "cny" uses getdouble2; any other currency, "CNY" included,
            // uses getdouble4. The upper-cased currency code is appended to the price.
            if(item.getCurrency().equals("cny")){
                helper.setText(R.id.tv_otc_ddzx_zonge, DataTool.getdouble2(item.getTotal_price())  +item.getCurrency().toUpperCase());
            }else{
                helper.setText(R.id.tv_otc_ddzx_zonge, DataTool.getdouble4(item.getTotal_price()) +item.getCurrency().toUpperCase() );
            }
            helper.setText(R.id.tv_otc_ddzx_shuliang, DataTool.getdouble4(item.getCoin()) +" D");
        }
    }
    /**
     * Builds a centred confirmation dialog for cancelling order sk_id. The right button closes it
     * and sends the cancel request, and the left button only closes it.
     */
    private void getdialog(final int sk_id){
        final BaseDialog mBaseDialog = new BaseDialog(getActivity(), 0f, Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView tv_title = view.findViewById(R.id.tv_tv_dialog_title);
        TextView tv_con = view.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_left = view.findViewById(R.id.tv_dialog_left);
        TextView tv_right = view.findViewById(R.id.tv_dialog_riht);
        tv_title.setText(getResources().getString(R.string.quxiaodingdan));
        tv_con.setText(getResources().getString(R.string.rnyxmjfk));
        tv_left.setText(getResources().getString(R.string.zaixiangxiang));
        tv_right.setText(getResources().getString(R.string.querenquxiao));
        tv_right.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                Postotcorderscancel(sk_id);
            }
        });
        tv_left.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
            }
        });
        mBaseDialog.setContentView(view);
        mBaseDialog.show();
    }

    /**
     * The id is sent as a string, and request errors are ignored. After a 200 the list asks for
     * page mInt again: when mInt is 1 the list is rebuilt, and at, say, mInt 3 that page is
     * appended to the rows already shown.
     */
    private void Postotcorderscancel(int sk_id){
        MovieUtils.Postotcorderscancel( SPTool.getString(getActivity(),"access_token") , SPTool.getString(getActivity(),"language")
                , ""+sk_id ,"" ,  new BaseCallBack<SgltBean>( SgltBean.class,getActivity() ) {

                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final SgltBean response, int code) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(response.getStatus_code() == 200){
                                    Getotcuserorders(mInt);
                                }
                            }
                        });
                    }
                });
    }

}

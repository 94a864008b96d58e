/*
 * Shows the signed-in user's own OTC publications as a paged list that can be filtered by type. It
 * also polls the server every 30 seconds for an order to alert the user about. onResume and each
 * filter choice load page 1 through Getotcuserdemands, whose result passes through mMyHandler to
 * setData: page 1 builds a fresh adapter and later pages are appended, with the adapter's
 * load-more listener asking for the page held in mInt. State shared across these calls is typemia
 * (the type filter), mInt (the next page) and mdata (the latest page). onCreate starts mRunnable,
 * which calls Getotcuserpush and reposts itself until onDestroy removes it; a found order opens
 * the non-cancelable mBaseDialog1.
 */
package io.telletra.wallet.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserdemandsBean;
import io.telletra.wallet.bean.GetotcuserpushBean;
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
 *         发布记录
 */
public class OtcReleaserecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgBack;
    private RecyclerView mRvOtcOrdrr;
    private TextView mTvOtcOrdrrShaixuan;
    private TextView mTvNodata;
    private LinearLayout mLlOtcRrXialai;
    private TextView mTvOtcRrXialai1;
    private ImageView mIvOtcRrXialai1;
    private TextView mTvOtcRrXialai2;
    private ImageView mIvOtcRrXialai2;
    private TextView mTvOtcRrXialai3;
    private ImageView mIvOtcRrXialai3;

    /**
     * Tracks whether the filter panel mLlOtcRrXialai is shown. The filter button flips it, and
     * each filter option sets it back to false while hiding the panel.
     */
    private Boolean isxiala=false;

    /**
     * Sent as the type argument of every list request. Only the three filter options change it,
     * and each of them also restarts paging at page 1.
     */
    private String typemia="";
    //发布类型（空-全部，1-求购，2-出售)
    private int mInt=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_releaserecord);
        initView();
        // Made once here and reused for every push alert. onDestroy dismisses it without a null
        // check, so it must exist before mRunnable first runs.
        mBaseDialog1=new BaseDialog(mContext,0,Gravity.CENTER);
        // post rather than postDelayed, so the first push check runs as soon as the main queue
        // reaches it and then every 30 seconds after.
        mMyHandler.post(mRunnable);
    }

    /**
     * Binds the views and routes clicks on the back button, the filter button and the three filter
     * options to onClick. The list and the no-data label get no click listener here.
     */
    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mTvOtcOrdrrShaixuan = (TextView) findViewById(R.id.tv_otc_ordrr_shaixuan);
        mTvOtcOrdrrShaixuan.setOnClickListener(this);
        mRvOtcOrdrr = (RecyclerView) findViewById(R.id.rv_otc_ordrr);
        mTvOtcRrXialai1 = (TextView) findViewById(R.id.tv_otc_rr_xialai1);
        mTvOtcRrXialai1.setOnClickListener(this);
        mIvOtcRrXialai1 = (ImageView) findViewById(R.id.iv_otc_rr_xialai1);
        mTvOtcRrXialai2 = (TextView) findViewById(R.id.tv_otc_rr_xialai2);
        mTvOtcRrXialai2.setOnClickListener(this);
        mIvOtcRrXialai2 = (ImageView) findViewById(R.id.iv_otc_rr_xialai2);
        mTvOtcRrXialai3 = (TextView) findViewById(R.id.tv_otc_rr_xialai3);
        mTvOtcRrXialai3.setOnClickListener(this);
        mIvOtcRrXialai3 = (ImageView) findViewById(R.id.iv_otc_rr_xialai3);
        mLlOtcRrXialai = (LinearLayout) findViewById(R.id.ll_otc_rr_xialai);
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
    }
    /**
     * Matches the "10" page size sent in each request. setData treats a page with at least this
     * many rows as full and expects another page after it.
     */
    private static final int PAGE_SIZE = 10;
    private MyAdapter mMyAdapter;
    /**
     * Replaced by each successful response's list, so it holds the latest page only; the adapter
     * keeps the rows accumulated across pages.
     */
    private List<GetotcuserdemandsBean.DataBean> mdata=new ArrayList<>();
    /**
     * Requests one page with the current typemia filter and a page size of 10, reading the token
     * and language from SPTool. On status 200 the list goes to setData, and page 1 means a
     * rebuild; any other status shows the server message and marks the pending load-more as
     * failed.
     */
    private void Getotcuserdemands(int page){
        MovieUtils.Getotcuserdemands(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"), typemia, page+"", "10", "", new BaseCallBack<GetotcuserdemandsBean>(GetotcuserdemandsBean.class, mContext) {
            @Override
            public void onResponse(GetotcuserdemandsBean response, int id) {
                // Posting to mMyHandler runs the adapter and view updates on the thread that
                // created the handler, which is the thread that built this activity.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code()==200){
                                mdata=response.getData();
                            // For example, page 1 from onResume or a filter gives true and a new
                            // adapter, while page 3 from load-more gives false and appends.
                            boolean isRefresh = page == 1;
                            setData(isRefresh, mdata);
                        }else {
                            BaseToast.showToastCENTER(response.getMessage());
                            if (mMyAdapter != null) {
                                mMyAdapter.loadMoreFail();
                            }
                        }

                    }
                });
            }

            // On a failure no message is shown and mInt is unchanged; the load-more is marked
            // failed, so the next one asks for the same page.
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
        // The filter button only toggles the panel. Each of the three options sets typemia, resets
        // mInt to 1, reloads and closes the panel.
        switch (v.getId()){
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_otc_ordrr_shaixuan:
                if (isxiala){
                    isxiala=false;
                    mLlOtcRrXialai.setVisibility(View.GONE);
                }else {
                    isxiala=true;
                    mLlOtcRrXialai.setVisibility(View.VISIBLE);
                }
                break;
            // Clears the type filter and reloads from page 1. Because the request is for page 1,
            // setData swaps in a new adapter, so rows loaded under a previous filter are dropped.
            case R.id.tv_otc_rr_xialai1:
                typemia="";
                mInt=1;
                Getotcuserdemands(mInt);
                isxiala=false;
                mLlOtcRrXialai.setVisibility(View.GONE);
                break;
            // Filters to type "1" and restarts at page 1, as in the option above.
            case R.id.tv_otc_rr_xialai2:
                typemia="1";
                mInt=1;
                Getotcuserdemands(mInt);
                isxiala=false;
                mLlOtcRrXialai.setVisibility(View.GONE);
                break;
            // Filters to type "2" and restarts at page 1, as in the first option.
            case R.id.tv_otc_rr_xialai3:
                typemia="2";
                mInt=1;
                Getotcuserdemands(mInt);
                isxiala=false;
                mLlOtcRrXialai.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called only from setData for a page-1 result, after the new adapter is attached. With rows
     * it hides the no-data label and wires load-more and item clicks. With no rows it shows the
     * label and never wires load-more, so an empty first page never requests page 2.
     */
    private void getRv() {
        if (mdata!=null && mdata.size()>0){
            mTvNodata.setVisibility(View.GONE);
            //设置加载更多监听
            mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // mInt already names the next page, because setData increments it after every
                    // full page.
                    Getotcuserdemands(mInt);
                }
            }, mRvOtcOrdrr);
            //数据少的问题
            mMyAdapter.disableLoadMoreIfNotFullPage();
            //预加载的位置
            mMyAdapter.setPreLoadNumber(1);
            //条目点击事件
            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle=new Bundle();
                    // position indexes the adapter's accumulated data, so the id belongs to the
                    // tapped row even after several pages. It is passed to the details screen
                    // under "sk_id".
                    bundle.putInt("sk_id", mMyAdapter.getData().get(position).getId());
                    ActivityTool.skipActivity(mContext,OtcDemanddetailsActivity.class,bundle);
                }
            });
            //条目子控件的点击事件
            mMyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }else {
            mTvNodata.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Applies one page to the list and advances paging. Example: page 1 with 10 rows builds a new
     * adapter, mInt goes from 1 to 2, and loadMoreComplete lets scrolling ask for page 2. If page
     * 2 then returns 4 rows, they are appended, mInt stays 2 and loadMoreEnd(false) ends loading.
     * If page 1 returns 0 rows, neither load-more call runs and getRv shows the no-data label.
     */
    private void setData(boolean isRefresh, List data) {
        // A null list counts as 0 rows, which skips the append and the page increment.
        int mInt1 = data == null ? 0 : data.size();
        if (isRefresh) {
            // The adapter is built on mdata, which at this point is the same list as data.
            mMyAdapter = new MyAdapter(R.layout.item_otc_fabujilu, mdata);
            mRvOtcOrdrr.setLayoutManager(new LinearLayoutManager(mContext));
            mRvOtcOrdrr.setAdapter(mMyAdapter);
            getRv();
            if (mInt1 > 0) {
                mMyAdapter.setNewData(data);
            }else{
                mMyAdapter.setNewData(data);
            }
        }else{
            // An empty later page adds nothing and falls through to loadMoreEnd.
            if(mInt1>0){
                mMyAdapter.addData(data);
            }
        }
        // A page of exactly PAGE_SIZE rows also counts as full, so one more request follows; if
        // that request returns empty, loading ends there.
        if (mInt1>=PAGE_SIZE){
            mInt++;
            mMyAdapter.loadMoreComplete();
        }else{
            if (mInt1>0 || !isRefresh){
                // The argument is isRefresh, so a short first page hides the end-of-list footer
                // while a short later page shows it. An empty later page ends loading too.
                mMyAdapter.loadMoreEnd(isRefresh);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads page 1, which builds the adapter anew.
        mInt = 1;
        Getotcuserdemands(mInt);
    }
    /**
     * Row adapter for the publication list. It holds no state of its own and reads strings through
     * the enclosing activity's resources.
     */
    private class MyAdapter extends BaseQuickAdapter<GetotcuserdemandsBean.DataBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }
        /**
         * Fills one row from a publication. The type picks the label and title strings: type 2 and
         * type 1 each set their own, and any other type sets none of the label, title or amount
         * views. Amounts in "cny" use getdouble2 and every other currency uses getdouble4, each
         * followed by the currency in upper case.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetotcuserdemandsBean.DataBean item) {
            int mInt = helper.getLayoutPosition();
            // The creation time is shown exactly as the server sends it, with no formatting.
            helper.setText(R.id.tv_item_otc_fabujilu_time,""+item.getCreated_at());

            if (item.getType()==2){
                helper.setText(R.id.tv_item_otc_fabujilu_mai,getResources().getString(R.string.chushou));
                helper.setText(R.id.tv_item_otc_fabujilu_title1,getResources().getString(R.string.chushouzongliang_));
                helper.setText(R.id.tv_item_otc_fabujilu_title2,getResources().getString(R.string.zuidijine));
                // equals is case-sensitive, so only a lower-case "cny" takes the two-decimal path;
                // "CNY" would take the four-decimal path.
                if (item.getCurrency().equals("cny")){
                    helper.setText(R.id.tv_item_otc_fabujilu_danjia, DataTool.getdouble2(item.getUnit_price())+""+item.getCurrency().toUpperCase());
                    helper.setText(R.id.tv_item_otc_fabujilu_num1,""+ DataTool.getdouble2(item.getMax_money())+""+item.getCurrency().toUpperCase());
                    helper.setText(R.id.tv_item_otc_fabujilu_num2,""+ DataTool.getdouble2(item.getMin_money())+""+item.getCurrency().toUpperCase());
                }else{
                    helper.setText(R.id.tv_item_otc_fabujilu_danjia, DataTool.getdouble4(item.getUnit_price())+""+item.getCurrency().toUpperCase());
                    helper.setText(R.id.tv_item_otc_fabujilu_num1,""+ DataTool.getdouble4(item.getMax_money())+""+item.getCurrency().toUpperCase());
                    helper.setText(R.id.tv_item_otc_fabujilu_num2,""+ DataTool.getdouble4(item.getMin_money())+""+item.getCurrency().toUpperCase());
                }
            }else if (item.getType()==1){
                helper.setText(R.id.tv_item_otc_fabujilu_mai,getResources().getString(R.string.goumai));
                helper.setText(R.id.tv_item_otc_fabujilu_title1,getResources().getString(R.string.goumaizonge));
                helper.setText(R.id.tv_item_otc_fabujilu_title2,getResources().getString(R.string.zuidijine));
                if (item.getCurrency().equals("cny")){
                    helper.setText(R.id.tv_item_otc_fabujilu_danjia, DataTool.getdouble2(item.getUnit_price())+""+item.getCurrency().toUpperCase());
                    helper.setText(R.id.tv_item_otc_fabujilu_num1,""+ DataTool.getdouble2(item.getMax_money())+""+item.getCurrency().toUpperCase());
                    helper.setText(R.id.tv_item_otc_fabujilu_num2,""+ DataTool.getdouble2(item.getMin_money())+""+item.getCurrency().toUpperCase());
                }else{
                    helper.setText(R.id.tv_item_otc_fabujilu_danjia, DataTool.getdouble4(item.getUnit_price())+""+item.getCurrency().toUpperCase());
                    helper.setText(R.id.tv_item_otc_fabujilu_num1,""+ DataTool.getdouble4(item.getMax_money())+""+item.getCurrency().toUpperCase());
                    helper.setText(R.id.tv_item_otc_fabujilu_num2,""+ DataTool.getdouble4(item.getMin_money())+""+item.getCurrency().toUpperCase());
                }
            }

            // Statuses 0 to 3 each set their own text and color; any other status leaves the
            // status view as it was.
            if (item.getStatus()==0){
                helper.setText(R.id.tv_item_otc_fabujilu_type,getResources().getString(R.string.weiwancheng));
                helper.setTextColor(R.id.tv_item_otc_fabujilu_type, Color.parseColor("#E9AB40"));
            }else if (item.getStatus()==2){
                helper.setText(R.id.tv_item_otc_fabujilu_type,getResources().getString(R.string.yiguanbi));
                helper.setTextColor(R.id.tv_item_otc_fabujilu_type, Color.parseColor("#1A233C"));
            }else if (item.getStatus()==1){
                helper.setText(R.id.tv_item_otc_fabujilu_type,getResources().getString(R.string.yiwancheng));
                helper.setTextColor(R.id.tv_item_otc_fabujilu_type, Color.parseColor("#15991E"));
            }else if (item.getStatus()==3){
                helper.setText(R.id.tv_item_otc_fabujilu_type,getResources().getString(R.string.yisuoding));
                helper.setTextColor(R.id.tv_item_otc_fabujilu_type, Color.parseColor("#E75E58"));
            }
        }
    }
    /**
     * Shared by every push alert; each alert replaces its content view before showing it.
     */
    private BaseDialog mBaseDialog1;
    /**
     * Asks the server for a pending order to alert the user about, but only while
     * isForeground(mContext) reports true, so polls in the background send nothing. On status 200
     * with a non-empty order it builds the alert dialog. Network errors and other statuses show
     * nothing.
     */
    private void Getotcuserpush() {
        if (isForeground(mContext)){
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"),
                    SPTool.getString(mContext, "language"), new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                @Override
                public void onResponse(GetotcuserpushBean response, int id) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getStatus_code()==200 && !DataTool.isEmpty(response.getData().getOrder())){
                                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                TextView tv_title = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_title);
                                TextView tv_danjia = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                TextView tv_shuliang = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                TextView tv_heji = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_heji);
                                TextView tv_not = (TextView) view.findViewById(R.id.tv_dialog_left);
                                TextView tv_jiaoyi = (TextView) view.findViewById(R.id.tv_dialog_riht);
                                // When the stored "d_uid" equals the order's seller id, the first
                                // title is shown and the trade button opens
                                // OtcPendingpayment2Activity. Otherwise the second title is shown
                                // and the trade button opens OtcPendingpaymentActivity.
                                if (SPTool.getInt(mContext, "d_uid")==response.getData().getOrder().getSeller_id()){
                                    tv_title.setText(getResources().getString(R.string.ymjxngmdm));
                                    if (response.getData().getOrder().getCurrency().equals("cny")){
                                        tv_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price())+""+response.getData().getOrder().getCurrency().toUpperCase());
                                        tv_heji.setText(getResources().getString(R.string.heji_)+DataTool.getdouble2(response.getData().getOrder().getTotal_price())+""+response.getData().getOrder().getCurrency().toUpperCase());
                                    }else{
                                        tv_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price())+""+response.getData().getOrder().getCurrency().toUpperCase());
                                        tv_heji.setText(getResources().getString(R.string.heji_)+ DataTool.getdouble4(response.getData().getOrder().getTotal_price())+""+response.getData().getOrder().getCurrency().toUpperCase());
                                    }

                                    // The coin amount always uses four decimals with " D"
                                    // appended, whatever the order's currency.
                                    tv_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin())+" D");
                                    // Both buttons dismiss the dialog and report the order id
                                    // through Postotcuserordersidnotify; only the trade button
                                    // also navigates.
                                    tv_not.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View view) {
                                            if (mBaseDialog1!=null){
                                                mBaseDialog1.dismiss();
                                            }
                                            Postotcuserordersidnotify(""+response.getData().getOrder().getId());
                                        }
                                    });
                                    tv_jiaoyi.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View view) {
                                            if (mBaseDialog1!=null){
                                                mBaseDialog1.dismiss();
                                            }
                                            Postotcuserordersidnotify(""+response.getData().getOrder().getId());
                                            Bundle bundle=new Bundle();
                                            // The order id goes to the payment screen under
                                            // "sk_id", the same key the list uses for the details
                                            // screen.
                                            bundle.putInt("sk_id",response.getData().getOrder().getId());
                                            ActivityTool.skipActivity(mContext,OtcPendingpayment2Activity.class,bundle);
                                        }
                                    });
                                }else{
                                    tv_title.setText(getResources().getString(R.string.ymjxncsdm));
                                    if (response.getData().getOrder().getCurrency().equals("cny")){
                                        tv_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price())+""+response.getData().getOrder().getCurrency().toUpperCase());
                                        tv_heji.setText(getResources().getString(R.string.heji_)+ DataTool.getdouble2(response.getData().getOrder().getTotal_price())+""+response.getData().getOrder().getCurrency().toUpperCase());
                                    }else{
                                        tv_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price())+""+response.getData().getOrder().getCurrency().toUpperCase());
                                        tv_heji.setText(getResources().getString(R.string.heji_)+ DataTool.getdouble4(response.getData().getOrder().getTotal_price())+""+response.getData().getOrder().getCurrency().toUpperCase());
                                    }

                                    tv_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin())+" D");
                                    tv_not.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View view) {
                                            if (mBaseDialog1!=null){
                                                mBaseDialog1.dismiss();
                                            }
                                            Postotcuserordersidnotify(""+response.getData().getOrder().getId());
                                        }
                                    });
                                    tv_jiaoyi.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View view) {
                                            if (mBaseDialog1!=null){
                                                mBaseDialog1.dismiss();
                                            }
                                            Postotcuserordersidnotify(""+response.getData().getOrder().getId());
                                            Bundle bundle=new Bundle();
                                            bundle.putInt("sk_id",response.getData().getOrder().getId());
                                            ActivityTool.skipActivity(mContext,OtcPendingpaymentActivity.class,bundle);
                                        }
                                    });
                                }
                                // The content view is replaced on each alert, so the dialog shows
                                // only the latest order.
                                mBaseDialog1.setContentView(view);
                                // Not cancelable, so back or an outside tap cannot close it; only
                                // the two buttons do, and both report the order.
                                mBaseDialog1.setCancelable(false);
                                // The response can arrive after the activity is destroyed, and
                                // showing a dialog on a destroyed activity's window throws, so the
                                // show is skipped then.
                                if (!isDestroyed()) {
                                    mBaseDialog1.show();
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
     * Reports the order id to the server, with an empty fourth argument. A non-200 status shows
     * the server message; success and network errors show nothing.
     */
    private void Postotcuserordersidnotify(String sk_id) {
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),sk_id,"",new BaseCallBack<SgltBean>(SgltBean.class,mContext) {
            @Override
            public void onResponse(SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code()==200){

                        }else{
                            BaseToast.showToastCENTER(response.getMessage());
                        }
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int id) {

            }
        });
    }
    /**
     * Built during field initialization on the thread that constructs the activity. Its
     * no-argument constructor ties it to that thread's Looper, so every posted runnable runs
     * there.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Each run polls and then reschedules itself 30 000 ms later. The chain keeps running in the
     * background until onDestroy removes it; isForeground only skips the request.
     */
    private Runnable mRunnable=new Runnable() {
        @Override
        public void run() {
            //每30秒查询一次订单推送
            Getotcuserpush();
            mMyHandler.postDelayed(this, 1000*30);
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback ends the chain. Without this, the queued runnable would keep
        // polling and keep the destroyed activity referenced.
        mMyHandler.removeCallbacks(mRunnable);
        // Closes an alert still on screen so its window does not outlive the activity.
        mBaseDialog1.dismiss();
    }
    /**
     * Holds the activity through a WeakReference so that queued messages do not keep it alive.
     * handleMessage acts only while the activity still exists, and its cases 0 and 1 take no
     * action.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcReleaserecordActivity> mActivityWeakReference;

        MyHandler(OtcReleaserecordActivity activity) {
            super();
            mActivityWeakReference = new WeakReference<OtcReleaserecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcReleaserecordActivity activity=mActivityWeakReference.get();
            if (activity!=null){
                switch (msg.what){
                    case 0:

                        break;
                    case 1:

                        break;
                }
            }
        }
    }
}

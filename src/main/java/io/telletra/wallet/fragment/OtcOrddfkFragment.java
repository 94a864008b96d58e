/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and opens an order's
 * screen when a row is tapped. Getotcuserorders sends the stored token, language and ord_type with
 * the page number and a page size of 10. Its reply is posted through mMyHandler and passed to
 * setData, which rebuilds the adapter for page 1 or appends a later page. onResume and a pull both
 * reset mInt to 1 before loading. A full page advances mInt, so the load-more listener set up in
 * getRv asks for the next page.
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

public class OtcOrddfkFragment extends BaseFragment {
    private String type;
    private MyAdapter mMyAdapter;
    @BindView(R.id.rv_otc_ord)
    RecyclerView rv_otc_ord;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.sl_ord)
    SwipeRefreshLayout mSlTransition;
    View mView;
    /**
     * Sent as the status filter on every request; nothing in this class changes it from 0.
     */
    private int status = 0;
    /**
     * Number of the page to request next; setData sets it back to 1 on a first page and adds one
     * after each full page.
     */
    private int mInt = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the fragment, and replies are posted to run there.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Holds only the most recent page received, because each reply replaces it; the adapter keeps
     * the rows that build up across pages.
     */
    private List<GetotcuserordersBean.DataBean> mdata=new ArrayList<>();

    public static OtcOrddfkFragment newInstance() {
        OtcOrddfkFragment fragment = new OtcOrddfkFragment();
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_order, container, false);
        return mView;
    }

    /**
     * The parameter shadows the field, so the reply's setData call treats the result as a first
     * page exactly when page 1 was requested, whatever the field holds by the time the reply
     * arrives. The refresh spinner is cleared as soon as the request is sent, not when it returns.
     * Numbers are sent as strings through "" concatenation.
     */
    public void Getotcuserorders(int mInt){
        mSlTransition.setRefreshing(false);
        MovieUtils.Getotcuserorders(SPTool.getString(getActivity(), "access_token"), SPTool.getString(getActivity(), "language"),
                "" + status,
                SPTool.getString(getActivity(), "ord_type"), "" + mInt, "" + PAGE_SIZE,
                "",
                new BaseCallBack<GetotcuserordersBean>(GetotcuserordersBean.class,getActivity()) {
                    @Override
                    public void onResponse(final GetotcuserordersBean response, int id) {
                        // The reply is handed to mMyHandler so the list and adapter are changed on
                        // the handler's thread rather than on the callback's thread.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any status code other than 200 shows the server's message and
                                // leaves the list and mInt as they are.
                                if (response.getStatus_code() == 200) {
                                    mdata = response.getData();
                                    setData(mInt == 1, mdata);
                                } else {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                            }
                        });

                    }
                    // A failed request leaves the list and the page counter unchanged and marks the
                    // load-more failed.
                    @Override
                    public void myError(Call call, Exception e, int id) {
                        if (mMyAdapter != null) {
                            mMyAdapter.loadMoreFail();
                        }

                    }
                });

    }

    @Override
    public void init() {
        mSlTransition.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mSlTransition.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A pull restarts paging from page 1, and the new first page replaces the whole adapter.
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
    public void onLazyLoad() {

    }


    /**
     * Runs only after setData builds a new adapter for a first page. With rows, it hides the
     * no-data text, hooks load-more to fetch page mInt with a preload of one row, and routes taps.
     * An empty first page only shows the no-data text, so no load-more or tap handling is attached
     * to that adapter.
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
            mMyAdapter.disableLoadMoreIfNotFullPage();
            mMyAdapter.setPreLoadNumber(1);
            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle mBundle = new Bundle();
                    // The order id goes to the next screen as sk_id. Status 0 opens a
                    // pending-payment screen chosen by type. Status 1 opens the completed screen
                    // for type 1 and the second pending screen for type 2. Statuses 2 and 4 open
                    // the completed screen, and 3 opens the cancelled one. Any other status or
                    // type opens nothing.
                    mBundle.putInt("sk_id", mMyAdapter.getData().get(position).getId());
                    if (mMyAdapter.getData().get(position).getStatus() == 0) {
                        //待付款
                        if (mMyAdapter.getData().get(position).getType() == 1) {
                            //购买
                            ActivityTool.skipActivity(getActivity(), OtcPendingpaymentActivity.class, mBundle);
                        } else if (mMyAdapter.getData().get(position).getType() == 2) {
                            //出售
                            ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class, mBundle);
                        }
                    } else if (mMyAdapter.getData().get(position).getStatus() == 1) {
                        //待放行
                        if (mMyAdapter.getData().get(position).getType() == 1) {
                            //购买
                            ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class, mBundle);
                        } else if (mMyAdapter.getData().get(position).getType() == 2) {
                            //出售
                            ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class, mBundle);
                        }
                    }
                    else if (mMyAdapter.getData().get(position).getStatus() == 2) {
                        //已完成
                        ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class, mBundle);
                    }
                    else if (mMyAdapter.getData().get(position).getStatus() == 3) {
                        //已取消
                        ActivityTool.skipActivity(getActivity(), OtcTransactionCanceledActivity.class, mBundle);
                    }else if (mMyAdapter.getData().get(position).getStatus() == 4) {
                        //售后中
                        ActivityTool.skipActivity(getActivity(), OtcTransactioncompleteActivity.class, mBundle);
                    }
                }
            });
        }
        else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Page 1 rebuilds the adapter and any later page is appended. mInt advances only after a full
     * page: 10 rows on page 1 set mInt to 2 for the next load, while 7 rows end loading and keep
     * mInt. An empty later page also ends loading.
     */
    private void setData(boolean isRefresh, List data) {
        int size;
        if (data == null) {
            size = 0;
        } else {
            size = data.size();
        }
        if (isRefresh) {
            // a first page (also one asked for by a new filter) counts the pages anew
            mInt = 1;
            // The adapter is built on the same list object as data, so getRv's check of mdata sees
            // this page's rows.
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
                mMyAdapter.addData(data);
            }
        }
        // A short page ends loading. An empty first page skips this, leaving the no-data text as
        // the only sign. loadMoreEnd receives isRefresh, which BaseQuickAdapter uses to decide
        // whether to hide the end view. So a short first page shows no end footer, while a short
        // later page does.
        if (size < PAGE_SIZE) {
            if (size > 0 || !isRefresh) {
                mMyAdapter.loadMoreEnd(isRefresh);
            }
        }
        else {
            mInt++;
            mMyAdapter.loadMoreComplete();
        }
    }

    private class MyAdapter extends BaseQuickAdapter<GetotcuserordersBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetotcuserordersBean.DataBean item) {
            int position = helper.getLayoutPosition();
            if (item.getType() == 1) {
                helper.setText(R.id.tv_otc_ddzx_type, getResources().getString(R.string.goumai));
            } else if (item.getType() == 2) {
                helper.setText(R.id.tv_otc_ddzx_type, getResources().getString(R.string.chushou));
            }
            // Both action buttons are hidden first because rows are recycled; the status branches
            // below show only the buttons that apply, since setGone with true makes a view
            // visible.
            helper.setGone(R.id.tv_otc_ddzx_qufukuan, false);
            helper.setGone(R.id.tv_otc_ddzx_quxiaodingdan, false);
            if (item.getStatus() == 0) {
                // An unpaid type 1 order shows both the cancel and pay buttons, while type 2 shows
                // neither.
                if (item.getType() == 1) {
                    helper.setGone(R.id.tv_otc_ddzx_quxiaodingdan, true);
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan, true);
                    helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.dfk));
                    helper.setText(R.id.tv_otc_ddzx_qufukuan, getResources().getString(R.string.qufukuan));
                } else if (item.getType() == 2) {
                    helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.dfk));
                }
                helper.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#E9AB40"));
            } else if (item.getStatus() == 1) {
                //待放行
                if (item.getType() == 1) {
                    // Status 1 shows one button in both types, with text that differs by type.
                    helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.dfx));
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan, true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan, getResources().getString(R.string.qushensu));
                } else if (item.getType() == 2) {
                    helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.dfx));
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan, true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan, getResources().getString(R.string.qufangxing));
                }
                helper.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#318EFF"));
            } else if (item.getStatus() == 2) {
                //已完成
                helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.ywc));
                helper.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#15991E"));
            } else if (item.getStatus() == 3) {
                //已取消
                helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.yqx));
                helper.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#E75E58"));
            }
            else if (item.getStatus() == 4) {
                //售后
                helper.setText(R.id.tv_otc_ddzx_status, getResources().getString(R.string.yss));
                // Status 4 uses the same colour as status 1, and only type 1 shows a button.
                helper.setTextColor(R.id.tv_otc_ddzx_status, Color.parseColor("#318EFF"));
                if (item.getType() == 1) {
                    helper.setGone(R.id.tv_otc_ddzx_qufukuan, true);
                    helper.setText(R.id.tv_otc_ddzx_qufukuan, getResources().getString(R.string.quxiaoshensu));
                } else if (item.getType() == 2) {
                }
            }
            helper.setText(R.id.tv_otc_ddzx_time, "" + item.getCreated_at());
            // Totals in cny are formatted by getdouble2 and all other currencies by getdouble4,
            // with the currency code appended in upper case.
            if (item.getCurrency().equals("cny")) {
                helper.setText(R.id.tv_otc_ddzx_zonge, DataTool.getdouble2(item.getTotal_price()) + item.getCurrency().toUpperCase());
            } else {
                helper.setText(R.id.tv_otc_ddzx_zonge, DataTool.getdouble4(item.getTotal_price()) + item.getCurrency().toUpperCase());
            }
            // The coin amount always uses getdouble4, followed by a fixed " D" suffix.
            helper.setText(R.id.tv_otc_ddzx_shuliang, DataTool.getdouble4(item.getCoin()) + " D");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads the list from page 1 (as on the return from an order's screen).
        mInt = 1;
        Getotcuserorders(mInt);
    }



    /**
     * Keeps only a weak reference, so a pending message does not keep the fragment alive, and it
     * returns early once the fragment has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcOrddfkFragment> mActivityWeakReference;

        MyHandler(OtcOrddfkFragment fragment) {
            this.mActivityWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcOrddfkFragment mOtcOrddfkFragment = mActivityWeakReference.get();
            if (mOtcOrddfkFragment == null) {
                return;
            }
            // No message codes are handled. The fragment only calls post(), whose Runnables are
            // run directly by the handler without passing through handleMessage.
            switch (msg.what) {
                default:
                    break;
            }
        }
    }
}

/*
 * Shows a paged list of reward records for the signed-in user, in one of two modes set by the
 * integer extra sk_type: 1 requests confirm rewards and shows two totals, and 2 requests fission
 * rewards and hides the personal row. onResume resets the page counter mInt to 1 and sends the
 * request for the current mode. Each response is posted to mMyHandler, which fills the totals and
 * hands the rows to setData. On page 1, setData builds a new adapter through getRv; on later pages
 * it appends the rows. The adapter's load-more listener repeats the same request with mInt, which
 * setData moves forward after each full page.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetmineuserconfirmrewardsBean;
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

public class MineFissionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgBack;
    private TextView mTvMineFisAll;
    private TextView mTvMineFisMy;
    private LinearLayout mLlMineFisMy;
    private RecyclerView mRvMineFis;
    private TextView mTvMineFisTitle;
    private TextView mTvMineFisAllTitle;
    private TextView mTvMineFisTs;
    private TextView mTvNodata;


    /**
     * Number of rows asked for per request; setData treats any response with fewer rows than this
     * as the last page.
     */
    private static final int PAGE_SIZE = 10;//分页的尺寸

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_fission);
        // A missing extra gives 0, which matches neither mode, so initView sets no titles and
        // onResume sends no request.
        sk_type = getIntent().getIntExtra("sk_type", 0);
        initView();
    }

    /**
     * Read once in onCreate. initView, onResume, the load-more listener and convert all branch on
     * it, so it picks both the endpoint and the item labels.
     */
    private int sk_type;

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mTvMineFisAll = (TextView) findViewById(R.id.tv_mine_fis_all);
        mTvMineFisMy = (TextView) findViewById(R.id.tv_mine_fis_my);
        mLlMineFisMy = (LinearLayout) findViewById(R.id.ll_mine_fis_my);
        mRvMineFis = (RecyclerView) findViewById(R.id.rv_mine_fis);
        mTvMineFisTitle = (TextView) findViewById(R.id.tv_mine_fis_title);
        mTvMineFisAllTitle = (TextView) findViewById(R.id.tv_mine_fis_all_title);
        mTvMineFisTs = (TextView) findViewById(R.id.tv_mine_fis_ts);

        // Mode 1 shows the personal total row, which the confirm response fills from
        // getMy_pos_reward; mode 2 hides it, and the fission response sets only mTvMineFisAll.
        if (sk_type == 1) {
            mTvMineFisAllTitle.setText(getResources().getString(R.string.scqwposjlzh_d));
            mLlMineFisMy.setVisibility(View.VISIBLE);
            mTvMineFisTitle.setText(getResources().getString(R.string.quequanjiangli));
            mTvMineFisTs.setText(getResources().getString(R.string.posjljl));
        } else if (sk_type == 2) {
            mTvMineFisAllTitle.setText(getResources().getString(R.string.powlbzjl));
            mLlMineFisMy.setVisibility(View.GONE);
            mTvMineFisTitle.setText(getResources().getString(R.string.leibianjiangli));
            mTvMineFisTs.setText(getResources().getString(R.string.lbjljl));
        }

        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
    }


    /**
     * Next page number to request, starting at 1; setData increments it after a full page and
     * onResume sets it back to 1.
     */
    private int mInt = 1;

    /**
     * The type argument is the page number, since callers pass mInt, and type == 1 tells setData
     * whether to replace the list or append to it.
     */
    private void Getmineuserconfirmrewards(int type) {
        MovieUtils.Getmineuserconfirmrewards(SPTool.getString(this.mContext, "access_token"), SPTool.getString(this.mContext, "language"),
                "" + type, "" + PAGE_SIZE, "", new BaseCallBack<GetmineuserconfirmrewardsBean>(GetmineuserconfirmrewardsBean.class, this.mContext) {
                    @Override
                    public void onResponse(final GetmineuserconfirmrewardsBean response, int id) {
                        // Posted through mMyHandler so the views are updated on the thread that
                        // created the handler, the main thread. Failures reach myError, which
                        // shows no toast and marks the load-more failed.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A status other than 200 shows the server message and makes no
                                // call on the adapter, so the list and totals stay as they were.
                                if (response.getStatus_code() == 200) {
                                    // mdata is replaced by each response's rows, so after a
                                    // load-more it holds only the latest page, not everything on
                                    // screen.
                                    mdata = response.getData().getLogs();
                                    setData(type == 1, mdata);
                                    mTvMineFisAll.setText("" + DataTool.getdouble4(response.getData().getGlobal_pos_reward()));
                                    mTvMineFisMy.setText("" + DataTool.getdouble4(response.getData().getMy_pos_reward()));
                                } else {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
                        // mMyAdapter stays null until a first page with rows has arrived, so a
                        // failure before that skips this call.
                        if (mMyAdapter != null) {
                            mMyAdapter.loadMoreFail();
                        }

                    }
                });
    }

    /**
     * Works like the confirm request but calls the fission endpoint; it fills only mTvMineFisAll,
     * from getMy_pow_reward.
     */
    private void Getmineuserfissionrewards(int type) {
        MovieUtils.Getmineuserfissionrewards(SPTool.getString(this.mContext, "access_token"), SPTool.getString(this.mContext, "language"),
                "" + type, "" + PAGE_SIZE, "", new BaseCallBack<GetmineuserconfirmrewardsBean>(GetmineuserconfirmrewardsBean.class, this.mContext) {
                    @Override
                    public void onResponse(final GetmineuserconfirmrewardsBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    mTvMineFisAll.setText("" + DataTool.getdouble4(response.getData().getMy_pow_reward()));
                                    mdata = response.getData().getLogs();
                                    setData(type == 1, mdata);
                                } else {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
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
     * Binds one reward log row: a label chosen from sk_type and the row's type, its created_at
     * text and its reward amount.
     */
    private class MyAdapter extends BaseQuickAdapter<GetmineuserconfirmrewardsBean.DataBean.LogsBean, BaseViewHolder> {
        public MyAdapter(int layoutId, @Nullable List<GetmineuserconfirmrewardsBean.DataBean.LogsBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, GetmineuserconfirmrewardsBean.DataBean.LogsBean bean) {
            holder.getLayoutPosition();
            // When the row type is not 1 or 2, or the mode is not 1 or 2, no label is set, and the
            // view keeps whatever text it already holds.
            if (sk_type == 1) {
                if (bean.getType() == 1) {
                    holder.setText(R.id.tv_item_otc_type, getResources().getString(R.string.powqqjl));
                } else if (bean.getType() == 2) {
                    holder.setText(R.id.tv_item_otc_type, getResources().getString(R.string.posjdjl));
                }
            } else if (sk_type == 2) {
                if (bean.getType() == 1) {
                    holder.setText(R.id.tv_item_otc_type, getResources().getString(R.string.liebianjiangli));
                } else if (bean.getType() == 2) {
                    holder.setText(R.id.tv_item_otc_type, getResources().getString(R.string.topjiangli));
                }
            }

            holder.setText(R.id.tv_item_otc_addr, bean.getCreated_at() + "");
            // getReward is a string, so Double.parseDouble throws on a null or non-numeric value;
            // the formatted amount gets a " D" suffix.
            holder.setText(R.id.tv_item_otc_jine, DataTool.getdouble4(Double.parseDouble(bean.getReward())) + " D");
        }
    }

    /**
     * Rows from the latest response; getRv passes this list to the new adapter as its starting
     * data.
     */
    private List<GetmineuserconfirmrewardsBean.DataBean.LogsBean> mdata = new ArrayList<>();
    private MyAdapter mMyAdapter;

    /**
     * Called only from setData for page 1. With no rows, it shows mTvNodata and returns before
     * making an adapter. Otherwise it builds a new adapter and layout manager on every call, which
     * drops any pages loaded earlier.
     */
    private void getRv() {
        if (mdata == null || mdata.size() <= 0) {
            mTvNodata.setVisibility(View.VISIBLE);
            return;
        }
        mTvNodata.setVisibility(View.GONE);
        mMyAdapter = new MyAdapter(R.layout.item_otc_huazhuanjilu, mdata);
        mRvMineFis.setLayoutManager(new LinearLayoutManager(this.mContext));
        mRvMineFis.setAdapter(mMyAdapter);
        // Passing mRvMineFis ties load-more to this list. The listener asks for the current mode's
        // page mInt, which already points past the last full page.
        mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (sk_type == 1) {
                    Getmineuserconfirmrewards(mInt);
                } else if (sk_type == 2) {
                    Getmineuserfissionrewards(mInt);
                }
            }
        }, this.mRvMineFis);
        // Load-more is turned off when the rows do not fill the list, and loading starts when the
        // list is one item from its end.
        mMyAdapter.disableLoadMoreIfNotFullPage();
        mMyAdapter.setPreLoadNumber(1);
        // Row and child-view clicks are registered with empty bodies, so taps on rows do nothing.
        mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mMyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * z is true for page 1. Example: page 1 returns 10 rows, so mInt becomes 2 and load-more stays
     * on. Page 2 then returns 4 rows, which are appended, and loadMoreEnd(false) marks the end. An
     * empty later page only marks the end; an empty first page changes nothing on the adapter.
     */
    private void setData(boolean z, List<GetmineuserconfirmrewardsBean.DataBean.LogsBean> list) {
        // A null list counts as zero rows.
        int size = list == null ? 0 : list.size();
        if (z) {
            getRv();
            if (size > 0) {
                mMyAdapter.setNewData(list);
            }
        } else if (size > 0) {
            mMyAdapter.addData(list);
        }
        // A short page ends paging. loadMoreEnd takes z, so the end footer is hidden when page 1
        // is short and shown after a later short page.
        if (size < PAGE_SIZE) {
            // This is skipped only for an empty first page, where getRv returned before creating
            // mMyAdapter.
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
     * activity only posts Runnables to it, so responses run on its Looper.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MineFissionActivity> mActivityWeakReference;

        MyHandler(MineFissionActivity activity) {
            this.mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MineFissionActivity activity = this.mActivityWeakReference.get();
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

        // Requests again each time the screen resumes, from page 1.
        mInt = 1;
        if (sk_type == 1) {
            Getmineuserconfirmrewards(mInt);
        } else if (sk_type == 2) {
            Getmineuserfissionrewards(mInt);
        }

    }

    /**
     * Created while the activity instance is constructed, so it binds to that thread's Looper
     * before any request can post to it.
     */
    private MyHandler mMyHandler = new MyHandler(this);
}

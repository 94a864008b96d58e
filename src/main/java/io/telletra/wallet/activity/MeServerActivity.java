/*
 * Shows the mining-server dashboard for one wallet address, passed in as the "adds" extra, and
 * routes the user to purchase, renew, deploy, binding, ranking, rules, invitation and disaster
 * screens. onCreate binds the views and checks whether "adds" belongs to a wallet stored for the
 * current "d_uid"; onResume then calls getmineindex, which is also called on pull-to-refresh.
 * getmineindex reads the server's buy, pledge and run status and stores it in the flags isgoumai,
 * isrun and istz, along with prices, dates and ids, in fields. onClick reads those fields, so what
 * a tap does depends on the most recent successful response and on isadds from setData.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetmineindexBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.dialog.BaseDialog;
import io.telletra.wallet.widget.supertextview.SuperTextView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MeServerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvMsIp;
    private TextView mTvMsZhengzaiyunxing;
    private ImageView mTvMsPaihangbang;
    private TextView mTvMsZongshouyi;
    private ImageView iv_ms_server_bushu, mIvMsServerR;
    private ImageView mIvMsWenhaoRenwu;
    private TextView mTvMsXinyunzhi;
    private TextView mTvMsRenwudu;
    private TextView mTvMsBindnewserver;
    private TextView mTvMsShengchengyaoqingma, tv_ms_yaoqing10;
    private RecyclerView mRvMsShouyi;
    private ImageView mIvMsServerL;
    private ImageView mIvMsKuangnan;
    private ImageView mIvMsKuangnan1;
    private ImageView mIvMsWenhaoXingyun;
    private SuperTextView mTvMsGuize;
    /**
     * Created during field initialisation, so it is bound to the Looper of the thread that
     * constructs the activity. Its messages are ignored; it is used only for post and postDelayed.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    private SwipeRefreshLayout mSlMs;
    private ProgressBar mPbMsRenwudu;
    private LinearLayout mLlMsXingyunzhi;
    private ProgressBar mPbMsXinyunzhi;
    private ImageView mIvMsServer1;
    /**
     * adds is the wallet address from the launching intent; spp holds the configured server pledge
     * price as text, filled only when the server is purchased.
     */
    private String adds, spp;
    /**
     * Set to true when buy_status is 2. No branch resets it, so it keeps that value across later
     * refreshes.
     */
    private Boolean isgoumai = false;

    /**
     * All three lists are replaced by the lists from each response. The starting empty lists only
     * matter if a screen is opened before the first response arrives.
     */
    private List<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean> mServerPricesBeans = new ArrayList<>();
    private List<GetmineindexBean.DataBean.ConfigBean.RoomDaysBean> mRoomDaysBeans = new ArrayList<>();
    private List<GetmineindexBean.DataBean.WalletBean.LogsBean> mLogsBeans = new ArrayList<>();
    private String img_url;
    /**
     * Static and public, so the last lookup done by setData stays reachable after this activity is
     * gone.
     */
    public static List<Wallet> wallets = new ArrayList<>();
    /**
     * server_id comes from the wallet's reward server; ip and yueshu (the purchased months as
     * text) come from a purchased server and are forwarded to the deploy screen.
     */
    private String server_id, ip,yueshu ;
    private Wallet mWallet;
    /**
     * True only when setData found "adds" among the locally stored wallets. It gates the purchase,
     * renew and deploy actions.
     */
    private Boolean isadds=false;
    /**
     * isrun decides, for a purchased server, whether renewing is allowed. istz starts true and is
     * cleared for pledge status 0 or 1 and for a pending payment. For a server that is not
     * purchased, it decides whether the purchase screen may open.
     */
    private Boolean isrun = false, istz = true;
    private Boolean flag = false;
    private String lang;
    private ScrollView sl_ms_content;
    /**
     * Filled only when the server is running (pledge status 2, run status 1), and passed to
     * RenewActivity.
     */
    private String begin_at, buy_months, left_days;
    private GetmineindexBean.DataBean.WalletBean.DisasterBean mDisasterBean;
    private String yqm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_me_server);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        // Maps the stored UI language to the code sent to the server. For example, "zh" gives
        // "cn", "en" gives "en", and any other value falls back to "cn".
        if (SPTool.getString(mContext, "language").equals("zh")) {
            lang = "cn";
        } else if (SPTool.getString(mContext, "language").equals("en")) {
            lang = "en";
        } else {
            lang = "cn";
        }
        // Views are bound before anything else reads or writes them. "adds" is read before
        // setData, because setData matches wallets against it.
        initView();
        adds = getIntent().getStringExtra("adds");
        Logger.d(adds);
        // No request is made here. onResume follows onCreate and performs the first fetch.
        setData();
    }

    /**
     * Fetches the dashboard for the address and language, then updates the views and the
     * navigation state. The error callback does nothing, so on failure the screen keeps whatever
     * the previous response set.
     */
    public void getmineindex(String adds, String lang) {
        MovieUtils.getmineindex(new BaseCallBack<GetmineindexBean>(GetmineindexBean.class, mContext, false) {

            @Override
            public void onResponse(GetmineindexBean response, int requestCode) {
                mServerPricesBeans = response.getData().getConfig().getServer_prices();
                mRoomDaysBeans = response.getData().getConfig().getRoom_days();

                // No server at all: the no-server artwork is shown, and the lucky-value row, the
                // bind button and the deploy button are hidden.
                if (DataTool.isEmpty(response.getData().getWallet().getServer())) {
                    if (SPTool.getString(mContext, "language").equals("zh")) {
                        mIvMsServerL.setImageResource(R.drawable.myserver_1);
                        mIvMsServer1.setImageResource(R.drawable.myserver_no_server);
                    } else if (SPTool.getString(mContext, "language").equals("en")) {
                        mIvMsServerL.setImageResource(R.drawable.myserver_1_en);
                        mIvMsServer1.setImageResource(R.drawable.no_server_en);
                    } else {
                        mIvMsServerL.setImageResource(R.drawable.myserver_1);
                        mIvMsServer1.setImageResource(R.drawable.myserver_no_server);
                    }
                    mLlMsXingyunzhi.setVisibility(View.GONE);
                    mTvMsBindnewserver.setVisibility(View.GONE);
                    iv_ms_server_bushu.setVisibility(View.GONE);
                    mIvMsServerL.setVisibility(View.VISIBLE);
                    mTvMsPaihangbang.setVisibility(View.VISIBLE);
                    mTvMsGuize.setVisibility(View.VISIBLE);
                } else if (response.getData().getWallet().getServer().getBuy_status() == 2) {
                    isgoumai = true;
                    mIvMsServer1.setImageResource(R.drawable.myserver_server1);
                    mLlMsXingyunzhi.setVisibility(View.VISIBLE);
                    mTvMsBindnewserver.setVisibility(View.VISIBLE);
                    iv_ms_server_bushu.setVisibility(View.VISIBLE);
                    mIvMsServerL.setVisibility(View.GONE);
                    mTvMsPaihangbang.setVisibility(View.VISIBLE);
                    mTvMsGuize.setVisibility(View.VISIBLE);
                    mTvMsIp.setText("IP:" + response.getData().getWallet().getServer().getIp());
                    if (response.getData().getWallet().getServer().getPledge_status() == 0) {
                        if (SPTool.getString(mContext, "language").equals("zh")) {
                            mTvMsZhengzaiyunxing.setText("" + ResUtils.getString(R.string.notdeployed));
                        } else if (SPTool.getString(mContext, "language").equals("en")) {
                            mTvMsZhengzaiyunxing.setText("Not deployed");
                        } else {
                            mTvMsZhengzaiyunxing.setText("" + ResUtils.getString(R.string.notdeployed));
                        }
                        iv_ms_server_bushu.setVisibility(View.VISIBLE);
                        mIvMsServerL.setVisibility(View.GONE);
                        // Blocks the purchase path in onClick while the server is not yet
                        // deployed. isgoumai is already true, so onClick takes the renew branch
                        // anyway.
                        istz = false;

                    } else if (response.getData().getWallet().getServer().getPledge_status() == 1) {
                        if (SPTool.getString(mContext, "language").equals("zh")) {
                            mTvMsZhengzaiyunxing.setText("" + ResUtils.getString(R.string.deploymentconfirmation));
                        } else if (SPTool.getString(mContext, "language").equals("en")) {
                            mTvMsZhengzaiyunxing.setText("Deployment confirmation");
                        } else {
                            mTvMsZhengzaiyunxing.setText("" + ResUtils.getString(R.string.deploymentconfirmation));
                        }
                        iv_ms_server_bushu.setVisibility(View.GONE);
                        mIvMsServerL.setVisibility(View.VISIBLE);
                        istz = false;
                    } else if (response.getData().getWallet().getServer().getPledge_status() == 2) {
                        // A pledge_status of 2 with a run_status other than 0 or 1 changes no text
                        // and no flags here.
                        if (response.getData().getWallet().getServer().getRun_status() == 0) {
                            mTvMsZhengzaiyunxing.setText("" + ResUtils.getString(R.string.notrunning));
                            iv_ms_server_bushu.setVisibility(View.GONE);
                            mIvMsServerL.setVisibility(View.VISIBLE);
                            // Makes onClick show the cannot-renew toast instead of opening
                            // RenewActivity.
                            isrun = false;
                        } else if (response.getData().getWallet().getServer().getRun_status() == 1) {
                            if (SPTool.getString(mContext, "language").equals("zh")) {
                                mTvMsZhengzaiyunxing.setText("" + ResUtils.getString(R.string.running));
                                // For a running server, the Chinese and fallback texts wrap the
                                // end date in two resource strings. The English text only prefixes
                                // "Expire date".
                                tv_ms_yaoqing10.setText(ResUtils.getString(R.string.expiredate) + response.getData().getWallet().getServer().getEnd_at() + ResUtils.getString(R.string.daoqi));
                            } else if (SPTool.getString(mContext, "language").equals("en")) {
                                mTvMsZhengzaiyunxing.setText("Running");
                                tv_ms_yaoqing10.setText("Expire date" + response.getData().getWallet().getServer().getEnd_at());
                            } else {
                                mTvMsZhengzaiyunxing.setText("" + ResUtils.getString(R.string.running));
                                tv_ms_yaoqing10.setText(ResUtils.getString(R.string.expiredate) + response.getData().getWallet().getServer().getEnd_at() + ResUtils.getString(R.string.daoqi));
                            }
                            iv_ms_server_bushu.setVisibility(View.GONE);
                            mIvMsServerL.setVisibility(View.VISIBLE);
                            isrun = true;
                            istz = true;
                            begin_at = response.getData().getWallet().getServer().getBegin_at();
                            // The numeric values are turned into strings by concatenation, because
                            // they are sent to RenewActivity as string extras.
                            buy_months = response.getData().getWallet().getServer().getBuy_months() + "";
                            left_days = response.getData().getWallet().getServer().getLeft_days() + "";

                        }
                    }
                    // The left server image changes to the renew artwork for every purchased
                    // server, after the pledge branch may have changed its visibility.
                    if (SPTool.getString(mContext, "language").equals("zh")) {
                        mIvMsServerL.setImageResource(R.drawable.myserver_xuya1);
                    } else if (SPTool.getString(mContext, "language").equals("en")) {
                        mIvMsServerL.setImageResource(R.drawable.myserver_xuya1_en);
                    } else {
                        mIvMsServerL.setImageResource(R.drawable.myserver_xuya1);
                    }
                    spp = response.getData().getConfig().getServer_pledge_price() + "";
                    ip = response.getData().getWallet().getServer().getIp();
                    yueshu = response.getData().getWallet().getServer().getBuy_months() + "";

                } else if (response.getData().getWallet().getServer().getBuy_status() == 1) {
                    mTvMsZhengzaiyunxing.setText("" + ResUtils.getString(R.string.paymentconfirmation));
                    mIvMsServer1.setImageResource(R.drawable.myserver_server1);
                    istz = false;
                }
                // The rest of the update is queued on mMyHandler, so it runs after this callback
                // returns, on the thread that created the activity.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        img_url = response.getData().getConfig().getRule_image_url();
                        // Loads the rule image into Glide's cache ahead of time. The same URL is
                        // later passed to RuleYKActivity and MineBombActivity.
                        Glide.with(mContext).load(img_url).preload();
                        // server_id is set only when a reward server exists, and it keeps its old
                        // value otherwise. The bind click therefore also checks it for null or
                        // empty.
                        if (response.getData().getWallet().getReward_server() != null) {
                            server_id = response.getData().getWallet().getReward_server().getId();
                            mTvMsBindnewserver.setVisibility(View.VISIBLE);
                        } else {
                            mTvMsBindnewserver.setVisibility(View.GONE);
                        }
                        // The disaster data is kept for the SolutionActivity click. Both disaster
                        // images are shown or hidden together.
                        if (response.getData().getWallet().getDisaster() != null) {
                            mDisasterBean = response.getData().getWallet().getDisaster();
                            mIvMsKuangnan1.setVisibility(View.VISIBLE);
                            mIvMsKuangnan.setVisibility(View.VISIBLE);
                        } else {
                            mIvMsKuangnan1.setVisibility(View.GONE);
                            mIvMsKuangnan.setVisibility(View.GONE);
                        }
                        mTvMsZongshouyi.setText("" + response.getData().getWallet().getTotal_income());
                        mTvMsXinyunzhi.setText("" + response.getData().getWallet().getLucky_progress() + "%");
                        mTvMsRenwudu.setText("" + response.getData().getWallet().getTask_progress() + "%");
                        // The progress bars take the raw progress values, while the texts add a
                        // "%" sign. For example, a task progress of 40 shows "40%" and fills the
                        // bar to 40 on its scale.
                        mPbMsRenwudu.setProgress(response.getData().getWallet().getTask_progress());
                        mPbMsXinyunzhi.setProgress(response.getData().getWallet().getLucky_progress());
                        yqm = response.getData().getWallet().getCode();

                        mLogsBeans = response.getData().getWallet().getLogs();
                        if (mLogsBeans.size() > 0) {
                            mRvMsShouyi.setVisibility(View.VISIBLE);
                        } else {
                            mRvMsShouyi.setVisibility(View.GONE);
                        }


                        // A new adapter is built on each response, so every refresh replaces the
                        // income log list instead of appending to it.
                        mAdapter = new DialogAdapter(R.layout.item_myserver_rv, mLogsBeans);
                        mRvMsShouyi.setLayoutManager(new LinearLayoutManager(mContext));
                        mRvMsShouyi.setAdapter(mAdapter);
                        // The item click listener is empty, so tapping a log row does nothing.
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                            }
                        });
                    }
                });
            }

            @Override
            public void myError(Call call, Exception e, int requestCode) {


            }

        }, adds, lang);
    }

    private DialogAdapter mAdapter;

    /**
     * Binds every view and registers this activity as the click listener for each clickable one.
     * It also installs the scroll and refresh listeners.
     */
    private void initView() {
        mTvMsGuize = (SuperTextView) findViewById(R.id.tv_ms_guize);
        sl_ms_content = (ScrollView) findViewById(R.id.sl_ms_content);
        mTvMsGuize.setOnClickListener(this);
        mTvMsPaihangbang = (ImageView) findViewById(R.id.tv_ms_paihangbang);
        mTvMsPaihangbang.setOnClickListener(this);
        mTvMsZongshouyi = (TextView) findViewById(R.id.tv_ms_zongshouyi);
        tv_ms_yaoqing10 = (TextView) findViewById(R.id.tv_ms_yaoqing10);

        mIvMsServer1 = (ImageView) findViewById(R.id.iv_ms_server1);

        mIvMsKuangnan = (ImageView) findViewById(R.id.iv_ms_kuangnan);
        mIvMsKuangnan1 = (ImageView) findViewById(R.id.iv_ms_kuangnan1);
        mIvMsKuangnan.setOnClickListener(this);
        mIvMsServerL = (ImageView) findViewById(R.id.iv_ms_server_l);
        iv_ms_server_bushu = (ImageView) findViewById(R.id.iv_ms_server_bushu);

        mIvMsServerL.setOnClickListener(this);
        iv_ms_server_bushu.setOnClickListener(this);
        mIvMsServerR = (ImageView) findViewById(R.id.iv_ms_server_r);
        mIvMsServerR.setOnClickListener(this);

        mPbMsXinyunzhi = (ProgressBar) findViewById(R.id.pb_ms_xinyunzhi);
        mTvMsXinyunzhi = (TextView) findViewById(R.id.tv_ms_xinyunzhi);
        mLlMsXingyunzhi = (LinearLayout) findViewById(R.id.ll_ms_xingyunzhi);

        mPbMsRenwudu = (ProgressBar) findViewById(R.id.pb_ms_renwudu);
        mTvMsRenwudu = (TextView) findViewById(R.id.tv_ms_renwudu);
        mTvMsBindnewserver = (TextView) findViewById(R.id.tv_ms_bindnewserver);
        mTvMsBindnewserver.setOnClickListener(this);
        mTvMsShengchengyaoqingma = (TextView) findViewById(R.id.tv_ms_shengchengyaoqingma);
        mTvMsShengchengyaoqingma.setOnClickListener(this);
        mRvMsShouyi = (RecyclerView) findViewById(R.id.rv_ms_shouyi);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvMsZhengzaiyunxing = (TextView) findViewById(R.id.tv_ms_zhengzaiyunxing);
        mTvMsIp = (TextView) findViewById(R.id.tv_ms_ip);
        mSlMs = (SwipeRefreshLayout) findViewById(R.id.sl_ms);
        mSlMs.setRefreshing(false);
        // View.setOnScrollChangeListener exists only from API 23. On older devices the refresh
        // stays enabled and the two overlay views keep their layout size.
        if (Build.VERSION.SDK_INT >= 23) {
            sl_ms_content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    Logger.d(view.getScrollY());
                    // Pull-to-refresh is allowed only when the content is scrolled to the top, so
                    // a downward drag in the middle of the page scrolls the content instead.
                    if (view.getScrollY() == 0) {
                        mSlMs.setEnabled(true);
                    } else {
                        mSlMs.setEnabled(false);
                    }

                    // The ranking and disaster images grow in height with the scroll offset, in
                    // pixels. For example, scrollY 150 gives 200 wide by 350 high.
                    setViewLayoutParams(MeServerActivity.this.mTvMsPaihangbang, 200, view.getScrollY() + 200);
                    setViewLayoutParams(MeServerActivity.this.mIvMsKuangnan, 200, view.getScrollY() + 200);
                }
            });
        }
        if (SPTool.getString(mContext, "language").equals("zh")) {
            mIvMsServerR.setImageResource(R.drawable.myserver_2);
            iv_ms_server_bushu.setImageResource(R.drawable.myserver_3);
        } else if (SPTool.getString(mContext, "language").equals("en")) {
            mIvMsServerR.setImageResource(R.drawable.myserver_2_en);
            iv_ms_server_bushu.setImageResource(R.drawable.myserver_3_en);
        } else {
            mIvMsServerR.setImageResource(R.drawable.myserver_2);
            iv_ms_server_bushu.setImageResource(R.drawable.myserver_3);
        }

        mSlMs.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // 设置下拉刷新的背景
        mSlMs.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // The spinner is cleared after a fixed 2000 ms, whether or not the response has arrived.
        // The data itself updates whenever getmineindex completes.
        mSlMs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSlMs.setRefreshing(true);
                getmineindex(adds, lang);
                mMyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSlMs.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        mIvMsWenhaoRenwu = (ImageView) findViewById(R.id.iv_ms_wenhao_renwu);
        mIvMsWenhaoRenwu.setOnClickListener(this);
        mIvMsWenhaoXingyun = (ImageView) findViewById(R.id.iv_ms_wenhao_xingyun);
        mIvMsWenhaoXingyun.setOnClickListener(this);

    }

    /**
     * setLayoutParams is called only when the size really changes, so repeated scroll events with
     * the same offset do not request a new layout. The view must already have layout params,
     * because they are read before the comparison.
     */
    public static void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height != height || layoutParams.width != width) {
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case reads state left by setData and the latest getmineindex response. Extras hold
        // null where that state was never filled.
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_ms_bindnewserver:
                Bundle bundle2 = new Bundle();
                bundle2.putString("server_id", server_id);

                // An empty or missing server_id means the wallet has no reward server, so a toast
                // is shown instead of opening BindNewActivity.
                if (!DataTool.isNullString(server_id)){
                    ActivityTool.skipActivity(mContext, BindNewActivity.class, bundle2);
                }else {
                    Toast.makeText(mContext, ""+ResUtils.getString(R.string.nonewserver), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_ms_paihangbang:
                Bundle bundle3 = new Bundle();
                bundle3.putString("adds", adds);
                ActivityTool.skipActivity(mContext, RevenueRankingActivity.class, bundle3);
                break;
            case R.id.tv_ms_guize:
                Bundle bundle4 = new Bundle();
                bundle4.putString("imgurl", img_url);
                ActivityTool.skipActivity(mContext, RuleYKActivity.class, bundle4);
                break;
            case R.id.iv_ms_server_l:
                Logger.d(isadds);
                // Decision order: the address must be a local wallet first. A purchased server can
                // be renewed only while it is running. Otherwise the purchase screen opens only
                // while istz is true, and when istz is false nothing happens.
                if (isadds) {
                    if (isgoumai) {
                        if (isrun) {
                            Intent intent = new Intent(mContext, RenewActivity.class);
                            // The list is cast to Serializable for putExtra. This relies on the
                            // list implementation the response supplied.
                            intent.putExtra("ServerPricesBean", (Serializable) mServerPricesBeans);
                            intent.putExtra("adds", adds);
                            intent.putExtra("spp", spp);
                            intent.putExtra("begin_at", begin_at);
                            intent.putExtra("left_days", left_days);
                            intent.putExtra("buy_months", buy_months);
                            intent.putExtra("wallet", mWallet);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "" + ResUtils.getString(R.string.cantrenew), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (istz) {
                            Intent intent = new Intent(mContext, PurchaseServerActivity.class);
                            intent.putExtra("ServerPricesBean", (Serializable) mServerPricesBeans);
                            intent.putExtra("adds", adds);
                            intent.putExtra("wallet", mWallet);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(mContext, ""+ResUtils.getString(R.string.walletaddressinotlocal), Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.iv_ms_server_r:
                Bundle bundle1 = new Bundle();
                bundle1.putString("adds", adds);
                bundle1.putString("imgurl", img_url);
                bundle1.putSerializable("mRoomDaysBeans", (Serializable) mRoomDaysBeans);
                bundle1.putSerializable("wallet", mWallet);
                ActivityTool.skipActivity(mContext, MineBombActivity.class, bundle1);
                break;
            case R.id.iv_ms_server_bushu:
                // Deploying also requires the address to be a local wallet. The break skips the
                // navigation below.
                if (!isadds) {
                    Toast.makeText(mContext, ""+ResUtils.getString(R.string.walletaddressinotlocal), Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent1 = new Intent(mContext, ServerInformationActivity.class);
                intent1.putExtra("adds", adds);
                intent1.putExtra("spp", spp);
                intent1.putExtra("ip", ip);
                intent1.putExtra("yueshu",yueshu);
                intent1.putExtra("wallet", mWallet);
                startActivity(intent1);
                break;
            case R.id.iv_ms_wenhao_renwu:
                // Both help icons open the same image dialog with a different drawable.
                getDialog(R.drawable.img_renwudu);
                break;
            case R.id.iv_ms_wenhao_xingyun:
                getDialog(R.drawable.img_xingyunzhi);
                break;
            // Sends the wallet's code from the last response. It is null until a response has
            // arrived.
            case R.id.tv_ms_shengchengyaoqingma:
                Intent intent = new Intent(mContext, Mycode2Activity.class);
                intent.putExtra("yqm",yqm);
                startActivity(intent);
                break;
            case R.id.iv_ms_kuangnan:
                Bundle bundle5 = new Bundle();
                // mDisasterBean keeps its last non-null value, so the solution screen receives the
                // most recent disaster data.
                bundle5.putSerializable("mDisasterBean", mDisasterBean);
                bundle5.putString("yqm",yqm);
                ActivityTool.skipActivity(mContext, SolutionActivity.class, bundle5);
                break;
        }
    }

    /**
     * Inflates the single-image layout with no parent, sets the drawable, and shows it centred in
     * a BaseDialog.
     */
    private void getDialog(int img) {
        BaseDialog baseDialog = new BaseDialog(mContext, 0, Gravity.CENTER);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_img, null);
        ImageView imageView = view.findViewById(R.id.img_dialog);
        imageView.setImageResource(img);
        baseDialog.setContentView(view);
        baseDialog.show();
    }

    public void setData() {
        // The service is initialised with the context before getWallets is called.
        ArkService.getInstance(mContext);
        // Wallets are looked up by the stored "d_uid" integer turned into a string.
        wallets = ArkService.getWallets(SPTool.getInt(mContext, "d_uid") + "");
        if (wallets != null) {
            for (int i = 0; i < wallets.size(); i++) {
                // Compares every wallet's address with "adds". If more than one matches, the last
                // match becomes mWallet. A null "adds" never matches, so isadds stays false.
                if (wallets.get(i).getAddress().equals(adds)) {
                    Logger.d(wallets.get(i).getAddress()+"\n"+adds);
                    isadds = true;
                    mWallet = wallets.get(i);
                }
            }
        }
    }

    /**
     * Binds one income log entry per row, showing its remark, creation time and coin amount.
     */
    public class DialogAdapter extends BaseQuickAdapter<GetmineindexBean.DataBean.WalletBean.LogsBean, BaseViewHolder> {

        public DialogAdapter(int layoutResId, @Nullable List<GetmineindexBean.DataBean.WalletBean.LogsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetmineindexBean.DataBean.WalletBean.LogsBean item) {
            // The position is read but not used. Each row is built only from its item.
            helper.getLayoutPosition();
            helper.setText(R.id.tv_item_ms_remark, "" + item.getRemark());
            helper.setText(R.id.tv_item_ms_tiem, "" + item.getCreated_at());
            helper.setText(R.id.tv_item_ms_coins, "" + item.getCoin());
            // Positive amounts get a "+" and the _20a colour. Zero and negative amounts keep their
            // own sign and use ff3. For example, 5 shows "+5", and -3 and 0 show as they are.
            if (item.getCoin() > 0) {
                helper.setText(R.id.tv_item_ms_coins, "+" + item.getCoin());
                helper.setTextColor(R.id.tv_item_ms_coins, ResUtils.getColor(R.color._20a));
            } else {
                helper.setTextColor(R.id.tv_item_ms_coins, ResUtils.getColor(R.color.ff3));
                helper.setText(R.id.tv_item_ms_coins,"" + item.getCoin());
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again each time the activity returns to the foreground, so the flags and texts
        // reflect any purchase, renew or deploy done on the screens opened from here.
        getmineindex(adds, lang);
    }

    /**
     * A static class holding only a WeakReference, so the handler itself does not keep the
     * activity reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MeServerActivity> mActivityWeakReference;

        MyHandler(MeServerActivity activity) {
            mActivityWeakReference = new WeakReference<MeServerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MeServerActivity mMeServerActivity = mActivityWeakReference.get();
            if (mMeServerActivity != null) {
                int what = msg.what;
                switch (what) {
                    default:
                }
            }
        }
    }

}

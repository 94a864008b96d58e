/*
 * Shows a paged, filterable list of trade offers fetched through MovieUtils, along with a
 * draggable publish button, a price-range line and a pending-order popup. Every network callback
 * posts its UI work through mMyHandler. getdata requests a page; setData then either builds a
 * fresh adapter for page 1 or appends to the current one, and getRv wires the row clicks onto that
 * new adapter. A self-reposting Runnable started in onLazyLoad calls Getotcuserpush every 30
 * seconds, which refreshes the three account flags and available_coin that gate the publish, buy
 * and transfer actions. The filters live in fields that each getdata call reads, so any filter
 * change is applied by setting a field and reloading page 1.
 */
package io.telletra.wallet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.OtcBasisActivity;
import io.telletra.wallet.activity.OtcBuyActivity;
import io.telletra.wallet.activity.OtcPaymentmethodActivity;
import io.telletra.wallet.activity.OtcPendingpayment2Activity;
import io.telletra.wallet.activity.OtcPendingpaymentActivity;
import io.telletra.wallet.activity.OtcPersonalcenterActivity;
import io.telletra.wallet.activity.OtcReleaseActivity;
import io.telletra.wallet.activity.OtcTransferActivity;
import io.telletra.wallet.activity.SgltFundpasswordActivity;
import io.telletra.wallet.activity.SgltVerifiedActivity;
import io.telletra.wallet.base.BaseFragment;
import io.telletra.wallet.bean.GetotcdemandsBean;
import io.telletra.wallet.bean.GetotcpriceBean;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Also serves as the click listener for the two tabs, the three sort headers, the four dropdown
 * rows and the other header buttons, all dispatched by view id in onClick.
 */
public class TransactionFragment extends BaseFragment implements View.OnClickListener {
    View mView;
    private TextView mTvOtcHomeHuazhuan;
    View v_tv_otc_home;
    private TextView mTvOtcHomeMai1;
    private TextView mTvOtcHomeMai2;
    private TextView mTvOtcHomeGerenzhongxin;
    private ImageView mIvOtcHomeShuliang;
    private LinearLayout mLlOtcHomeShuliang;
    private ImageView mIvOtcHomeChengjiaolang;
    private LinearLayout mLlOtcHomeChengjiaolang;
    private ImageView mIvOtcHomeJijiafangshi;
    private LinearLayout mLlOtcHomeJijiafangshi;
    private RecyclerView mRvOtcHome;
    private SwipeRefreshLayout mSlTransition;
    private TextView mTvOtcHomeFabu;
    private RelativeLayout mRlOtcHomeFabu;
    View v_otc_home_mai1;
    View v_otc_home_mai2;
    /**
     * Time in milliseconds of the last ACTION_DOWN on the publish button; ACTION_UP subtracts it
     * to tell a tap from a hold.
     */
    long timeDown;
    long timeMove;
    /**
     * Reset on every ACTION_DOWN and set on ACTION_UP when the press lasted over 500 ms; a hold
     * never opens anything.
     */
    boolean isLongClick;
    private TextView mTvOtcHomeXialai1;
    private ImageView mIvOtcHomeXialai1;
    private TextView mTvOtcHomeXialai2;
    private ImageView mIvOtcHomeXialai2;
    private TextView mTvOtcHomeXialai3;
    private ImageView mIvOtcHomeXialai3;
    private LinearLayout mLlOtcHomeXialai;
    private TextView mTvOtcHomeXialai4;
    private ImageView mIvOtcHomeXialai4;
    /**
     * x1/y1 hold the last raw touch point, and dX/dY hold the step since it; each ACTION_MOVE
     * overwrites x1/y1, so deltas are measured per step rather than from the first touch.
     */
    int y1 = 0;
    int newY = 0;
    int dY = 0;
    int dX = 0;
    int newX = 0;
    int x1 = 0;
    private TextView tv_nodata;
    /**
     * Sent as the type filter: the mai1 tab sets "2" and the mai2 tab sets "1", and the adapter
     * labels rows of type 2 and 1 differently.
     */
    private String typemia = "2";//买入
    /**
     * Set by dropdown rows 1 to 3 when xialatype is 1, to "all", "desc" or "asc".
     */
    private String order_by_num = "all"; //排序
    /**
     * Set by dropdown rows 1 to 3 when xialatype is 2, to "all", "desc" or "asc".
     */
    private String order_by_volume = "all"; //排序
    /**
     * Set by dropdown rows 1 to 4 when xialatype is 3, to "all", "cny", "usdt" or "eth", always
     * lowercase.
     */
    private String currency = "all";//排序
        private double keyong = 0;
    /**
     * Which header last opened the shared panel: 1 for ll_otc_home_shuliang, 2 for
     * ll_otc_home_chengjiaolang and 3 for ll_otc_home_jijiafangshi. The row handlers write into
     * the filter that belongs to this value.
     */
    private int xialatype = 0;//点击的第几个选项
    /**
     * One flag for the one shared panel, not one per header, so tapping any header while the panel
     * is open closes it.
     */
    private Boolean isxiala = false;//是否弹出框
    /**
     * The row index last chosen under each header, used to put the check icon back when the panel
     * reopens; tp_num1 and tp_num2 range from 1 to 3, and tp_num3 from 1 to 4.
     */
    private int tp_num1 = 1;//第一个选项
    private int tp_num2 = 1;//第2个选项
    private int tp_num3 = 1;//第3个选项
    /**
     * The next page number to request. getdata sets it to the page just received, and setData
     * increments it after a full page.
     */
    private int mInt = 1;//当前第几页
    private static final int PAGE_SIZE = 10;//每页条数
    private TextView tv_otc_home_zhidaojiage;
    /**
     * Built in onLazyLoad and reused for every pending-order popup; setContentView replaces its
     * content on each poll that carries an order, and onDestroy dismisses it.
     */
    private BaseDialog mBaseDialog1;
    /**
     * These three flags and available_coin come from the latest 200 reply of Getotcuserpush. They
     * stay false or 0 until that reply, so publish and buy open getdialog before the first poll
     * answers.
     */
    private Boolean is_verified = false;
    private Boolean is_payments = false;
    private Boolean is_trade_password = false;
    /**
     * Checked when a type 1 row's button is tapped: a value of 0 opens getdlgcoin instead of
     * OtcBuyActivity.
     */
    private long available_coin;
    /**
     * Copied from each poll reply and shown as v_red's visibility.
     */
    private Boolean status = false;
    View v_red;
    /**
     * The most recent page received. getRv reads this field, not the adapter, to choose between
     * the empty view and the listeners, so getdata must assign it before calling setData.
     */
    private List<GetotcdemandsBean.DataBean> mdata = new ArrayList<>();
    /**
     * Replaced on every page-1 load and null until the first successful reply, which is why
     * myError checks it before calling loadMoreFail.
     */
    private MyAdapter mMyAdapter;

    /**
     * Sets no arguments; the fragment needs none because all of its state comes from the server
     * and from SPTool.
     */
    public static TransactionFragment newInstance() {
        TransactionFragment fragment = new TransactionFragment();
        return fragment;
    }



    /**
     * The dialog has to exist before the first poll, because the poll callback calls show on
     * mBaseDialog1 without a null check. Posting mRunnable runs the first poll at once on the
     * handler's thread, and the runnable then reschedules itself.
     */
    @Override
    public void onLazyLoad() {
        mBaseDialog1 = new BaseDialog(getActivity(), 0, Gravity.CENTER);
        mMyHandler.post(mRunnable);
    }

    /**
     * Reports an order id to the server with an empty extra argument. Failures are ignored, and a
     * non-200 reply only shows the server message. Both popup buttons call it, so the order is
     * reported whichever button closes the popup.
     */
    private void Postotcuserordersidnotify(String id) {
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(getActivity(), "access_token"),
                SPTool.getString(getActivity(), "language"), id, "", new BaseCallBack<SgltBean>(SgltBean.class, getActivity()) {
                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final SgltBean response, int id) {
                        // Posting runs the toast on the thread whose Looper mMyHandler was created
                        // on, rather than on the thread that invoked the callback.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() != 200) {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Sends nothing while isVisible is false, but mRunnable keeps rescheduling itself, so polling
     * resumes on the first 30-second tick after the tab becomes visible again.
     */
    private void Getotcuserpush() {
        if (isVisible) {
            MovieUtils.Getotcuserpush(SPTool.getString(getActivity(), "access_token"),
                    SPTool.getString(getActivity(), "language"), new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, getActivity()) {
                        @Override
                        public void myError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(final GetotcuserpushBean response, int id) {
                            mMyHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A non-200 reply, or one after the fragment has left its
                                    // activity, is dropped silently; the previous flags stay.
                                    if (response.getStatus_code() == 200 && isAdded()) {
                                        // Overwritten on each accepted reply; screens opened
                                        // afterwards receive whatever values were current at the
                                        // moment of the tap.
                                        is_verified = response.getData().getIs_verified();
                                        is_payments = response.getData().isPayments();
                                        is_trade_password = response.getData().isTrade_password();
                                        available_coin = response.getData().getAvailable_coin();
                                        status = response.getData().isStatus();
                                        if (status) {
                                            v_red.setVisibility(View.VISIBLE);
                                        } else {
                                            v_red.setVisibility(View.GONE);
                                        }
                                        // An order in the reply triggers the popup. Both branches
                                        // fill the same price, quantity and total fields and
                                        // differ only in the title and in which activity the right
                                        // button opens.
                                        if (!DataTool.isEmpty(response.getData().getOrder())) {
                                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                            TextView tv_dig_otc_jytx_title = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_title);
                                            TextView tv_dig_otc_jytx_danjia = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                            TextView tv_dig_otc_jytx_shuliang = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                            TextView tv_dig_otc_jytx_heji = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_heji);
                                            TextView tv_dialog_left = (TextView) view.findViewById(R.id.tv_dialog_left);
                                            TextView tv_dialog_riht = (TextView) view.findViewById(R.id.tv_dialog_riht);
                                            // 当前用户是卖家
                                            if (SPTool.getInt(getActivity(), "d_uid") == response.getData().getOrder().getSeller_id()) {
                                                // Seller side: title ymjxngmdm, and the right button
                                                // opens OtcPendingpayment2Activity. The buyer side
                                                // below uses ymjxncsdm and
                                                // OtcPendingpaymentActivity.
                                                tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxngmdm));
                                                // Matches only the exact lowercase "cny" and formats
                                                // it with getdouble2; any other value, "CNY"
                                                // included, goes through getdouble4. In both cases
                                                // the currency is appended in uppercase.
                                                if (response.getData().getOrder().getCurrency().equals("cny")) {
                                                    tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                } else {
                                                    tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                }
                                                // The coin amount is formatted with getdouble4 and
                                                // followed by " D" whatever the currency.
                                                tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                                // The left button dismisses and reports the order.
                                                // The right button does the same and then opens the
                                                // order screen, passing the order id as the int
                                                // extra sk_id.
                                                tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                                    }
                                                });
                                                tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                        ActivityTool.skipActivity(getActivity(), OtcPendingpayment2Activity.class, bundle);
                                                    }
                                                });
                                            } else {
                                                tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxncsdm));
                                                if (response.getData().getOrder().getCurrency().equals("cny")) {
                                                    tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                } else {
                                                    tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                }
                                                tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                                tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                                    }
                                                });
                                                tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                        ActivityTool.skipActivity(getActivity(), OtcPendingpaymentActivity.class, bundle);
                                                    }
                                                });
                                            }
                                            // Setting the popup to not cancelable means back and
                                            // outside taps cannot close it; one of the two buttons
                                            // must be pressed, and each of them reports the order.
                                            mBaseDialog1.setContentView(view);
                                            mBaseDialog1.setCancelable(false);
                                            mBaseDialog1.show();
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Polls, then reposts itself 30000 ms later without waiting for the reply, so started at t=0
     * it fires at 0, 30, 60 s and onward. Only the removeCallbacks in onDestroy ends the chain.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            mMyHandler.postDelayed(this, 30000);
        }
    };
    /**
     * Created during field initialisation, so the no-argument Handler constructor binds to the
     * Looper of the thread that constructs the fragment.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // mView stays null until this runs; setUserVisibleHint returns early on null so that no
        // request touches views that do not exist yet.
        mView = inflater.inflate(R.layout.fragment_transaction, container, false);
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A tab opened at once is shown before its view is made; onLazyLoad and onResume load it then
        if (mView == null) {
            return;
        }
        // Becoming visible reloads the push flags, the list from page 1 and the price range.
        if (getUserVisibleHint()) {
            isVisible = true;
            Logger.d(isVisible);
            Getotcuserpush();
            mInt = 1;
            getdata(mInt);
            Getotcprice();
        } else {
            isVisible = false;
            //相当于Fragment的onPause
            Logger.d(isVisible);
        }
    }


    /**
     * Looks up the views and wires their listeners. Every listener goes to onClick except the
     * publish button's, whose touch listener handles drag and tap by itself.
     */
    @Override
    public void init() {
        v_tv_otc_home = mView.findViewById(R.id.v_tv_otc_home);
        v_red = mView.findViewById(R.id.v_red);
        v_otc_home_mai1 = mView.findViewById(R.id.v_otc_home_mai1);
        v_otc_home_mai2 = mView.findViewById(R.id.v_otc_home_mai2);
        tv_nodata = (TextView) mView.findViewById(R.id.tv_nodata);
        tv_otc_home_zhidaojiage = (TextView) mView.findViewById(R.id.tv_otc_home_zhidaojiage);
        mTvOtcHomeHuazhuan = (TextView) mView.findViewById(R.id.tv_otc_home_huazhuan);
        mTvOtcHomeHuazhuan.setOnClickListener(this);
        v_tv_otc_home.setOnClickListener(this);
        mTvOtcHomeMai1 = (TextView) mView.findViewById(R.id.tv_otc_home_mai1);
        mTvOtcHomeMai1.setOnClickListener(this);
        mTvOtcHomeMai2 = (TextView) mView.findViewById(R.id.tv_otc_home_mai2);
        mTvOtcHomeMai2.setOnClickListener(this);
        mTvOtcHomeGerenzhongxin = (TextView) mView.findViewById(R.id.tv_otc_home_gerenzhongxin);
        mTvOtcHomeGerenzhongxin.setOnClickListener(this);
        mIvOtcHomeShuliang = (ImageView) mView.findViewById(R.id.iv_otc_home_shuliang);
        mLlOtcHomeShuliang = (LinearLayout) mView.findViewById(R.id.ll_otc_home_shuliang);
        mLlOtcHomeShuliang.setOnClickListener(this);
        mIvOtcHomeChengjiaolang = (ImageView) mView.findViewById(R.id.iv_otc_home_chengjiaolang);
        mLlOtcHomeChengjiaolang = (LinearLayout) mView.findViewById(R.id.ll_otc_home_chengjiaolang);
        mLlOtcHomeChengjiaolang.setOnClickListener(this);
        mIvOtcHomeJijiafangshi = (ImageView) mView.findViewById(R.id.iv_otc_home_jijiafangshi);
        mLlOtcHomeJijiafangshi = (LinearLayout) mView.findViewById(R.id.ll_otc_home_jijiafangshi);
        mLlOtcHomeJijiafangshi.setOnClickListener(this);
        mRvOtcHome = (RecyclerView) mView.findViewById(R.id.rv_otc_home);
        mSlTransition = (SwipeRefreshLayout) mView.findViewById(R.id.sl_transition);
        mTvOtcHomeFabu = (TextView) mView.findViewById(R.id.tv_otc_home_fabu);
        mTvOtcHomeFabu.setOnClickListener(this);
        mRlOtcHomeFabu = (RelativeLayout) mView.findViewById(R.id.rl_otc_home_fabu);
        mTvOtcHomeXialai1 = (TextView) mView.findViewById(R.id.tv_otc_home_xialai1);
        mTvOtcHomeXialai1.setOnClickListener(this);
        mIvOtcHomeXialai1 = (ImageView) mView.findViewById(R.id.iv_otc_home_xialai1);
        mTvOtcHomeXialai2 = (TextView) mView.findViewById(R.id.tv_otc_home_xialai2);
        mTvOtcHomeXialai2.setOnClickListener(this);
        mIvOtcHomeXialai2 = (ImageView) mView.findViewById(R.id.iv_otc_home_xialai2);
        mTvOtcHomeXialai3 = (TextView) mView.findViewById(R.id.tv_otc_home_xialai3);
        mTvOtcHomeXialai3.setOnClickListener(this);
        mIvOtcHomeXialai3 = (ImageView) mView.findViewById(R.id.iv_otc_home_xialai3);
        mTvOtcHomeXialai4 = (TextView) mView.findViewById(R.id.tv_otc_home_xialai4);
        mTvOtcHomeXialai4.setOnClickListener(this);
        mIvOtcHomeXialai4 = (ImageView) mView.findViewById(R.id.iv_otc_home_xialai4);
        mLlOtcHomeXialai = (LinearLayout) mView.findViewById(R.id.ll_otc_home_xialai);

        // Drags the publish button with the finger and treats a short press as a tap; how far the
        // finger moved is not checked, only how long the press lasted.
        mTvOtcHomeFabu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        timeDown = System.currentTimeMillis();
                        isLongClick = false;//长按属性设置为false
                        x1 = (int) event.getRawX();
                        y1 = (int) event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        newY = (int) event.getRawY();
                        newX = (int) event.getRawX();
                        dY = newY - y1;
                        dX = newX - x1;
                        // The view is moved by the step delta. Example: a touch at raw (100,500)
                        // that moves to (110,480) gives dX=10 and dY=-20, so a button at left 40
                        // and top 300 is laid out at left 50 and top 280, keeping its width and
                        // height.
                        int l = mTvOtcHomeFabu.getLeft();
                        int t = mTvOtcHomeFabu.getTop();
                        l = l + dX;
                        t = t + dY;
                        int r = l + mTvOtcHomeFabu.getWidth();
                        int b = t + mTvOtcHomeFabu.getHeight();
                        // A move that would put the top at or above 0 is skipped, but x1/y1 are
                        // still updated below, so that step's delta is dropped rather than applied
                        // later.
                        if (t > 0) {
                            mTvOtcHomeFabu.layout(l, t, r, b);
                        }
                        x1 = newX;
                        y1 = newY;
                        break;
                    case MotionEvent.ACTION_UP:
                        timeMove = System.currentTimeMillis();
                        // Only press duration decides here: an 800 ms press counts as a hold and
                        // does nothing, while a 300 ms drag still counts as a tap.
                        if (timeMove - timeDown > 500) {
                            isLongClick = true;
                        }
                        if (!isLongClick) {
                            // Opening the publish screen requires all three flags; if any is
                            // false, getdialog shows which ones are done.
                            if (is_payments && is_trade_password && is_verified) {
                                ActivityTool.skipActivity(getActivity(), OtcReleaseActivity.class);
                            } else {
                                getdialog();
                            }
                        }
                        break;
                }
                // Returning true consumes every event, so the button's own click handling does not
                // run and the ACTION_UP branch does the tap work instead.
                return true;
            }
        });

        mSlTransition.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        mSlTransition.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull-to-refresh reloads page 1 with the current tab, sort and currency filters.
        mSlTransition.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSlTransition.setRefreshing(true);
                mInt = 1;
                getdata(mInt);
            }
        });

        // Only the stored language string "en" selects the English drawable; any other value, or
        // none, falls through to the default.
        if (SPTool.getString(getActivity(), "language").equals("en")) {
            mTvOtcHomeFabu.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_tra_release_en));
        } else {
            mTvOtcHomeFabu.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_tra_release));
        }

    }

    /**
     * Sends the tab type, currency, both sort orders, page p and PAGE_SIZE as strings with an
     * empty last argument. It does not touch mInt until a 200 reply arrives.
     */
    private void getdata(int p) {
        // The spinner is switched off as soon as the request is sent, so the pull-to-refresh
        // indicator does not wait for the reply.
        mSlTransition.setRefreshing(false);
        MovieUtils.Getotcdemands(SPTool.getString(getActivity(), "access_token"),
                SPTool.getString(getActivity(), "language"), typemia, currency, order_by_volume, order_by_num, p + "", PAGE_SIZE + "", "", new BaseCallBack<GetotcdemandsBean>(GetotcdemandsBean.class, getActivity()) {
                    @Override
                    public void myError(Call call, Exception e, int id) {
                        // A failure only marks the current adapter's load-more as failed; when no
                        // adapter exists yet, nothing changes on screen.
                        if (mMyAdapter != null) {
                            mMyAdapter.loadMoreFail();
                        }

                    }

                    @Override
                    public void onResponse(final GetotcdemandsBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A non-200 reply shows the server message and leaves the list,
                                // mdata and mInt untouched.
                                if (response.getStatus_code() == 200) {
                                    // Assigned before setData because getRv, which setData calls
                                    // on page 1, reads mdata rather than its argument.
                                    mdata = response.getData();
                                    boolean isRefresh = p == 1;
                                    // Example: a load-more for page 3 sets mInt to 3, and if that
                                    // page holds 10 rows, setData raises it to 4 for the next
                                    // request.
                                    mInt = p;
                                    setData(isRefresh, mdata);
                                } else {
                                    BaseToast.showToastCENTER(response.getMessage() + "");
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Dispatches by view id; ids without a case are ignored.
     */
    @Override
    public void onClick(View view) {
        // Filled only by the tv_otc_home_huazhuan case.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // Tapping this view closes the shared panel and resets all three header arrows,
            // whichever header opened it.
            case R.id.v_tv_otc_home:
                isxiala = false;
                mLlOtcHomeXialai.setVisibility(View.GONE);
                mIvOtcHomeShuliang.setImageResource(R.drawable.img_sglt_down_arrow);
                mIvOtcHomeChengjiaolang.setImageResource(R.drawable.img_sglt_down_arrow);
                mIvOtcHomeJijiafangshi.setImageResource(R.drawable.img_sglt_down_arrow);
                break;
            // With a trade password set, this opens OtcTransferActivity with type 2; otherwise
            // getdialogmm offers to set the password.
            case R.id.tv_otc_home_huazhuan:
                if (is_trade_password) {
                    bundle.putInt("type", 2);
                    ActivityTool.skipActivity(getActivity(), OtcTransferActivity.class, bundle);
                } else {
                    getdialogmm();
                }

                break;

            // Switching tabs changes only typemia and reloads page 1; the sort and currency
            // choices carry over.
            case R.id.tv_otc_home_mai1:
                v_otc_home_mai1.setVisibility(View.VISIBLE);
                v_otc_home_mai2.setVisibility(View.GONE);
                mTvOtcHomeMai1.setTextColor(ResUtils.getColor(R.color.sglt_txt));
                mTvOtcHomeMai2.setTextColor(ResUtils.getColor(R.color.sglt_txt70));
                typemia = "2";
                mInt = 1;
                getdata(mInt);
                break;
            case R.id.tv_otc_home_mai2:
                v_otc_home_mai2.setVisibility(View.VISIBLE);
                v_otc_home_mai1.setVisibility(View.GONE);
                mTvOtcHomeMai2.setTextColor(ResUtils.getColor(R.color.sglt_txt));
                mTvOtcHomeMai1.setTextColor(ResUtils.getColor(R.color.sglt_txt70));
                typemia = "1";
                mInt = 1;
                getdata(mInt);
                break;
            case R.id.tv_otc_home_gerenzhongxin:
                ActivityTool.skipActivity(getActivity(), OtcPersonalcenterActivity.class);
                break;
            // Shares isxiala with the other headers. Example: tapping this header opens the panel
            // with xialatype 1; tapping ll_otc_home_chengjiaolang next closes the panel, because
            // isxiala is true, while still switching xialatype to 2 and relabelling the rows.
            case R.id.ll_otc_home_shuliang:
                if (isxiala) {
                    isxiala = false;
                    mIvOtcHomeShuliang.setImageResource(R.drawable.img_sglt_down_arrow);
                    mLlOtcHomeXialai.setVisibility(View.GONE);
                } else {
                    isxiala = true;
                    mIvOtcHomeShuliang.setImageResource(R.drawable.img_sglt_pull_up_arrow);
                    mLlOtcHomeXialai.setVisibility(View.VISIBLE);
                }
                // Puts the check icon on the row chosen last time under this header; tp_num1 only
                // takes the values 1 to 3.
                if (tp_num1 == 1) {
                    mIvOtcHomeXialai1.setVisibility(View.VISIBLE);
                    mIvOtcHomeXialai2.setVisibility(View.GONE);
                    mIvOtcHomeXialai3.setVisibility(View.GONE);
                    mIvOtcHomeXialai4.setVisibility(View.GONE);
                } else if (tp_num1 == 2) {
                    mIvOtcHomeXialai1.setVisibility(View.GONE);
                    mIvOtcHomeXialai2.setVisibility(View.VISIBLE);
                    mIvOtcHomeXialai3.setVisibility(View.GONE);
                    mIvOtcHomeXialai4.setVisibility(View.GONE);
                } else if (tp_num1 == 3) {
                    mIvOtcHomeXialai1.setVisibility(View.GONE);
                    mIvOtcHomeXialai2.setVisibility(View.GONE);
                    mIvOtcHomeXialai3.setVisibility(View.VISIBLE);
                    mIvOtcHomeXialai4.setVisibility(View.GONE);
                }

                // The row taps that follow now write order_by_num; rows 2 and 3 get the two
                // sort-order labels, and row 4 is hidden because this header has only three
                // options.
                xialatype = 1;
                mTvOtcHomeXialai2.setText(getResources().getString(R.string.youduodaoshao));
                mTvOtcHomeXialai3.setText(getResources().getString(R.string.youshaodaoduo));
                mTvOtcHomeXialai4.setVisibility(View.GONE);
                break;
            case R.id.ll_otc_home_jijiafangshi:
                if (isxiala) {
                    isxiala = false;
                    mIvOtcHomeJijiafangshi.setImageResource(R.drawable.img_sglt_down_arrow);
                    mLlOtcHomeXialai.setVisibility(View.GONE);
                } else {
                    isxiala = true;
                    mIvOtcHomeJijiafangshi.setImageResource(R.drawable.img_sglt_pull_up_arrow);
                    mLlOtcHomeXialai.setVisibility(View.VISIBLE);

                }
                // The currency header has four options, so row 4 is shown here with the ETH label.
                xialatype = 3;
                if (tp_num3 == 1) {
                    mIvOtcHomeXialai1.setVisibility(View.VISIBLE);
                    mIvOtcHomeXialai2.setVisibility(View.GONE);
                    mIvOtcHomeXialai3.setVisibility(View.GONE);
                    mIvOtcHomeXialai4.setVisibility(View.GONE);
                } else if (tp_num3 == 2) {
                    mIvOtcHomeXialai1.setVisibility(View.GONE);
                    mIvOtcHomeXialai2.setVisibility(View.VISIBLE);
                    mIvOtcHomeXialai3.setVisibility(View.GONE);
                    mIvOtcHomeXialai4.setVisibility(View.GONE);
                } else if (tp_num3 == 3) {
                    mIvOtcHomeXialai1.setVisibility(View.GONE);
                    mIvOtcHomeXialai2.setVisibility(View.GONE);
                    mIvOtcHomeXialai3.setVisibility(View.VISIBLE);
                    mIvOtcHomeXialai4.setVisibility(View.GONE);
                } else if (tp_num3 == 4) {
                    mIvOtcHomeXialai1.setVisibility(View.GONE);
                    mIvOtcHomeXialai2.setVisibility(View.GONE);
                    mIvOtcHomeXialai3.setVisibility(View.GONE);
                    mIvOtcHomeXialai4.setVisibility(View.VISIBLE);
                }

                // The labels are fixed uppercase text, while the row handlers send the lowercase
                // currency values.
                mTvOtcHomeXialai2.setText("CNY");
                mTvOtcHomeXialai3.setText("USDT");
                mTvOtcHomeXialai4.setText("ETH");
                mTvOtcHomeXialai4.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_otc_home_chengjiaolang:
                if (isxiala) {
                    isxiala = false;
                    mIvOtcHomeChengjiaolang.setImageResource(R.drawable.img_sglt_down_arrow);
                    mLlOtcHomeXialai.setVisibility(View.GONE);
                } else {
                    isxiala = true;
                    mIvOtcHomeChengjiaolang.setImageResource(R.drawable.img_sglt_pull_up_arrow);
                    mLlOtcHomeXialai.setVisibility(View.VISIBLE);
                }
                if (tp_num2 == 1) {
                    mIvOtcHomeXialai1.setVisibility(View.VISIBLE);
                    mIvOtcHomeXialai2.setVisibility(View.GONE);
                    mIvOtcHomeXialai3.setVisibility(View.GONE);
                    mIvOtcHomeXialai4.setVisibility(View.GONE);
                } else if (tp_num2 == 2) {
                    mIvOtcHomeXialai1.setVisibility(View.GONE);
                    mIvOtcHomeXialai2.setVisibility(View.VISIBLE);
                    mIvOtcHomeXialai3.setVisibility(View.GONE);
                    mIvOtcHomeXialai4.setVisibility(View.GONE);
                } else if (tp_num2 == 3) {
                    mIvOtcHomeXialai1.setVisibility(View.GONE);
                    mIvOtcHomeXialai2.setVisibility(View.GONE);
                    mIvOtcHomeXialai3.setVisibility(View.VISIBLE);
                    mIvOtcHomeXialai4.setVisibility(View.GONE);
                }

                xialatype = 2;
                mTvOtcHomeXialai2.setText(getResources().getString(R.string.youduodaoshao));
                mTvOtcHomeXialai3.setText(getResources().getString(R.string.youshaodaoduo));
                mTvOtcHomeXialai4.setVisibility(View.GONE);
                break;
            // Row 1 resets the filter for the active header to "all". Like every row, it reloads
            // page 1 and closes the panel.
            case R.id.tv_otc_home_xialai1:
                if (xialatype == 1) {
                    tp_num1 = 1;
                    order_by_num = "all";
                } else if (xialatype == 2) {
                    tp_num2 = 1;
                    order_by_volume = "all";
                } else if (xialatype == 3) {
                    tp_num3 = 1;
                    currency = "all";
                }
                mIvOtcHomeXialai1.setVisibility(View.VISIBLE);
                mIvOtcHomeXialai2.setVisibility(View.GONE);
                mIvOtcHomeXialai3.setVisibility(View.GONE);
                mIvOtcHomeXialai4.setVisibility(View.GONE);
                mInt = 1;
                getdata(mInt);
                isxiala = false;
                mLlOtcHomeXialai.setVisibility(View.GONE);
                break;
            // Row 2 means "desc" for the two sort headers and "cny" for the currency header.
            case R.id.tv_otc_home_xialai2:
                if (xialatype == 1) {
                    tp_num1 = 2;
                    order_by_num = "desc";
                } else if (xialatype == 2) {
                    tp_num2 = 2;
                    order_by_volume = "desc";
                } else if (xialatype == 3) {
                    tp_num3 = 2;
                    currency = "cny";
                }
                mIvOtcHomeXialai1.setVisibility(View.GONE);
                mIvOtcHomeXialai2.setVisibility(View.VISIBLE);
                mIvOtcHomeXialai3.setVisibility(View.GONE);
                mIvOtcHomeXialai4.setVisibility(View.GONE);
                mInt = 1;
                getdata(mInt);
                isxiala = false;
                mLlOtcHomeXialai.setVisibility(View.GONE);
                mIvOtcHomeShuliang.setImageResource(R.drawable.img_sglt_down_arrow);
                mIvOtcHomeChengjiaolang.setImageResource(R.drawable.img_sglt_down_arrow);
                mIvOtcHomeJijiafangshi.setImageResource(R.drawable.img_sglt_down_arrow);
                break;
            // Row 3 means "asc" for the two sort headers and "usdt" for the currency header.
            case R.id.tv_otc_home_xialai3:
                if (xialatype == 1) {
                    tp_num1 = 3;
                    order_by_num = "asc";
                } else if (xialatype == 2) {
                    tp_num2 = 3;
                    order_by_volume = "asc";
                } else if (xialatype == 3) {
                    tp_num3 = 3;
                    currency = "usdt";
                }
                mIvOtcHomeXialai1.setVisibility(View.GONE);
                mIvOtcHomeXialai2.setVisibility(View.GONE);
                mIvOtcHomeXialai3.setVisibility(View.VISIBLE);
                mIvOtcHomeXialai4.setVisibility(View.GONE);
                mInt = 1;
                getdata(mInt);
                isxiala = false;
                mLlOtcHomeXialai.setVisibility(View.GONE);
                mIvOtcHomeShuliang.setImageResource(R.drawable.img_sglt_down_arrow);
                mIvOtcHomeChengjiaolang.setImageResource(R.drawable.img_sglt_down_arrow);
                mIvOtcHomeJijiafangshi.setImageResource(R.drawable.img_sglt_down_arrow);
                break;
            // Row 4 can only be tapped after the currency header opens the panel, since headers 1
            // and 2 hide it, so xialatype is 3 whenever this case runs.
            case R.id.tv_otc_home_xialai4:
                if (xialatype == 3) {
                    currency = "eth";
                    tp_num3 = 4;
                }
                mIvOtcHomeXialai1.setVisibility(View.GONE);
                mIvOtcHomeXialai2.setVisibility(View.GONE);
                mIvOtcHomeXialai3.setVisibility(View.GONE);
                mIvOtcHomeXialai4.setVisibility(View.VISIBLE);
                mInt = 1;
                getdata(mInt);
                isxiala = false;
                mLlOtcHomeXialai.setVisibility(View.GONE);
                mIvOtcHomeShuliang.setImageResource(R.drawable.img_sglt_down_arrow);
                mIvOtcHomeChengjiaolang.setImageResource(R.drawable.img_sglt_down_arrow);
                mIvOtcHomeJijiafangshi.setImageResource(R.drawable.img_sglt_down_arrow);
                break;
        }
    }

    /**
     * Shows one check or empty icon for each account requirement, read from the three flags at the
     * moment the dialog opens.
     */
    private void getdialog() {
        BaseDialog mBaseDialog = new BaseDialog(getActivity(), 0, Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_otc_set, null);
        ImageView mIvDlgOtcSetSmrz = (ImageView) view.findViewById(R.id.iv_dlg_otc_set_smrz);
        ImageView mIvDlgOtcSetSkfs = (ImageView) view.findViewById(R.id.iv_dlg_otc_set_skfs);
        ImageView mIvDlgOtcSetSzmm = (ImageView) view.findViewById(R.id.iv_dlg_otc_set_szmm);
        TextView mTvDialogQueren = (TextView) view.findViewById(R.id.tv_dialog_queren);
        TextView mTvDialogQuxiao = (TextView) view.findViewById(R.id.tv_dialog_quxiao);
        if (is_verified) {
            mIvDlgOtcSetSmrz.setImageResource(R.drawable.img_sglt_selected);
        } else {
            mIvDlgOtcSetSmrz.setImageResource(R.drawable.img_sglt_unselected);
        }
        if (is_payments) {
            mIvDlgOtcSetSkfs.setImageResource(R.drawable.img_sglt_selected);
        } else {
            mIvDlgOtcSetSkfs.setImageResource(R.drawable.img_sglt_unselected);
        }
        if (is_trade_password) {
            mIvDlgOtcSetSzmm.setImageResource(R.drawable.img_sglt_selected);
        } else {
            mIvDlgOtcSetSzmm.setImageResource(R.drawable.img_sglt_unselected);
        }


        // Dismisses and opens the first missing step, in the order trade password, then
        // verification, then payment method. Example: with a trade password set but is_verified
        // false, it opens SgltVerifiedActivity. If all three flags are true, it only dismisses.
        mTvDialogQuxiao.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                if (!is_trade_password) {
                    Bundle bundle = new Bundle();
                    // The same extras, pw=false and an empty xgwc, that getdialogmm passes to
                    // SgltFundpasswordActivity.
                    bundle.putBoolean("pw", false);
                    bundle.putString("xgwc", "");
                    ActivityTool.skipActivity(getActivity(), SgltFundpasswordActivity.class, bundle);
                } else {
                    if (!is_verified) {
                        ActivityTool.skipActivity(getActivity(), SgltVerifiedActivity.class);
                    } else if (!is_payments) {
                        ActivityTool.skipActivity(getActivity(), OtcPaymentmethodActivity.class);
                    }

                }
            }
        });
        // Only closes the dialog and leaves the user on this screen.
        mTvDialogQueren.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
            }
        });
        mBaseDialog.setContentView(view);
        mBaseDialog.show();
    }


    /**
     * Prompts for a trade password and reuses the two-button layout that getdlgcoin also inflates;
     * the right button opens SgltFundpasswordActivity and the left one just dismisses.
     */
    private void getdialogmm() {
        BaseDialog mBaseDialog = new BaseDialog(getActivity(), 0, Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView tv_tv_dialog_title = (TextView) view.findViewById(R.id.tv_tv_dialog_title);
        TextView tv_tv_dialog_con = (TextView) view.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_dialog_left = (TextView) view.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_riht = (TextView) view.findViewById(R.id.tv_dialog_riht);

        tv_tv_dialog_title.setText(getResources().getString(R.string.zijinmima));
        tv_tv_dialog_con.setText(getResources().getString(R.string.nhwszzjmm));
        tv_dialog_left.setText(getResources().getString(R.string.zanbuxuyao));
        tv_dialog_riht.setText(getResources().getString(R.string.qushezhi));
        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putBoolean("pw", false);
                bundle.putString("xgwc", "");
                ActivityTool.skipActivity(getActivity(), SgltFundpasswordActivity.class, bundle);
            }
        });
        tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
            }
        });
        mBaseDialog.setContentView(view);
        mBaseDialog.show();
    }

    /**
     * When getdata calls this, mlist and mdata are the same list object, taken from the reply.
     */
    private void setData(boolean isrefresh, List mlist) {
        int size = mlist == null ? 0 : mlist.size();
        if (isrefresh) {
            // Each page-1 load builds a new adapter and layout manager. The size check below calls
            // setNewData in both branches, so an empty page 1 also sets empty data.
            mMyAdapter = new MyAdapter(R.layout.item_sglt_otc_home, mdata);
            mRvOtcHome.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvOtcHome.setAdapter(mMyAdapter);
            // getRv runs before setNewData; it relies on mdata already holding this page in order
            // to choose between the empty view and the listeners.
            getRv();
            if (size > 0) {
                mMyAdapter.setNewData(mlist);
            } else {
                mMyAdapter.setNewData(mlist);
            }
        } else {
            // A later page with 0 rows adds nothing, and the end check below then stops load-more.
            if (size > 0) {
                mMyAdapter.addData(mlist);
            }
        }

        // A full page (size == PAGE_SIZE) advances mInt for the next load-more; a short page ends
        // loading. Example: 10 rows on page 1 set mInt to 2, then 4 rows on page 2 call
        // loadMoreEnd(false) and mInt stays 2. A load-more page with 0 rows also ends loading.
        if (size < PAGE_SIZE) {
            // An empty page 1 calls neither loadMoreEnd nor loadMoreComplete; getRv has already
            // shown tv_nodata and attached no load-more listener in that case.
            if (size > 0 || !isrefresh) {
                mMyAdapter.loadMoreEnd(isrefresh);
            }
        } else {
            mInt++;
            mMyAdapter.loadMoreComplete();
        }
    }

    /**
     * Binds one DataBean offer per row and registers the action button as a child click target for
     * getRv's listener.
     */
    private class MyAdapter extends BaseQuickAdapter<GetotcdemandsBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<GetotcdemandsBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final GetotcdemandsBean.DataBean item) {
            final int layoutPosition = helper.getLayoutPosition();

            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            helper.setText(R.id.tv_item_otc_home_name, "" + item.getUser().getName());
            helper.setText(R.id.tv_item_otc_home_chengjiaoliang, getResources().getString(R.string.chengjiaoliang) + item.getUser().getVolume());
            // Uses the same exact lowercase "cny" test as the popup: cny prices go through
            // getdouble2, and every other currency goes through getdouble4.
            if (item.getCurrency().equals("cny")) {
                helper.setText(R.id.tv_item_otc_home_danjia, "" + DataTool.getdouble2(item.getUnit_price()));
                helper.setText(R.id.tv_item_otc_home_xiane, DataTool.getdouble2(item.getMin_money()) + "-" + DataTool.getdouble2(item.getMax_money()) + " " + item.getCurrency().toUpperCase());
            } else {
                helper.setText(R.id.tv_item_otc_home_danjia, "" + DataTool.getdouble4(item.getUnit_price()));
                helper.setText(R.id.tv_item_otc_home_xiane, DataTool.getdouble4(item.getMin_money()) + "-" + DataTool.getdouble4(item.getMax_money()) + " " + item.getCurrency().toUpperCase());
            }

            helper.setText(R.id.tv_item_otc_home_danjia_dw, "" + item.getCurrency().toUpperCase());
            // The remaining amount always goes through getdouble4 and gets the " D" suffix.
            helper.setText(R.id.tv_item_otc_home_shuliang, DataTool.getdouble4(item.getRemain_coin()) + " D");
            // Type 2 rows get the goumai label and type 1 rows the chushou label; any other type
            // leaves the button text as it is.
            if (item.getType() == 2) {
                helper.setText(R.id.tv_item_otc_home_goumai, getResources().getString(R.string.goumai));
            } else if (item.getType() == 1) {
                helper.setText(R.id.tv_item_otc_home_goumai, getResources().getString(R.string.chushou));
            }

            // Without this registration, taps on the button would not reach the
            // OnItemChildClickListener that getRv sets.
            helper.addOnClickListener(R.id.tv_item_otc_home_goumai);
            // Rows are recycled, so all five payment icons are hidden first (setGone with false
            // means gone) and then shown again only for this offer's payment types.
            helper.setGone(R.id.iv_item_otc_home_zhifubao, false);
            helper.setGone(R.id.iv_item_otc_home_weixin, false);
            helper.setGone(R.id.iv_item_otc_home_yinghangka, false);
            helper.setGone(R.id.iv_item_otc_home_eth, false);
            helper.setGone(R.id.iv_item_otc_home_usdt, false);
            // Example: payment types ["alipay", "usdt"] show the two matching icons and keep the
            // other three hidden; unknown types are skipped, and a repeated type just sets its
            // icon again.
            for (int i = 0; i < item.getUser().getPayments().size(); i++) {
                if (item.getUser().getPayments().get(i).getType().equals("alipay")) {
                    helper.setImageResource(R.id.iv_item_otc_home_zhifubao, R.drawable.img_sglt_tra_zhifubao);
                    helper.setGone(R.id.iv_item_otc_home_zhifubao, true);
                } else if (item.getUser().getPayments().get(i).getType().equals("wechat")) {
                    helper.setImageResource(R.id.iv_item_otc_home_weixin, R.drawable.img_sglt_tra_weixin);
                    helper.setGone(R.id.iv_item_otc_home_weixin, true);
                } else if (item.getUser().getPayments().get(i).getType().equals("bankcard")) {
                    helper.setImageResource(R.id.iv_item_otc_home_yinghangka, R.drawable.img_sglt_tra_card);
                    helper.setGone(R.id.iv_item_otc_home_yinghangka, true);
                } else if (item.getUser().getPayments().get(i).getType().equals("eth")) {
                    helper.setImageResource(R.id.iv_item_otc_home_eth, R.drawable.img_sglt_tra_yitaif);
                    helper.setGone(R.id.iv_item_otc_home_eth, true);
                } else if (item.getUser().getPayments().get(i).getType().equals("usdt")) {
                    helper.setImageResource(R.id.iv_item_otc_home_usdt, R.drawable.img_sglt_tra_usdt);
                    helper.setGone(R.id.iv_item_otc_home_usdt, true);
                }
            }

        }
    }

    /**
     * Runs only right after a new adapter is made. With data present it hides tv_nodata and
     * attaches load-more and click handling; with none it only shows tv_nodata, so an empty page 1
     * leaves the new adapter without listeners.
     */
    private void getRv() {
        if (mdata != null && mdata.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            // Requests mInt, which setData has already advanced past the last full page.
            mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getdata(mInt);
                }
            }, mRvOtcHome);
            // Load-more is disabled when the first page does not fill the screen, and
            // setPreLoadNumber(1) requests the next page when one row from the end becomes
            // visible.
            mMyAdapter.disableLoadMoreIfNotFullPage();
            mMyAdapter.setPreLoadNumber(1);
            // Opens OtcBasisActivity with the offer owner's uid as the int extra sk_id, plus the
            // current flags and available_coin.
            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("sk_id", mMyAdapter.getData().get(position).getUser().getUid());
                    bundle.putBoolean("is_verified", is_verified);
                    bundle.putBoolean("is_payments", is_payments);
                    bundle.putBoolean("is_trade_password", is_trade_password);
                    bundle.putLong("available_coin", available_coin);
                    ActivityTool.skipActivity(getActivity(), OtcBasisActivity.class, bundle);
                }
            });
            // The action button follows the same three-flag gate as the publish button and falls
            // back to getdialog when any flag is false.
            mMyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    //购买/出售
                    if (is_payments && is_trade_password && is_verified) {
                        Bundle bundle = new Bundle();
                        // Here sk_id is the offer's own id as a String. Row taps instead pass the
                        // owner's uid as an int under the same key.
                        bundle.putString("sk_id", "" + mMyAdapter.getData().get(position).getId());
                        if (mMyAdapter.getData().get(position).getCurrency().equals("cny")) {
                            bundle.putString("buy_dj", "" + DataTool.getdouble2(mMyAdapter.getData().get(position).getUnit_price()));
                            bundle.putString("buy_xe", DataTool.getdouble2(mMyAdapter.getData().get(position).getMin_money()) + "-" + DataTool.getdouble2(mMyAdapter.getData().get(position).getMax_money()) + mMyAdapter.getData().get(position).getCurrency().toUpperCase());
                        } else {
                            bundle.putString("buy_dj", "" + DataTool.getdouble4(mMyAdapter.getData().get(position).getUnit_price()));
                            bundle.putString("buy_xe", DataTool.getdouble4(mMyAdapter.getData().get(position).getMin_money()) + "-" + DataTool.getdouble4(mMyAdapter.getData().get(position).getMax_money()) + mMyAdapter.getData().get(position).getCurrency().toUpperCase());
                        }
                        bundle.putString("buy_sl", "" + DataTool.getdouble4(mMyAdapter.getData().get(position).getRemain_coin()));
                        bundle.putString("buy_dw", "" + mMyAdapter.getData().get(position).getCurrency());
                        bundle.putInt("ac_type", mMyAdapter.getData().get(position).getType());
                        bundle.putLong("available_coin", available_coin);
                        // The stored d_uid is compared with the offer owner's uid; a user's own
                        // offer only shows a toast.
                        if (SPTool.getInt(getActivity(), "d_uid") == mMyAdapter.getData().get(position).getUser().getUid()) {
                            BaseToast.showToastCENTER(getResources().getString(R.string.zszjddd));
                        } else {
                            // Type 1 rows, labelled chushou, need a non-zero available_coin.
                            // Example: with available_coin 0 the tap opens getdlgcoin, and with 5
                            // it opens OtcBuyActivity. Other types go straight to OtcBuyActivity.
                            if (mMyAdapter.getData().get(position).getType() == 1) {
                                if (available_coin == 0) {
                                    getdlgcoin();
                                } else {
                                    ActivityTool.skipActivity(getActivity(), OtcBuyActivity.class, bundle);
                                }

                            } else {
                                ActivityTool.skipActivity(getActivity(), OtcBuyActivity.class, bundle);
                            }

                        }

                    } else {
                        getdialog();
                    }
                }
            });


        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches the price range shown above the list; failures are ignored, and a non-200 reply
     * shows the server message.
     */
    private void Getotcprice() {
        MovieUtils.Getotcprice(SPTool.getString(getActivity(), "access_token"),
                SPTool.getString(getActivity(), "language"), "", new BaseCallBack<GetotcpriceBean>(GetotcpriceBean.class, getActivity()) {
                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final GetotcpriceBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    // "cny" and "usd" ranges are formatted with getdouble2 and any
                                    // other unit with getdouble4. The unit is appended as
                                    // received, without the uppercasing used in the list rows.
                                    if (response.getData().getIndex().getCharge_unit().equals("cny")) {
                                        tv_otc_home_zhidaojiage.setText(getResources().getString(R.string.zhuyizhidaojiage) + DataTool.getdouble2(response.getData().getIndex().getMin_price())
                                                + "-" + DataTool.getdouble2(response.getData().getIndex().getMax_price()) + response.getData().getIndex().getCharge_unit());
                                    } else if (response.getData().getIndex().getCharge_unit().equals("usd")) {
                                        tv_otc_home_zhidaojiage.setText(getResources().getString(R.string.zhuyizhidaojiage) + DataTool.getdouble2(response.getData().getIndex().getMin_price())
                                                + "-" + DataTool.getdouble2(response.getData().getIndex().getMax_price()) + response.getData().getIndex().getCharge_unit());
                                    } else {
                                        tv_otc_home_zhidaojiage.setText(getResources().getString(R.string.zhuyizhidaojiage) + DataTool.getdouble4(response.getData().getIndex().getMin_price())
                                                + "-" + DataTool.getdouble4(response.getData().getIndex().getMax_price()) + response.getData().getIndex().getCharge_unit());
                                    }
                                } else {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Offers a transfer when a sell-type offer is tapped while available_coin is 0.
     */
    private void getdlgcoin() {
        // This local dialog, not the field of the same name, is the one shown, so it is separate
        // from the dialog that onDestroy dismisses.
        BaseDialog mBaseDialog1 = new BaseDialog(getActivity(), 0, Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView tv_tv_dialog_con = (TextView) view.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_dialog_left = (TextView) view.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_riht = (TextView) view.findViewById(R.id.tv_dialog_riht);
        tv_tv_dialog_con.setText(getResources().getString(R.string.csqqjbhzzj));
        tv_dialog_left.setText(getResources().getString(R.string.zanbuxuyao));
        tv_dialog_riht.setText(getResources().getString(R.string.quhuazhuan));
        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog1.dismiss();
                // is_trade_password is read when the button is tapped, so a poll that arrives
                // while the dialog is open changes the outcome.
                if (is_trade_password) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    ActivityTool.skipActivity(getActivity(), OtcTransferActivity.class, bundle);
                } else {
                    BaseToast.showToastCENTER(getResources().getString(R.string.xyxszzjmm));
                }
            }
        });
        tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog1.dismiss();
            }
        });
        mBaseDialog1.setContentView(view);
        mBaseDialog1.show();
    }




    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the 30-second polling chain and closes the pending-order popup if it exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMyHandler.removeCallbacks(mRunnable);
        if (mBaseDialog1 != null) {
            mBaseDialog1.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Like setUserVisibleHint, this is skipped while hidden; the list reloads from page 1.
        if (isVisible) {
            Getotcprice();
            mInt = 1;
            getdata(mInt);
        }
    }

    /**
     * Holds the fragment only through a WeakReference. Runnables given to post and postDelayed are
     * dispatched without passing through handleMessage, so running them is all this handler does
     * here.
     */
    private static class MyHandler extends Handler {
        private WeakReference<TransactionFragment> mActivityWeakReference;

        MyHandler(TransactionFragment activity) {
            mActivityWeakReference = new WeakReference<TransactionFragment>(activity);
        }

        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            // No message codes are handled; a message reaching here is dropped, whether or not the
            // fragment is still referenced.
            TransactionFragment supportWebActivity = mActivityWeakReference.get();
            if (supportWebActivity != null) {
                switch (m.what) {
                    default:
                        break;
                }
            }
        }
    }
}

/*
 * Shows an order center with six tabbed fragment pages, plus a drop-down panel that sets an
 * order-type filter and reloads every page from page 1. The filter is kept in the ord_type field
 * and is also written to shared preferences under "ord_type". A Runnable posted on MyHandler calls
 * Getotcuserpush at once and then every 30 seconds. When the server returns a pending order, a
 * non-cancelable dialog shows its prices, and either button acknowledges it through
 * Postotcuserordersidnotify. onDestroy sets mDestroyed, dismisses the dialog and removes every
 * queued callback, which ends the polling loop.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.fragment.OtcOrdAllFragment;
import io.telletra.wallet.fragment.OtcOrddfkFragment;
import io.telletra.wallet.fragment.OtcOrddfxFragment;
import io.telletra.wallet.fragment.OtcOrdyqxFragment;
import io.telletra.wallet.fragment.OtcOrdyssFragment;
import io.telletra.wallet.fragment.OtcOrdywcFragment;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.DataFragment;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OtcOrdercenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgBack;
    private View v_oder;
    private TextView mTvOtcOrdShaixuan;
    private TabLayout mTlOtcOrd;
    private ViewPager mVpOtcOrd;
    private List<String> mStrings = new ArrayList<>();
    private TextView mTvOtcOrdXialai1;
    private ImageView mIvOtcOrdXialai1;
    private TextView mTvOtcOrdXialai2;
    private ImageView mIvOtcOrdXialai2;
    private TextView mTvOtcOrdXialai3;
    private ImageView mIvOtcOrdXialai3;
    /**
     * Tracks whether mLlOtcOrdXialai is shown. Every path that hides the panel also resets this to
     * false, so the next tap on tv_otc_ord_shaixuan opens it again.
     */
    private Boolean is_shaixuan = false;
    private LinearLayout mLlOtcOrdXialai;
    /**
     * Filled by DataFragment.getOrdFragments and shared with MyPagerAdapter, which overwrites
     * entries in instantiateItem. onClick casts indexes 0 to 5 to six fragment types in tab order,
     * so the array must keep that order.
     */
    private Fragment[] mFragmensts;
    /**
     * Starting tab index, read from the launching Intent extra "sk_type"; it defaults to 0, the
     * first tab.
     */
    private int sk_type;
    /**
     * Current filter: "" for the first drop-down entry, "2" for the second and "1" for the third.
     * It starts as "" and is written to preferences in onCreate, so a value stored during an
     * earlier visit is replaced.
     */
    private String ord_type = "";
    private BaseDialog mBaseDialog1;
    /**
     * Set in onDestroy. The push callback checks it before building the dialog, because a network
     * reply can arrive after the activity is gone.
     */
    private boolean mDestroyed = false;
    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper,
     * and runnables posted to it from network callbacks run on the UI thread.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * 创建自己的Handler,复写handlerMessage,在里面处理消息
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so messages still queued do not keep a finished activity in memory.
         */
        private WeakReference<OtcOrdercenterActivity> mActivityWeakReference;

        MyHandler(OtcOrdercenterActivity activity) {
            this.mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcOrdercenterActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                // Every case currently does nothing; the handler is used only for the runnables
                // posted to it.
                int i = msg.what;
                switch (i) {
                    case 1:
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Polling loop: each run asks for notifications and then reschedules itself 30000 ms later, so
     * a check happens about every 30 seconds until onDestroy removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            // Rescheduling does not depend on whether Getotcuserpush sent a request. In the
            // background the loop keeps ticking but makes no network calls.
            mMyHandler.postDelayed(this, 30000);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_ordercenter);
        Intent mIntent = getIntent();
        sk_type = mIntent.getIntExtra("sk_type", 0);
        // Stores the initial "" filter before any page is created, so preferences and the field
        // start out equal.
        SPTool.putString(mContext, "ord_type", ord_type);
        initView();
        // Must come after initView, because the adapter is installed in initData, which initView
        // calls. ViewPager clamps an out-of-range index to the valid pages 0 to 5.
        setCurrentItem(sk_type);
        // A single dialog is created here and reused for every notification; only its content view
        // is replaced each time.
        mBaseDialog1 = new BaseDialog(mContext, 0, Gravity.CENTER);
        // post rather than postDelayed, so the first check runs as soon as the main thread is
        // free.
        mMyHandler.post(mRunnable);
    }

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        v_oder = (View) findViewById(R.id.v_oder);
        mImgBack.setOnClickListener(this);
        v_oder.setOnClickListener(this);
        mTvOtcOrdShaixuan = (TextView) findViewById(R.id.tv_otc_ord_shaixuan);
        mTvOtcOrdShaixuan.setOnClickListener(this);
        mTlOtcOrd = (TabLayout) findViewById(R.id.tl_otc_ord);
        mVpOtcOrd = (ViewPager) findViewById(R.id.vp_otc_ord);
        // Runs before the drop-down views are looked up. It needs only mTlOtcOrd and mVpOtcOrd,
        // which are assigned just above.
        initData();
        //下拉
        mTvOtcOrdXialai1 = (TextView) findViewById(R.id.tv_otc_ord_xialai1);
        mTvOtcOrdXialai1.setOnClickListener(this);
        mIvOtcOrdXialai1 = (ImageView) findViewById(R.id.iv_otc_ord_xialai1);
        mTvOtcOrdXialai2 = (TextView) findViewById(R.id.tv_otc_ord_xialai2);
        mTvOtcOrdXialai2.setOnClickListener(this);
        mIvOtcOrdXialai2 = (ImageView) findViewById(R.id.iv_otc_ord_xialai2);
        mTvOtcOrdXialai3 = (TextView) findViewById(R.id.tv_otc_ord_xialai3);
        mTvOtcOrdXialai3.setOnClickListener(this);
        mIvOtcOrdXialai3 = (ImageView) findViewById(R.id.iv_otc_ord_xialai3);
        mLlOtcOrdXialai = (LinearLayout) findViewById(R.id.ll_otc_ord_xialai);
    }

    /**
     * Switches the pager to the given page; onCreate uses it with the index from the launching
     * Intent.
     */
    public void setCurrentItem(int sk_type) {
        mVpOtcOrd.setCurrentItem(sk_type);
    }

    private void initData() {
        // Titles are added below in the same order as the fragments. The adapter pairs title i
        // with fragment i, and getPageTitle indexes mStrings up to the fragment count, so both
        // lists must hold six entries.
        mFragmensts = DataFragment.getOrdFragments();
        mStrings.add("" + getResources().getString(R.string.all));
        mStrings.add("" + getResources().getString(R.string.dfk));
        mStrings.add("" + getResources().getString(R.string.dfx));
        mStrings.add("" + getResources().getString(R.string.ywc));
        mStrings.add("" + getResources().getString(R.string.yqx));
        mStrings.add("" + getResources().getString(R.string.yss));
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmensts, mStrings);
        mVpOtcOrd.setAdapter(myPagerAdapter);
        mVpOtcOrd.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTlOtcOrd));
        // With six pages and a limit of 6, every page stays attached once created instead of being
        // destroyed when scrolled away. This keeps all six fragments alive for the reloads in
        // onClick.
        mVpOtcOrd.setOffscreenPageLimit(6);
        // Creates one tab per adapter page, titled by getPageTitle.
        mTlOtcOrd.setupWithViewPager(mVpOtcOrd);
        mVpOtcOrd.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTlOtcOrd));
        // Selecting a tab moves the pager to the same index.
        mTlOtcOrd.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mVpOtcOrd.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns the in-memory filter, which is the same value last written to preferences under
     * "ord_type".
     */
    public String getord_type() {
        return ord_type;
    }

    @Override
    public void onClick(View v) {
        // Every click, including back, runs these casts first. They hold only while positions 0 to
        // 5 contain these fragment classes in this order; otherwise a ClassCastException is
        // thrown.
        OtcOrdAllFragment fragment0 = (OtcOrdAllFragment) mFragmensts[0];
        OtcOrddfkFragment fragment1 = (OtcOrddfkFragment) mFragmensts[1];
        OtcOrddfxFragment fragment2 = (OtcOrddfxFragment) mFragmensts[2];
        OtcOrdywcFragment fragment3 = (OtcOrdywcFragment) mFragmensts[3];
        OtcOrdyqxFragment fragment4 = (OtcOrdyqxFragment) mFragmensts[4];
        OtcOrdyssFragment fragment5 = (OtcOrdyssFragment) mFragmensts[5];
        switch (v.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
            // Tapping v_oder closes the drop-down panel.
            case R.id.v_oder:
                is_shaixuan = false;
                mLlOtcOrdXialai.setVisibility(View.GONE);
                break;
            // Toggles the panel and keeps is_shaixuan in step with its visibility.
            case R.id.tv_otc_ord_shaixuan:
                if (is_shaixuan) {
                    is_shaixuan = false;
                    mLlOtcOrdXialai.setVisibility(View.GONE);
                } else {
                    is_shaixuan = true;
                    mLlOtcOrdXialai.setVisibility(View.VISIBLE);
                }
                break;
            // Each filter option follows the same steps: set ord_type, write it to preferences,
            // show the mark icon beside the chosen option only, call Getotcuserorders(1) on all
            // six fragments, and close the panel.
            case R.id.tv_otc_ord_xialai1:
                ord_type = "";
                SPTool.putString(mContext, "ord_type", ord_type);
                mIvOtcOrdXialai1.setVisibility(View.VISIBLE);
                mIvOtcOrdXialai2.setVisibility(View.GONE);
                mIvOtcOrdXialai3.setVisibility(View.GONE);
                // The preference is written before these reload calls, so it already holds the new
                // filter when each fragment starts loading page 1.
                fragment0.Getotcuserorders(1);
                fragment1.Getotcuserorders(1);
                fragment2.Getotcuserorders(1);
                fragment3.Getotcuserorders(1);
                fragment4.Getotcuserorders(1);
                fragment5.Getotcuserorders(1);
                is_shaixuan = false;
                mLlOtcOrdXialai.setVisibility(View.GONE);
                break;
            case R.id.tv_otc_ord_xialai2:
                ord_type = "2";
                SPTool.putString(mContext, "ord_type", ord_type);
                mIvOtcOrdXialai1.setVisibility(View.GONE);
                mIvOtcOrdXialai2.setVisibility(View.VISIBLE);
                mIvOtcOrdXialai3.setVisibility(View.GONE);
                fragment0.Getotcuserorders(1);
                fragment1.Getotcuserorders(1);
                fragment2.Getotcuserorders(1);
                fragment3.Getotcuserorders(1);
                fragment4.Getotcuserorders(1);
                fragment5.Getotcuserorders(1);
                is_shaixuan = false;
                mLlOtcOrdXialai.setVisibility(View.GONE);
                break;
            // Same steps as the other options, except the panel closes before the reloads.
            // Everything runs on the main thread, so the order makes no visible difference.
            case R.id.tv_otc_ord_xialai3:
                ord_type = "1";
                SPTool.putString(mContext, "ord_type", ord_type);
                mIvOtcOrdXialai1.setVisibility(View.GONE);
                mIvOtcOrdXialai2.setVisibility(View.GONE);
                mIvOtcOrdXialai3.setVisibility(View.VISIBLE);
                is_shaixuan = false;
                mLlOtcOrdXialai.setVisibility(View.GONE);
                fragment0.Getotcuserorders(1);
                fragment1.Getotcuserorders(1);
                fragment2.Getotcuserorders(1);
                fragment3.Getotcuserorders(1);
                fragment4.Getotcuserorders(1);
                fragment5.Getotcuserorders(1);
                break;
            default:
                break;
        }
    }

    /**
     * 消息通知
     */
    private void Getotcuserpush() {
        // A request goes out only while isForeground returns true. Otherwise this tick does
        // nothing and the next tick tries again.
        if (isForeground(mContext))
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                @Override
                public void onResponse(final GetotcuserpushBean response, int id) {
                    // The reply is re-posted to mMyHandler, so views and the dialog are touched on
                    // the main thread.
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is built only for status 200 while the activity is alive.
                            // Other status codes are ignored, as are network failures in myError.
                            if (response.getStatus_code() == 200 && !mDestroyed) {
                                // An empty order means there is nothing pending, so no dialog is
                                // shown.
                                if (!DataTool.isEmpty(response.getData().getOrder())) {
                                    View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                    TextView mTvDialogLeft, mTvDialogRiht, mTvTitle, mTvDanjia, mTvShuliang, mTvHeji;
                                    mTvTitle = (TextView) mDialogView.findViewById(R.id.tv_dig_otc_jytx_title);
                                    mTvDanjia = (TextView) mDialogView.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                    mTvShuliang = (TextView) mDialogView.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                    mTvHeji = (TextView) mDialogView.findViewById(R.id.tv_dig_otc_jytx_heji);
                                    mTvDialogLeft = (TextView) mDialogView.findViewById(R.id.tv_dialog_left);
                                    mTvDialogRiht = (TextView) mDialogView.findViewById(R.id.tv_dialog_riht);
                                    // Compares the stored "d_uid" with the order's seller_id. When
                                    // they match, the title is ymjxngmdm and the right button
                                    // opens OtcPendingpayment2Activity; otherwise the title is
                                    // ymjxncsdm and it opens OtcPendingpaymentActivity.
                                    if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                        mTvTitle.setText(getResources().getString(R.string.ymjxngmdm));
                                        // Only the exact lowercase currency "cny" gets getdouble2
                                        // formatting; any other currency gets getdouble4. In both
                                        // cases the currency code is appended in upper case, so
                                        // "cny" shows as a "CNY" suffix.
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            mTvDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvHeji.setText(getResources().getString(R.string.heji_)
                                                    + DataTool.getdouble2(response.getData().getOrder().getTotal_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            mTvDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvHeji.setText(getResources().getString(R.string.heji_)
                                                    + DataTool.getdouble4(response.getData().getOrder().getTotal_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        // The quantity always uses getdouble4 followed by " D",
                                        // whatever the currency.
                                        mTvShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                        // The left button only dismisses the dialog and
                                        // acknowledges the order id.
                                        mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (null != mBaseDialog1)
                                                    mBaseDialog1.dismiss();
                                                Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                            }
                                        });
                                        // The right button acknowledges the order and then opens
                                        // its detail screen, passing the order id under "sk_id".
                                        mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (null != mBaseDialog1)
                                                    mBaseDialog1.dismiss();
                                                Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpayment2Activity.class, bundle);
                                            }
                                        });
                                    } else {
                                        // Branch taken when the current user id differs from
                                        // seller_id; only the title and the target activity differ
                                        // from the branch above.
                                        mTvTitle.setText(getResources().getString(R.string.ymjxncsdm));
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            mTvDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvHeji.setText(getResources().getString(R.string.heji_)
                                                    + DataTool.getdouble2(response.getData().getOrder().getTotal_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            mTvDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvHeji.setText(getResources().getString(R.string.heji_)
                                                    + DataTool.getdouble4(response.getData().getOrder().getTotal_price())
                                                    + response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        mTvShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                        mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (null != mBaseDialog1)
                                                    mBaseDialog1.dismiss();
                                                Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                            }
                                        });
                                        mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(View v) {
                                                if (null != mBaseDialog1)
                                                    mBaseDialog1.dismiss();
                                                Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpaymentActivity.class, bundle);
                                            }
                                        });

                                    }
                                    // setContentView replaces the previous notification's view on
                                    // the shared dialog. Because the dialog is not cancelable,
                                    // back press and outside taps do not close it; the two buttons
                                    // or onDestroy dismiss it.
                                    mBaseDialog1.setContentView(mDialogView);
                                    mBaseDialog1.setCancelable(false);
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

    /**
     * 消息通知已确认
     */
    private void Postotcuserordersidnotify(final String id) {
        // Acknowledges a notification by order id, with an empty fourth argument. The reply is
        // handled on the main thread through mMyHandler.
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), id, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(final SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs no feedback; for any other status the server's message is
                        // shown as a centered toast.
                        if (response.getStatus_code() == 200) {

                        } else {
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
     * Serves the shared fragment array as pages and the mStrings list as tab titles.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        Fragment[] mFragments;
        private List<String> mStrings;

        public MyPagerAdapter(FragmentManager fm, Fragment[] fragments, List<String> strings) {
            super(fm);
            this.mFragments = fragments;
            this.mStrings = strings;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return mFragments[0];
                case 1:
                    return mFragments[1];
                case 2:
                    return mFragments[2];
                case 3:
                    return mFragments[3];
                case 4:
                    return mFragments[4];
                case 5:
                    return mFragments[5];
                default:
                    return null;

            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class can return a fragment that the FragmentManager already holds, for
            // example after recreation, without calling getItem. Writing it back keeps mFragmensts
            // pointing at the live instances that onClick reloads.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the array length, which is six for the tabs built here.
            return mFragments.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by the same position as the fragment, so the title list must be at least as
            // long as the array.
            return mStrings.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set first, so a push reply that arrives after this point skips building the
        // dialog.
        mDestroyed = true;
        if (null != mBaseDialog1)
            mBaseDialog1.dismiss();
        super.onDestroy();
        // A null token removes every queued runnable and message, including the polling Runnable,
        // which stops the 30-second loop.
        mMyHandler.removeCallbacksAndMessages(null);
    }
}

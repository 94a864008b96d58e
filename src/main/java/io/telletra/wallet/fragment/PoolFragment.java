/*
 * Shows a pool summary screen built from three server calls and a paged ranking list, and sends
 * taps on its controls to other screens. Getmineindex fills the balance and progress views, keeps
 * the invitation code, fee and available amount for later navigation, and restarts a countdown of
 * the confirm time. Getotcuserpush refreshes the verification flags, first through a runnable that
 * onLazyLoad posts and that reposts itself every 30 seconds, and again each time the fragment
 * becomes visible. Getminetopfission loads a page of rows into the RecyclerView through setData.
 * Every network callback posts its work to mMyHandler, and onDestroy stops both the polling
 * runnable and the countdown.
 */
package io.telletra.wallet.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.MineCenterActivity;
import io.telletra.wallet.activity.MineFissionActivity;
import io.telletra.wallet.activity.MineInvitefriendsActivity;
import io.telletra.wallet.activity.SgltVerifiedActivity;
import io.telletra.wallet.base.BaseFragment;
import io.telletra.wallet.bean.GetmineindexDBean;
import io.telletra.wallet.bean.GetminetopfissionBean;
import io.telletra.wallet.bean.GetotcuserpushBean;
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
 * Visibility is tracked through the inherited isVisible flag, which setUserVisibleHint writes and
 * onResume reads to decide whether to refetch.
 */
public class PoolFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page number that setUserVisibleHint and onResume pass to Getminetopfission; the shown code
     * never changes it, so each of those fetches asks for page 1 and is handled as a refresh.
     */
    private int mInt = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the rows of the latest ranking response; getRv hands this list to a new adapter.
     */
    private List<GetminetopfissionBean.DataBean> mdata = new ArrayList<>();

    private ImageView mIvMineGerenzhongxin;
    private TextView mTvMineYaoqing;
    private TextView mTvMineMytopyue;
    private RelativeLayout mRlMineTop;
    private TextView mTvMineGongyu;
    private TextView mTvMineSiyu;
    private TextView mTvMineKezhuanyi;
    private TextView mTvMineShi;
    private TextView mTvMineFen;
    private TextView mTvMineMiao;
    private TextView mTvMineQuequan;
    private TextView mTvMineQequanvalue;
    private TextView mTvMineHaixu;
    private TextView mTvMineYiquequanci;
    private TextView mTvMineJieduan;
    private TextView mTvMineHaixuci;
    private ProgressBar mPbMineHaixuci;
    private TextView mTvMineLiebian;
    private TextView mTvMineShangciliebian;
    private TextView mTvMineChuakan;
    private RecyclerView mRvMine;
    View mView;
    private MyAdapter mMyAdapter;
    private String inv_code;//邀请码
    private String withdraw_fee;//手续费
    private int keyong;//可用
    private Boolean is_verified = false;//是否通过认证
    private Boolean is_payments = false;//是否有收款方式
    private Boolean is_trade_password = false;//是否有交易密码


    /**
     * At most one countdown is kept here; each index response cancels and replaces it, and
     * onDestroy cancels it.
     */
    private CountDownTimer mTimer;

    /**
     * Reads every view from mView, so it needs createView to have run first; only the five
     * tappable views get this fragment as their click listener.
     */
    private void initView() {
        mIvMineGerenzhongxin = (ImageView) mView.findViewById(R.id.iv_mine_gerenzhongxin);
        mIvMineGerenzhongxin.setOnClickListener(this);
        mTvMineYaoqing = (TextView) mView.findViewById(R.id.tv_mine_yaoqing);
        mTvMineYaoqing.setOnClickListener(this);
        mTvMineMytopyue = (TextView) mView.findViewById(R.id.tv_mine_mytopyue);
        mRlMineTop = (RelativeLayout) mView.findViewById(R.id.rl_mine_top);
        mTvMineGongyu = (TextView) mView.findViewById(R.id.tv_mine_gongyu);
        mTvMineSiyu = (TextView) mView.findViewById(R.id.tv_mine_siyu);
        mTvMineKezhuanyi = (TextView) mView.findViewById(R.id.tv_mine_kezhuanyi);
        mTvMineKezhuanyi.setOnClickListener(this);
        mTvMineShi = (TextView) mView.findViewById(R.id.tv_mine_shi);
        mTvMineFen = (TextView) mView.findViewById(R.id.tv_mine_fen);
        mTvMineMiao = (TextView) mView.findViewById(R.id.tv_mine_miao);
        mTvMineQuequan = (TextView) mView.findViewById(R.id.tv_mine_quequan);
        mTvMineQuequan.setOnClickListener(this);
        mTvMineQequanvalue = (TextView) mView.findViewById(R.id.tv_mine_qequanvalue);
        mTvMineHaixu = (TextView) mView.findViewById(R.id.tv_mine_haixu);
        mTvMineYiquequanci = (TextView) mView.findViewById(R.id.tv_mine_yiquequanci);
        mTvMineJieduan = (TextView) mView.findViewById(R.id.tv_mine_jieduan);
        mTvMineHaixuci = (TextView) mView.findViewById(R.id.tv_mine_haixuci);
        mPbMineHaixuci = (ProgressBar) mView.findViewById(R.id.pb_mine_haixuci);
        mTvMineLiebian = (TextView) mView.findViewById(R.id.tv_mine_liebian);
        mTvMineShangciliebian = (TextView) mView.findViewById(R.id.tv_mine_shangciliebian);
        mTvMineChuakan = (TextView) mView.findViewById(R.id.tv_mine_chuakan);
        mTvMineChuakan.setOnClickListener(this);
        mRvMine = (RecyclerView) mView.findViewById(R.id.rv_mine);
    }

    /**
     * Creates the fragment without an arguments bundle; all data comes from the network once it is
     * visible.
     */
    public static PoolFragment newInstance() {
        PoolFragment fragment = new PoolFragment();
        return fragment;
    }

    @Override
    public void onLazyLoad() {
        // Starts the verification polling loop; mRunnable reposts itself, so one post here keeps
        // it running until onDestroy removes it.
        mMyHandler.post(mRunnable);
    }

    /**
     * Requests one page of PAGE_SIZE rows, with both numbers sent as strings, and hands the result
     * to setData on the handler's thread.
     */
    private void Getminetopfission(final int page) {
        MovieUtils.Getminetopfission(SPTool.getString(getActivity(), "access_token"),
                SPTool.getString(getActivity(), "language"),
                PAGE_SIZE + "", page + "", "", new BaseCallBack<GetminetopfissionBean>(GetminetopfissionBean.class, getActivity()) {
                    @Override
                    public void onResponse(final GetminetopfissionBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    mdata = response.getData();
                                    // Only page 1 replaces the list; any other page is appended by
                                    // setData.
                                    final boolean isRefresh = (page == 1);
                                    setData(isRefresh, mdata);
                                } else {
                                    // On a non-200 status the list is left as it was and only the
                                    // server message is shown.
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

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the returned view is attached by the framework, not here.
        mView = inflater.inflate(R.layout.fragment_pool, container, false);
        return mView;
    }

    @Override
    public void init() {
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it refetches the summary, the verification flags
        // and page mInt of the list.
        if (getUserVisibleHint()) {
            isVisible = true;
            Logger.d(isVisible);
            Getmineindex();
            Getotcuserpush();
            Getminetopfission(mInt);
        } else {
            isVisible = false;
            Logger.d(isVisible);
        }
    }

    //个人挖矿分红
    private void Getmineindex() {
        // Fills the summary views from one response and rebuilds the countdown; the values it
        // stores feed onClick's bundles.
        MovieUtils.Getmineindex(SPTool.getString(getActivity(), "access_token"),
                SPTool.getString(getActivity(), "language"),
                "", new BaseCallBack<GetmineindexDBean>(GetmineindexDBean.class, getActivity()) {
                    @Override
                    public void onResponse(final GetmineindexDBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @SuppressLint("StringFormatInvalid")
                            @Override
                            public void run() {
                                // The fragment may have been detached while the request was in
                                // flight; getResources would then throw, and the views no longer
                                // belong to a screen, so the result is dropped.
                                if (!isAdded()) {
                                    return;
                                }
                                if (response.getStatus_code() == 200) {
                                    //是否是资产账户
                                    if (response.getData().isIs_top_account()) {
                                        mRlMineTop.setVisibility(View.VISIBLE);
                                        mTvMineMytopyue.setText(DataTool.getdouble4(response.getData().getTop_balance()) + "");
                                    } else {
                                        mRlMineTop.setVisibility(View.GONE);
                                    }
                                    mTvMineGongyu.setText(DataTool.getdouble4(response.getData().getPublic_coin()) + "");
                                    mTvMineSiyu.setText(DataTool.getdouble4(response.getData().getPrivate_coin()) + "");
                                    mTvMineKezhuanyi.setText(DataTool.getdouble4(response.getData().getAvailable_coin()) + "");
                                    mTvMineQequanvalue.setText(DataTool.getdouble4(response.getData().getConfirm_reward()) + "");
                                    mTvMineHaixu.setText(DataTool.getdouble4(response.getData().getConfirm_need()) + "");
                                    mTvMineJieduan.setText(DataTool.getdouble4(response.getData().getConfirm_stage_reward()) + "");
                                    mTvMineYiquequanci.setText(response.getData().getConfirm_count() + "");
                                    // The remaining count is total minus current, e.g. total 10
                                    // and current 3 put 7 into the formatted string.
                                    mTvMineHaixuci.setText(getResources().getString(R.string.jlxcjlhxqq,
                                            (response.getData().getConfirm_stage_need_total()
                                                    - response.getData().getConfirm_stage_need_current())));
                                    mTvMineLiebian.setText(DataTool.getdouble4(response.getData().getFission_reward_total()) + "");
                                    mTvMineShangciliebian.setText(DataTool.getdouble4(response.getData().getFission_reward_last()) + "");
                                    // max first, otherwise the progress is clamped to the previous max
                                    mPbMineHaixuci.setMax(response.getData().getConfirm_stage_need_total());
                                    mPbMineHaixuci.setProgress(response.getData().getConfirm_stage_need_current());
                                    // These three values are kept for onClick, which passes them
                                    // to the next screen; before the first success they are still
                                    // null or 0.
                                    inv_code = response.getData().getInvitation_code();
                                    withdraw_fee = response.getData().getWithdraw_fee();
                                    keyong = response.getData().getAvailable_coin();

                                    // The old timer is cancelled first, so it cannot keep writing
                                    // to the same three views alongside the new one; both branches
                                    // then build the same timer.
                                    if (mTimer != null) {
                                        mTimer.cancel();
                                        // getConfirm_time is taken as seconds and ticks come once
                                        // per second.
                                        mTimer = new CountDownTimer(response.getData().getConfirm_time() * 1000, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                long n = millisUntilFinished;
                                                // Whole days are dropped and only the hours within
                                                // the last day remain; e.g. 90,061,000 ms leaves
                                                // 3,661,000 ms, giving hour 1, then 61,000 ms giving
                                                // min 1, then 1,000 ms giving s 1, shown as
                                                // 01:01:01.
                                                long n1 = n - n / (60 * 60 * 1000 * 24) * (60 * 60 * 1000 * 24);
                                                long hour = n1 / (60 * 60 * 1000);
                                                long n2 = n1 - hour * (60 * 60 * 1000);
                                                long min = n2 / (60 * 1000);
                                                long n3 = n2 - min * (60 * 1000);
                                                long s = n3 / 1000;
                                                // Single-digit values get a leading zero, e.g. 7
                                                // becomes "07" while 12 stays "12".
                                                mTvMineShi.setText((String.valueOf(hour).length() == 1 ? "0" : "") + String.valueOf(hour));
                                                mTvMineFen.setText((String.valueOf(min).length() == 1 ? "0" : "") + String.valueOf(min));
                                                mTvMineMiao.setText((String.valueOf(s).length() == 1 ? "0" : "") + String.valueOf(s));
                                            }

                                            @Override
                                            public void onFinish() {
                                                // The display ends at 00:00:00 once the countdown
                                                // runs out.
                                                mTvMineShi.setText("00");
                                                mTvMineFen.setText("00");
                                                mTvMineMiao.setText("00");
                                            }
                                        };
                                        mTimer.start();
                                    } else {
                                        // First response with no timer yet; this builds and starts
                                        // the same countdown as the branch above, with no old
                                        // timer to cancel.
                                        mTimer = new CountDownTimer(response.getData().getConfirm_time() * 1000, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                long n = millisUntilFinished;
                                                long n1 = n - n / (60 * 60 * 1000 * 24) * (60 * 60 * 1000 * 24);
                                                long hour = n1 / (60 * 60 * 1000);
                                                long n2 = n1 - hour * (60 * 60 * 1000);
                                                long min = n2 / (60 * 1000);
                                                long n3 = n2 - min * (60 * 1000);
                                                long s = n3 / 1000;
                                                mTvMineShi.setText((String.valueOf(hour).length() == 1 ? "0" : "") + String.valueOf(hour));
                                                mTvMineFen.setText((String.valueOf(min).length() == 1 ? "0" : "") + String.valueOf(min));
                                                mTvMineMiao.setText((String.valueOf(s).length() == 1 ? "0" : "") + String.valueOf(s));
                                            }

                                            @Override
                                            public void onFinish() {
                                                mTvMineShi.setText("00");
                                                mTvMineFen.setText("00");
                                                mTvMineMiao.setText("00");
                                            }
                                        };
                                        mTimer.start();
                                    }
                                } else {
                                    // On a non-200 status the views keep their previous values and
                                    // the countdown is not touched.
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

    @Override
    public void onClick(View v) {
        // A new bundle is built for each tap and only the chosen branch fills it.
        Bundle bundle = new Bundle();
        // is_verified starts false, so every tap shows the verification dialog until a
        // Getotcuserpush response reports the user as verified.
        if (!is_verified) {
            getdialog();
        } else {
            switch (v.getId()) {
                // The icon and the available-amount text open the same screen with the same two
                // extras.
                case R.id.iv_mine_gerenzhongxin:
                    bundle.putInt("keyong", keyong);
                    bundle.putString("withdraw_fee", withdraw_fee);
                    ActivityTool.skipActivity(getActivity(),
                            MineCenterActivity.class,
                            bundle);
                    break;
                case R.id.tv_mine_yaoqing:
                    bundle.putString("inv_code", inv_code);
                    ActivityTool.skipActivity(getActivity(),
                            MineInvitefriendsActivity.class, bundle);
                    break;
                case R.id.tv_mine_kezhuanyi:
                    bundle.putInt("keyong", keyong);
                    bundle.putString("withdraw_fee", withdraw_fee);
                    ActivityTool.skipActivity(getActivity(),
                            MineCenterActivity.class,
                            bundle);
                    break;
                // Both of these open one screen, told apart only by the sk_type extra, 1 or 2.
                case R.id.tv_mine_quequan:
                    bundle.putInt("sk_type", 1);
                    ActivityTool.skipActivity(getActivity(), MineFissionActivity.class, bundle);
                    break;
                case R.id.tv_mine_chuakan:
                    bundle.putInt("sk_type", 2);
                    ActivityTool.skipActivity(getActivity(), MineFissionActivity.class, bundle);
                    break;
            }
        }
    }


    /**
     * Builds a new adapter and layout manager only when mdata has rows; with an empty or null list
     * mMyAdapter keeps whatever value it had.
     */
    private void getRv() {
        if (mdata != null && mdata.size() > 0) {
            mMyAdapter = new MyAdapter(R.layout.item_mine_pow_rv, mdata);
            mRvMine.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvMine.setAdapter(mMyAdapter);
            // Row taps are registered but do nothing.
            mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
        }
    }

    /**
     * Binds each ranking row: its 1-based position, the UID and the reward.
     */
    private class MyAdapter extends BaseQuickAdapter<GetminetopfissionBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<GetminetopfissionBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetminetopfissionBean.DataBean item) {
            // The rank comes from the row's position, so the first row shows "1" and the tenth
            // "10".
            helper.setText(R.id.tv_item_mine_pow_pm, (helper.getLayoutPosition() + 1) + "");
            helper.setText(R.id.tv_item_mine_pow_uid, "UID:" + item.getUid());
            // The reward goes through the same getdouble4 formatting as the summary values,
            // followed by " D".
            helper.setText(R.id.tv_item_mine_pow_coin, DataTool.getdouble4(item.getReward()) + " D");
        }
    }

    /**
     * A page shorter than PAGE_SIZE marks the end of the list. A full page of 10 tells the adapter
     * more may follow. An empty or null first page leaves the adapter untouched.
     */
    private void setData(boolean isRefresh, List data) {
        // A null list is counted as size 0, so it follows the same path as an empty page.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh rebuilds the adapter through getRv, which reads mdata; the caller has
            // already set mdata to this same list.
            getRv();
            if (size > 0) {
                mMyAdapter.setNewData(data);
            }
        } else {
            if (size > 0) {
                // Appending needs an adapter made by an earlier non-empty first page.
                mMyAdapter.addData(data);
            }
        }
        // The end state is set when some rows arrived or a later page came back empty, so an empty
        // first page never reaches the adapter here.
        if (size < PAGE_SIZE) {
            if (size > 0 || !isRefresh) {
                // isRefresh is passed straight through, so a short first page and a short later
                // page reach the adapter with different flags; e.g. 4 rows on page 1 give
                // loadMoreEnd(true), 4 rows on page 2 give loadMoreEnd(false).
                mMyAdapter.loadMoreEnd(isRefresh);
            }
        } else {
            // A page of exactly PAGE_SIZE rows leaves loading open for another page.
            mMyAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Verification is not refetched here because the polling runnable already refreshes it.
        if (isVisible) {
            Getmineindex();
            Getminetopfission(mInt);
        }
    }

    /**
     * Created with the fragment, so callbacks posted through it run on the looper of the thread
     * that created the fragment.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Polls the verification flags every 30,000 ms; each run schedules the next, so removing it in
     * onDestroy ends the chain.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            mMyHandler.postDelayed(this, 30000);
        }
    };

    private static class MyHandler extends Handler {
        /**
         * A weak reference, so messages waiting in the queue do not by themselves keep a destroyed
         * fragment alive.
         */
        private WeakReference<PoolFragment> mActivityWeakReference;

        MyHandler(PoolFragment activity) {
            this.mActivityWeakReference = new WeakReference<PoolFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PoolFragment mTheMainActivity = mActivityWeakReference.get();
            if (mTheMainActivity != null) {
                switch (msg.what) {

                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are stopped here so neither the polling nor the countdown fires once the fragment
        // is destroyed.
        mMyHandler.removeCallbacks(mRunnable);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    //查看用户otc是否通过
    private void Getotcuserpush() {
        // Updates only the three flags on a 200 status; any other status keeps the last known
        // values.
        MovieUtils.Getotcuserpush(SPTool.getString(getActivity(), "access_token"),
                SPTool.getString(getActivity(), "language"),
                new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, getActivity()) {
                    @Override
                    public void onResponse(final GetotcuserpushBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    // This is the only place is_verified changes, and onClick
                                    // reads it on every tap.
                                    is_verified = response.getData().getIs_verified();
                                    is_payments = response.getData().isPayments();
                                    is_trade_password = response.getData().isTrade_password();
                                }
                            }
                        });

                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }
                });

    }

    private void getdialog() {
        // Builds a centred two-button prompt each time an unverified user taps a control.
        final BaseDialog mBaseDialog = new BaseDialog(getActivity(), 0f, Gravity.CENTER);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView mTvTvDialogCon = contentView.findViewById(R.id.tv_tv_dialog_con);
        TextView mTvDialogLeft = contentView.findViewById(R.id.tv_dialog_left);
        TextView mTvDialogRiht = contentView.findViewById(R.id.tv_dialog_riht);

        mTvTvDialogCon.setText(getResources().getString(R.string.jxyxcz));
        mTvDialogLeft.setText(getResources().getString(R.string.zanbuxuyao));
        mTvDialogRiht.setText(getResources().getString(R.string.qirenzheng));

        // The confirm button closes the dialog before leaving for the verification screen.
        mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View view) {
                mBaseDialog.dismiss();
                ActivityTool.skipActivity(getActivity(), SgltVerifiedActivity.class);
            }
        });

        // The other button only closes the dialog and leaves the user on this screen.
        mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View view) {
                mBaseDialog.dismiss();
            }
        });

        // The content view is set before show so the dialog opens with this layout.
        mBaseDialog.setContentView(contentView);
        mBaseDialog.show();

    }
}

/*
 * Shows the user's wallets with a combined balance, and lets the user toggle how the balance is
 * shown and open or close a panel for creating or importing a wallet. Every reload goes through
 * setData. It replaces the static wallets list from ArkService, rebuilds the RecyclerView in
 * getRv, then starts recursion to fetch each wallet's balance, vote and nonce one at a time. The
 * running sum is kept in bt and shown after the last wallet answers. mLoadGen tags each reload so
 * that late answers from an older reload are dropped.
 */
package io.telletra.wallet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.GenerateWalletActivity;
import io.telletra.wallet.activity.MnemonicActivity;
import io.telletra.wallet.activity.WalletDetailsActivity;
import io.telletra.wallet.adapter.RecyclerViewAdapter;
import io.telletra.wallet.base.BaseFragment;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 * 主Fragment
 */

public class HomeFragment extends BaseFragment implements RecyclerViewAdapter.onSlidingViewClickListener {
    @BindView(R.id.iv_home_eyes)
    ImageView ivHomeEyes;
    @BindView(R.id.tv_home_zzc)
    TextView tvHomeZzc;
    @BindView(R.id.rl_home_cj)
    RelativeLayout rlHomeCj;
    @BindView(R.id.rl_home_dr)
    RelativeLayout rlHomeDr;
    @BindView(R.id.rv_home)
    RecyclerView rvHome;
    @BindView(R.id.iv_home_new)
    ImageView iv_home_new;
    @BindView(R.id.tv_home_zzc2)
    TextView tvHomeZzc2;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.ll_home_new)
    LinearLayout ll_home_new;
    @BindView(R.id.ll_home_1)
    LinearLayout ll_home_1;
    @BindView(R.id.rl_home_2)
    RelativeLayout rl_home_2;
    /**
     * Loaded from SPTool under "d_uid" in createView and passed as a string to
     * ArkService.getWallets on every reload.
     */
    private int uid;
    /**
     * True while the total in tvHomeZzc is shown, false while tvHomeZzc2 is shown in its place.
     */
    private boolean isopen = false;
    View mView;

    /**
     * Wallet callbacks post their UI work through this handler, so views are touched on the thread
     * that created the fragment.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    private RecyclerViewAdapter rvAdapter;
    private SwipeRefreshLayout swiperefreshlayout;
    /**
     * Static, so the list is shared by all instances. setData replaces it with a new list on each
     * reload, and item positions from the adapter index into it.
     */
    public static List<Wallet> wallets = new ArrayList<Wallet>();
    private BaseDialog mBaseDialog;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * recyclerView item点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        //跳转到钱包详情
        Intent intent = new Intent(getContext(), WalletDetailsActivity.class);
        // The position comes from the adapter built over this same list, so it stays in range
        // until the next setData swaps the list.
        Wallet wallet = wallets.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("wallet", wallet);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * recyclerView 右側按鈕點擊事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onOtherClick(View view, int position) {
        // The side button does not act on the clicked wallet here; it only reloads the whole list.
        setData();

    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        // After a delete the list is reloaded from ArkService rather than the row being removed
        // locally.
        setData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the hint in the inherited isVisible flag and logs it.
        if (getUserVisibleHint()) {
            isVisible = true;
            Logger.d(isVisible);
        } else {
            isVisible = false;
            Logger.d(isVisible);
        }
    }


    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        // Read here because createView runs before init and onResume, which both rely on uid.
        uid= SPTool.getInt(getActivity(),"d_uid");
        return mView;
    }

    @Override
    public void init() {
        // mView must already be set by createView, because the swipe layout is looked up inside
        // it.
        swiperefreshlayout = (SwipeRefreshLayout) mView.findViewById(R.id.swiperefreshlayout);
        //设置是否显示进度条
        swiperefreshlayout.setRefreshing(false);
        //设置进度条的颜色
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //设置圆形进度条的背景
        swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //添加刷新监听器
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swiperefreshlayout.setRefreshing(true);
                // setData clears the spinner again at once, so it does not wait for the balance
                // chain to finish.
                setData();
            }
        });
    }


    /**
     * 创建recyclerView
     */
    private void getRv(boolean a) {
        // With a true argument items are laid out top to bottom. With false the layout is reversed
        // and stacked from the end, so the last wallet appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        if (a) {
            rvHome.setLayoutManager(linearLayoutManager);
        } else {
            linearLayoutManager.setStackFromEnd(true);
            linearLayoutManager.setReverseLayout(true);
            rvHome.setLayoutManager(linearLayoutManager);
        }

        // An empty list only shows the no-data text. Any adapter set before stays attached to the
        // RecyclerView.
        if (wallets.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            // A new adapter is built on every reload, and its slide listener is pointed back at
            // this fragment.
            rvAdapter = new RecyclerViewAdapter(getActivity(), wallets);
            rvHome.setAdapter(rvAdapter);
            rvHome.setItemAnimator(new DefaultItemAnimator());
            rvAdapter.setOnSlidListener(this);
            rvAdapter.notifyDataSetChanged();
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_home_eyes, R.id.rl_home_cj, R.id.rl_home_dr, R.id.iv_home_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_home_eyes:
                // INVISIBLE keeps the hidden text's layout space, so the two totals swap in place
                // without shifting the header.
                if (isopen) {
                    isopen = false;
                    ivHomeEyes.setImageResource(R.drawable.img_sglt_turn_off);
                    tvHomeZzc2.setVisibility(View.VISIBLE);
                    tvHomeZzc.setVisibility(View.INVISIBLE);
                } else {
                    isopen = true;
                    ivHomeEyes.setImageResource(R.drawable.img_sglt_open);
                    tvHomeZzc.setVisibility(View.VISIBLE);
                    tvHomeZzc2.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rl_home_cj:
                ActivityTool.skipActivity(getActivity(), GenerateWalletActivity.class);
                break;
            case R.id.rl_home_dr:
                ActivityTool.skipActivity(getActivity(), MnemonicActivity.class);
                break;
            case R.id.iv_home_new:
                // Opening the panel moves the header background from rl_home_2 to ll_home_1, and
                // closing it moves it back.
                if (isnew) {
                    iv_home_new.setImageResource(R.drawable.img_sglt_new);
                    isnew = false;
                    ll_home_new.setVisibility(View.GONE);
                    ll_home_1.setBackground(ResUtils.getDrawable(R.drawable.transparent_bg));
                    rl_home_2.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_home_bg));
                } else {
                    iv_home_new.setImageResource(R.drawable.img_sglt_x);
                    isnew = true;
                    ll_home_new.setVisibility(View.VISIBLE);
                    ll_home_1.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_home_bg2));
                    rl_home_2.setBackground(ResUtils.getDrawable(R.drawable.transparent_bg));
                }
                break;
        }
    }


    @Override
    public void onLazyLoad() {

    }

    /**
     * A boxed Boolean that starts false. The click handler only reads and writes it, so it is
     * never null.
     */
    private Boolean isnew = false;

    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        //注册本地广播
        IntentFilter intentFilter = new IntentFilter();
        // Any local broadcast with this action whose "data" extra is "refresh" triggers a reload.
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String hotelType = intent.getStringExtra("data");
                // Calling equals on the literal means a missing extra gives false instead of an
                // exception.
                if ("refresh".equals(hotelType)) {
                    setData();
                }
            }

        };
        // Registered here and unregistered in onDestroyView, which also sets the field to null so
        // the receiver is not unregistered twice.
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Entry point for every reload: onResume, pull-to-refresh, the list's button callbacks and the
     * refresh broadcast all call it.
     */
    public void setData() {
        swiperefreshlayout.setRefreshing(false);
        ArkService.getInstance(getActivity());
        // Incremented before any request starts, so callbacks captured under the old value see a
        // mismatch and stop.
        mLoadGen++;
        wallets = ArkService.getWallets(String.valueOf(uid));
        // A null result leaves the old adapter and total on screen and starts no requests.
        if(wallets!=null) {
            getRv(true);
            //获取钱包信息
            bt = 0;
            // Starting at size minus one makes the first request hit index 0; each step then
            // counts n down. Empty list: recursion(-1) goes straight to the final UI update.
            recursion(wallets.size() - 1);
        }
    }

    /**
     * Running balance total for the current chain, added to in each success callback.
     */
    long bt = 0;

    /**
     * volatile so that a callback running on another thread reads the latest generation.
     */
    private volatile int mLoadGen = 0;

    /**
     * Fetches the wallet at index size - n - 1 and continues from its callback with n - 1, so
     * requests run strictly in list order, one at a time. Example for 3 wallets: recursion(2)
     * fetches index 0, then 1(index 1), 0(index 2), and -1 finishes.
     */
    public int recursion(int n) {
        // n below zero means every wallet has answered. The adapter is given the updated list and
        // the total is shown.
        if (n < 0) {
            if (rvAdapter != null) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rvAdapter.getData(wallets);
                        // The sum is divided by 10^8 and shown with four decimals. Example: bt =
                        // 123456789 shows as "1.2346".
                        String z = "" + String.format("%.4f", bt / 1.0e8);
                        tvHomeZzc.setText(z);
                    }
                });
            }
            return 0;
        }

        try {
            // The generation and the list reference are captured, so a reload in between neither
            // mixes lists nor adds to the new total.
            final int gen = mLoadGen;
            final List<Wallet> list = wallets;
            ArkService.getWallet(list.get(list.size() - n - 1), new ArkService.GetWalletCallback() {
                @Override
                public void success(Long value, String vote, String nonce) {
                    // The answer belongs to an earlier reload. Returning here also ends that older
                    // chain.
                    if (gen != mLoadGen) {
                        return;
                    }
                    list.get(list.size() - n - 1).setBalance(value);
                    list.get(list.size() - n - 1).setVote(vote);
                    list.get(list.size() - n - 1).setNonce(nonce);
                    Log.i("aaaaaab", wallets.size() - n - 1 + "=====" + value+"\n"+nonce);
                    // The total is updated before the next request starts, so the sum is complete
                    // when n reaches -1.
                    bt = value + bt;
                    recursion(n - 1);
                }
            });
        } catch (IOException e) {
            // An IOException is only printed. This pass then fetches no later wallets and never
            // shows a total.
            e.printStackTrace();
        }

        // Returns as soon as the request has started, before its callback runs. The value is the n
        // passed in, or 0 at the end.
        return n;
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the inflated view from its parent, so the same mView can be attached again.
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        if (mItemViewListClickReceiver != null) {
            // Unregisters with the same LocalBroadcastManager it was registered on in
            // onActivityCreated.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
            mItemViewListClickReceiver = null;
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Holds the fragment only weakly. handleMessage has no cases; the fragment uses post() to run
     * code on the handler's Looper.
     */
    private static class MyHandler extends Handler {

        private WeakReference<HomeFragment> mActivityWeakReference;

        MyHandler(HomeFragment activity) {
            mActivityWeakReference = new WeakReference<HomeFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Null once the fragment has been garbage collected; nothing is done then.
            HomeFragment activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }

    }

}

/*
 * Lets the user pick a server rental period and price from a list the caller passes in, then
 * places an order and hands the reply on to the password screen. The chosen months and price live
 * in two string fields. They start at the list's first entry, dialog row taps overwrite them, the
 * confirm button copies them into the labels, and the buy button sends them to order. booleanlist
 * keeps one checked flag per price entry for the dialog's checkboxes. Network replies reach the
 * main thread through mMyHandler before any view or navigation work is done.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetmineindexBean;
import io.telletra.wallet.bean.PostmineserverorderBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PurchaseServerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvPsBg;
    private ImageView mIvBack;
    private TextView mTvPsJiage;
    private TextView mTvPsTime;
    private RelativeLayout mRlPsTime;
    private LinearLayout mLlPs;
    private TextView mTvPsLijigoumai;
    /**
     * Created while the activity is constructed, so this no-argument Handler is bound to that
     * thread's Looper, and order's callback posts its work there.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    private DialogAdapter mAdapter;
    private List<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean> mServerPricesBeans=new ArrayList<>();
    /**
     * Runs parallel to mServerPricesBeans: index i says whether entry i is checked in the dialog,
     * and convert reads it by row position.
     */
    private List<Boolean> booleanlist=new ArrayList<>();
    /**
     * Hold the current selection as text; a row tap changes them at once, so the buy button uses
     * the last tapped row even if the dialog is closed without confirming.
     */
    private String months,price;
    private TextView mIvBottomBg;
    private String adds;
    private Wallet mWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_server);
        ImmersionBar.with(this).transparentStatusBar().init(); //初始化，透明状态栏
        // The caller must supply a non-empty list under the ServerPricesBean key, because the size
        // log below and get(0) in initView both use it directly.
        mServerPricesBeans= (List<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean>) getIntent().getSerializableExtra("ServerPricesBean");
        Logger.d(mServerPricesBeans.size());
        // adds is sent with the order, and after a successful order it is forwarded to
        // EnterPasswordActivity together with wallet.
        adds = getIntent().getStringExtra("adds");
        mWallet = (Wallet) getIntent().getSerializableExtra("wallet");
        initView();
    }

    private void initView() {
        mIvPsBg = (ImageView) findViewById(R.id.iv_si_bg);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvPsJiage = (TextView) findViewById(R.id.tv_ps_jiage);
        mTvPsTime = (TextView) findViewById(R.id.tv_ps_time);
        mRlPsTime = (RelativeLayout) findViewById(R.id.rl_ps_time);
        mRlPsTime.setOnClickListener(this);
        mLlPs = (LinearLayout) findViewById(R.id.ll_ps);
        mTvPsLijigoumai = (TextView) findViewById(R.id.tv_ps_lijigoumai);
        mTvPsLijigoumai.setOnClickListener(this);
        mIvBottomBg = (TextView) findViewById(R.id.iv_bottom_bg);
        // Defaults the selection to the first price entry, so buying works without opening the
        // dialog.
        months = String.valueOf(mServerPricesBeans.get(0).getMonth());
        price = String.valueOf(mServerPricesBeans.get(0).getPrice());
        // The zh branch and the fallback branch are the same and use string resources; only en
        // uses fixed English text and the ps_bg_en background.
        if (SPTool.getString(mContext,"language").equals("zh")){
            mTvPsJiage.setText(ResUtils.getString(R.string.price)+"："+price+"D");
            mTvPsTime.setText(months+ResUtils.getString(R.string.month));
            mIvPsBg.setImageResource(R.drawable.ps_bg);
        }else if (SPTool.getString(mContext,"language").equals("en")){
            mIvPsBg.setImageResource(R.drawable.ps_bg_en);
            mTvPsJiage.setText("Price："+price+"D");
            mTvPsTime.setText(months+"Month");
        }else {
            mIvPsBg.setImageResource(R.drawable.ps_bg);
            mTvPsJiage.setText(ResUtils.getString(R.string.price)+"："+price+"D");
            mTvPsTime.setText(months+ResUtils.getString(R.string.month));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.rl_ps_time:
                BaseDialog mBaseDialog=new BaseDialog(mContext,0.0f, Gravity.BOTTOM);
                mBaseDialog.setFullScreenWidth();
                View view=(View) LayoutInflater.from(mContext).inflate(R.layout.dialog_bl_xuanze,null);
                TextView tv_dialog_check_queren=view.findViewById(R.id.tv_dialog_check_queren);
                TextView mTvBlXuanzeTitle=view.findViewById(R.id.tv_bl_xuanze_title);
                mTvBlXuanzeTitle.setText(""+ResUtils.getString(R.string.selecttiem));
                RecyclerView rv_dialog_check=view.findViewById(R.id.rv_dialog_check);
                tv_dialog_check_queren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm only refreshes the labels from the months and price already set
                        // by the last row tap, and it always uses the string resources whatever
                        // the language setting.
                        mTvPsTime.setText(months+ResUtils.getString(R.string.month));
                        mTvPsJiage.setText(ResUtils.getString(R.string.price)+"："+price+"D");
                        mBaseDialog.cancel();
                    }
                });
                mAdapter = new DialogAdapter(R.layout.item_dialog_bl_rv, mServerPricesBeans);
                rv_dialog_check.setLayoutManager(new LinearLayoutManager(mContext));
                rv_dialog_check.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Rebuilds the flags so that exactly one is true: clear, refill with one
                        // false per entry, then mark the tapped row; with three entries and a tap
                        // on row 1 the list becomes [false, true, false].
                        booleanlist.clear();
                        resetCheckStates(mServerPricesBeans);
                        booleanlist.set(position,true);
                        // notifyDataSetChanged makes convert run again for every visible row, so
                        // the box that was checked before is cleared.
                        mAdapter.notifyDataSetChanged();
                        months = String.valueOf(mServerPricesBeans.get(position).getMonth());
                        price =String.valueOf(mServerPricesBeans.get(position).getPrice());
                    }
                });
                mBaseDialog.setContentView(view);
                mBaseDialog.show();
                break;
            case R.id.tv_ps_lijigoumai:
                order(adds,months,price);
                break;
        }
    }

    /**
     * Appends one false per entry without clearing first. The item-click path clears before
     * calling, but the adapter constructor appends onto whatever is already there, which still
     * keeps positions 0 to n-1 addressable.
     */
    private void resetCheckStates(List<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean> serverPricesBeans) {
        for (int i=0;i<serverPricesBeans.size();i++){
            booleanlist.add(false);
        }
    }

    public class DialogAdapter extends BaseQuickAdapter<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean, BaseViewHolder> {

        public DialogAdapter(int layoutResId, @Nullable  List<GetmineindexBean.DataBean.ConfigBean.ServerPricesBean> data) {
            super(layoutResId, data);
            resetCheckStates(data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetmineindexBean.DataBean.ConfigBean.ServerPricesBean item) {
            // The row's layout position is the index into booleanlist, so it has to match the
            // entry's index in mServerPricesBeans.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.tv_item_dialog_name,item.getMonth()+ResUtils.getString(R.string.month));
            helper.setText(R.id.tv_item_dialog_adds,ResUtils.getString(R.string.price)+"："+item.getPrice()+"D");
            helper.setChecked(R.id.cb_item_dialog,booleanlist.get(position));
        }
    }

    /**
     * 购买矿池 服务器
     * */
    public void order(final String adds, String months, final String price){
        // The parameters shadow the fields of the same names, so the request sends exactly what
        // was selected when the buy button was tapped.
        MovieUtils.postmineserverorder(adds, months,price, new BaseCallBack<PostmineserverorderBean>(PostmineserverorderBean.class,mContext,false) {


            @Override
            public void onResponse(PostmineserverorderBean response, int id) {
                // The reply is handled in a Runnable posted to mMyHandler, so the Toast and the
                // navigation run on the main thread.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success, the order id, recipient and coin from the reply go to
                        // EnterPasswordActivity with adds, type "1" and the wallet, and this
                        // screen finishes; the "" + prefix turns a null field into the text null.
                        if (response.isStatus()){
                            Bundle bundle=new Bundle();
                            bundle.putString("order_id",""+response.getData().getOrder_id());
                            bundle.putString("recipient",""+response.getData().getRecipient());
                            bundle.putString("coin",""+response.getData().getCoin());
                            bundle.putString("adds",""+adds);
                            bundle.putString("type","1");
                            bundle.putSerializable("wallet",mWallet);
                            ActivityTool.skipActivityAndFinish(mContext, EnterPasswordActivity.class, bundle);
                        }else {
                            Toast.makeText(mContext,""+response.getMessage(),Toast.LENGTH_SHORT).show();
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
     * Static and holding only a WeakReference, so a queued message does not keep a finished
     * activity in memory; handleMessage returns early once the activity has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PurchaseServerActivity> mActivityWeakReference;

        MyHandler(PurchaseServerActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PurchaseServerActivity activity = mActivityWeakReference.get();
            if (activity == null)
                return;
            switch (msg.what) {


            }
        }
    }
}

/*
 * Shows one OTC user's profile screen: a header of trading statistics, a paged pull-to-refresh
 * list of that user's listings filtered by two tabs, and a repeating check for pending orders. The
 * user id, available coin amount and three account-setup flags arrive as intent extras in
 * onCreate, and nothing in this class changes them afterwards. onResume loads the header and page
 * 1; each listings response goes through setData, which on page 1 rebuilds the adapter and calls
 * getRv to wire load-more and row clicks, and on later pages appends. Network callbacks hand their
 * view work to mMyHandler, and mRunnable re-posts itself every 30 seconds until onDestroy removes
 * it.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.GetotcusersdemandsBean;
import io.telletra.wallet.bean.GetotcusersstatisticsBean;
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

public class OtcBasisActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvOtcBasName;
    private TextView mTvOtcBasUid;
    private TextView mTvOtcBasZongchengdan;
    private TextView mTvOtcBas30chengdan;
    private TextView mTvOtcBasPingjunfangxing;
    private TextView mTvOtcBasWanchenglv;
    private TextView mTvOtcBasWoyaomai1;
    private TextView mTvOtcBasWoyaomai2;
    private RecyclerView mRvOtcBas;
    private TextView mTvNodata;
    private SwipeRefreshLayout mSlBas;
    /**
     * Id of the user whose profile is shown; sent with both the list and the statistics requests,
     * printed as the UID, and compared with the stored d_uid so a user cannot act on their own
     * listings.
     */
    private int sk_id;
    /**
     * Listing filter sent with each list request; the first tab sets "2", the second sets "1", and
     * the initial value matches the first tab.
     */
    private String typemia = "2";
    /**
     * Next page to request. It is reset to 1 on refresh, tab change and resume; setData increments
     * it only after a full page, so the load-more listener asks for the following page.
     */
    private int mInt = 1;
    private static final int PAGE_SIZE = 10;
    private MyAdapter mMyAdapter;
    /**
     * Latest page as received; on page 1 the new adapter is built over this same list, and getRv
     * reads it to choose between the empty view and the list.
     */
    private List<GetotcusersdemandsBean.DataBean> mdata = new ArrayList<>();
    /**
     * Coin balance passed in at launch; a value of 0 sends taps on type 1 listings to the transfer
     * prompt instead of the trade screen.
     */
    private long available_coin;
    /**
     * These three flags are set only from intent extras and gate row actions: all must be true
     * before a listing opens, otherwise getdialog shows which ones are missing.
     */
    private Boolean is_verified = false;
    private Boolean is_payments = false;
    private Boolean is_trade_password = false;
    /**
     * Shared dialog created once in onCreate; each push result replaces its content and shows it,
     * and onDestroy dismisses it.
     */
    private BaseDialog mBaseDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_basis);
        // Missing extras fall back to 0 or false, so a launch without the flags routes every row
        // tap to the setup dialog.
        sk_id = getIntent().getIntExtra("sk_id", 0);
        available_coin = getIntent().getLongExtra("available_coin", 0);
        is_verified = getIntent().getBooleanExtra("is_verified", false);
        is_payments = getIntent().getBooleanExtra("is_payments", false);
        is_trade_password = getIntent().getBooleanExtra("is_trade_password", false);

        initView();
        // Created before polling starts because the push callback and its dialog buttons use this
        // field.
        mBaseDialog1 = new BaseDialog(mContext, 0, Gravity.CENTER);
        // Runs the first push check at once; the runnable then schedules each one after it.
        mMyHandler.post(mRunnable);
    }

    private void initView() {

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mTvOtcBasName = (TextView) findViewById(R.id.tv_otc_bas_name);
        mTvOtcBasUid = (TextView) findViewById(R.id.tv_otc_bas_uid);
        mTvOtcBasZongchengdan = (TextView) findViewById(R.id.tv_otc_bas_zongchengdan);
        mTvOtcBas30chengdan = (TextView) findViewById(R.id.tv_otc_bas_30chengdan);
        mTvOtcBasPingjunfangxing = (TextView) findViewById(R.id.tv_otc_bas_pingjunfangxing);
        mTvOtcBasWanchenglv = (TextView) findViewById(R.id.tv_otc_bas_wanchenglv);
        mTvOtcBasWoyaomai1 = (TextView) findViewById(R.id.tv_otc_bas_woyaomai1);
        mTvOtcBasWoyaomai1.setOnClickListener(this);
        mTvOtcBasWoyaomai2 = (TextView) findViewById(R.id.tv_otc_bas_woyaomai2);
        mTvOtcBasWoyaomai2.setOnClickListener(this);
        mRvOtcBas = (RecyclerView) findViewById(R.id.rv_otc_bas);
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
        mSlBas = (SwipeRefreshLayout) findViewById(R.id.sl_bas);

        mSlBas.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mSlBas.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSlBas.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSlBas.setRefreshing(true);
                // A pull always starts over at page 1, which makes setData rebuild the adapter
                // instead of appending.
                mInt = 1;
                Getotcusersdemands(mInt);
            }
        });
    }

    /**
     * Requests one page of the shown user's listings with the current filter and PAGE_SIZE, then
     * passes the result to setData with page == 1 as the first-page flag. The refresh spinner is
     * cleared at the start of every call, not when the response arrives.
     */
    private void Getotcusersdemands(int page) {
        mSlBas.setRefreshing(false);
        MovieUtils.Getotcusersdemands(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), sk_id + "", typemia, page + "", PAGE_SIZE + "", "", new BaseCallBack<GetotcusersdemandsBean>(GetotcusersdemandsBean.class, mContext) {
            @Override
            public void myError(Call call, Exception ex, int id) {
                // On failure only an existing adapter is told, so load-more can be retried; a
                // failed first load leaves the list as it was.
                if (mMyAdapter != null) {
                    mMyAdapter.loadMoreFail();
                }

            }

            @Override
            public void onResponse(final GetotcusersdemandsBean response, final int id) {
                // Posted to mMyHandler so the list and views change on the handler's thread rather
                // than on the callback's thread.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mdata = response.getData();
                        // Uses the requested page, not mInt, so each response is treated as a
                        // first page or an appended page according to what was asked for.
                        boolean isFirstPage = (page == 1);
                        setData(isFirstPage, mdata);
                    }
                });
            }
        });
    }

    /**
     * Loads the header figures for sk_id. Errors are dropped, so the header keeps whatever text it
     * already had.
     */
    private void Getotcusersstatistics() {
        MovieUtils.Getotcusersstatistics(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), sk_id + "", "", new BaseCallBack<GetotcusersstatisticsBean>(GetotcusersstatisticsBean.class, mContext) {
            @Override
            public void myError(Call call, Exception ex, int id) {

            }

            @Override
            public void onResponse(final GetotcusersstatisticsBean response, final int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Concatenating with "" lets setText take non-string values; in Java a
                        // null value becomes the text "null".
                        mTvOtcBasName.setText(response.getData().getName() + "");
                        mTvOtcBasZongchengdan.setText(response.getData().getTotal_volume() + "");
                        mTvOtcBas30chengdan.setText(response.getData().getMonth_volume() + "");
                        // The rate is shown as received with a percent sign appended, for example
                        // 98.5 becomes "98.5%".
                        mTvOtcBasWanchenglv.setText(response.getData().getCompletion_rate() + "%");
                        mTvOtcBasPingjunfangxing.setText(response.getData().getAvg_release_time() + "");
                        // The UID comes from the launch extra, not from the response.
                        mTvOtcBasUid.setText("UID:" + sk_id);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            // Both tab cases restyle the two labels as a pair, set the filter and reload from page
            // 1, so pages from the previous tab are replaced rather than appended to.
            case R.id.tv_otc_bas_woyaomai1:
                mTvOtcBasWoyaomai1.setTextColor(ResUtils.getColor(R.color.white));
                mTvOtcBasWoyaomai2.setTextColor(ResUtils.getColor(R.color.sglt_txt));
                mTvOtcBasWoyaomai1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd7_3));
                mTvOtcBasWoyaomai2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_ff6_3));
                typemia = "2";
                mInt = 1;
                Getotcusersdemands(mInt);
                break;
            case R.id.tv_otc_bas_woyaomai2:
                mTvOtcBasWoyaomai2.setTextColor(ResUtils.getColor(R.color.white));
                mTvOtcBasWoyaomai1.setTextColor(ResUtils.getColor(R.color.sglt_txt));
                mTvOtcBasWoyaomai2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd7_3));
                mTvOtcBasWoyaomai1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_ff6_3));
                typemia = "1";
                mInt = 1;
                Getotcusersdemands(mInt);
                break;
        }
    }

    /**
     * Binds one listing row: unit label, price, remaining coin, limits, the action label and the
     * payment-method icons.
     */
    private class MyAdapter extends BaseQuickAdapter<GetotcusersdemandsBean.DataBean, BaseViewHolder> {

        public MyAdapter(final int layoutResId, @Nullable final List<GetotcusersdemandsBean.DataBean> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(@NonNull final BaseViewHolder helper, final GetotcusersdemandsBean.DataBean item) {
            int layoutPosition = helper.getLayoutPosition();

            // The unit label upper-cases the currency code, for example "cny" shows as "CNY".
            helper.setText(R.id.tv_item_otc_home_danjia_dw,getResources().getString(R.string.danjia_)+"（" + item.getCurrency().toUpperCase() + "）");
            helper.setText(R.id.tv_item_otc_home_shuliang, DataTool.getdouble4(item.getRemain_coin()) + " D");
            // Only "cny" uses getdouble2 for price and limits; every other currency uses
            // getdouble4. The same split appears in the child-click handler and the push dialog,
            // so a change here should be matched there.
            if (item.getCurrency().equals("cny")) {
                helper.setText(R.id.tv_item_otc_home_danjia, "" + DataTool.getdouble2(item.getUnit_price()));
                helper.setText(R.id.tv_item_otc_home_xiane, DataTool.getdouble2(item.getMin_money()) + "-" + DataTool.getdouble2(item.getMax_money()) + " " + item.getCurrency().toUpperCase());
            } else {
                helper.setText(R.id.tv_item_otc_home_danjia, "" + DataTool.getdouble4(item.getUnit_price()));
                helper.setText(R.id.tv_item_otc_home_xiane, DataTool.getdouble4(item.getMin_money()) + "-" + DataTool.getdouble4(item.getMax_money()) + " " + item.getCurrency().toUpperCase());
            }
            helper.addOnClickListener(R.id.tv_item_otc_home_goumai);
            // Type 2 rows get the goumai label and type 1 rows the chushou label; the same type
            // value later decides whether a tap needs the coin-balance check.
            if (item.getType() == 2) {
                helper.setText(R.id.tv_item_otc_home_goumai, getResources().getString(R.string.goumai));
            } else if (item.getType() == 1) {
                helper.setText(R.id.tv_item_otc_home_goumai, getResources().getString(R.string.chushou));
            }
            helper.addOnClickListener(R.id.tv_item_otc_home_goumai);

            // All five icons are hidden first because row views are recycled; without this, icons
            // from a previously bound row would stay visible.
            helper.setGone(R.id.iv_item_otc_home_zhifubao, false);
            helper.setGone(R.id.iv_item_otc_home_weixin, false);
            helper.setGone(R.id.iv_item_otc_home_yinghangka, false);
            helper.setGone(R.id.iv_item_otc_home_eth, false);
            helper.setGone(R.id.iv_item_otc_home_usdt, false);
            // Each recognised payment type shows its icon; a repeated type only sets the same icon
            // again, and unrecognised types are ignored.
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
     * Called only on page 1, after the new adapter is attached. With an empty page it shows the
     * empty view and returns before any listener is set, so that adapter never loads more.
     */
    private void getRv() {
        //没有数据的时候,设置一个默认界面
        if (mdata == null || mdata.size() <= 0) {
            mTvNodata.setVisibility(View.VISIBLE);
            return;
        }
        mTvNodata.setVisibility(View.GONE);
        // The listener asks for mInt, which setData has already advanced past the last full page.
        mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Getotcusersdemands(mInt);

            }
        }, mRvOtcBas);
        //如果不足一页，则不开启
        mMyAdapter.disableLoadMoreIfNotFullPage();
        //设置预加载的页数
        mMyAdapter.setPreLoadNumber(1);
        mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {

            }
        });
        // Child clicks come from the action button registered in convert; position indexes the
        // adapter's current data.
        mMyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                //需已设置收款方式、资金密码并完成实名认证
                if (is_payments && is_trade_password && is_verified) {
                    Bundle bundle1 = new Bundle();
                    // Here sk_id carries the listing's id for OtcBuyActivity, not the shown user's
                    // id.
                    bundle1.putString("sk_id", mMyAdapter.getData().get(position).getId() + "");
                    if (mMyAdapter.getData().get(position).getCurrency().equals("cny")) {
                        bundle1.putString("buy_dj", "" + DataTool.getdouble2(mMyAdapter.getData().get(position).getUnit_price())); //单价
                        // Unlike the row text, this limit string joins the currency with no space:
                        // if the formatted limits are 100 and 500, the result is 100-500CNY.
                        bundle1.putString("buy_xe", DataTool.getdouble2(mMyAdapter.getData().get(position).getMin_money()) + "-" + DataTool.getdouble2(mMyAdapter.getData().get(position).getMax_money()) + mMyAdapter.getData().get(position).getCurrency().toUpperCase());//限额
                    } else {
                        bundle1.putString("buy_dj", "" + DataTool.getdouble4(mMyAdapter.getData().get(position).getUnit_price())); //单价
                        bundle1.putString("buy_xe", DataTool.getdouble4(mMyAdapter.getData().get(position).getMin_money()) + "-" + DataTool.getdouble4(mMyAdapter.getData().get(position).getMax_money()) + mMyAdapter.getData().get(position).getCurrency().toUpperCase());//限额
                    }
                    bundle1.putString("buy_sl", DataTool.getdouble4(mMyAdapter.getData().get(position).getRemain_coin()) + "");          //数量
                    bundle1.putString("buy_dw", mMyAdapter.getData().get(position).getCurrency() + "");          //单位
                    // ac_type passes on the listing type, so the next screen gets the same 1 or 2
                    // value that was checked here.
                    bundle1.putInt("ac_type", mMyAdapter.getData().get(position).getType());          //类型
                    bundle1.putLong("available_coin", available_coin);
                    // Tapping a listing while viewing one's own profile, where the stored d_uid
                    // equals sk_id, only shows a toast.
                    if (SPTool.getInt(mContext, "d_uid") == sk_id) {
                        BaseToast.showToastCENTER(getResources().getString(R.string.zszjddd));
                    } else if (mMyAdapter.getData().get(position).getType() == 1) {
                        if (available_coin == 0) {
                            getdlgcoin();
                        } else {
                            ActivityTool.skipActivity(mContext, OtcBuyActivity.class, bundle1);
                        }
                    } else {
                        ActivityTool.skipActivity(mContext, OtcBuyActivity.class, bundle1);
                    }
                } else {
                    getdialog();
                }

            }
        });
    }

    /**
     * Prompts the user to move coin before a type 1 trade. Each call builds a new local dialog,
     * separate from the field of the same name, and both buttons cancel that local dialog.
     */
    private void getdlgcoin() {
        BaseDialog mBaseDialog1 = new BaseDialog(mContext, 0, Gravity.CENTER);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView mTvDialogCon = (TextView) view.findViewById(R.id.tv_tv_dialog_con);
        TextView mTvDialogLeft = (TextView) view.findViewById(R.id.tv_dialog_left);
        TextView mTvDialogRiht = (TextView) view.findViewById(R.id.tv_dialog_riht);
        mTvDialogCon.setText(getResources().getString(R.string.csqqjbhzzj));
        mTvDialogLeft.setText(getResources().getString(R.string.zanbuxuayao));
        mTvDialogRiht.setText(getResources().getString(R.string.quhuazhuan));

        mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(final View v) {
                mBaseDialog1.cancel();
                // The transfer screen opens with type 2 only when a trade password exists;
                // otherwise only a toast is shown.
                if (is_trade_password) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    ActivityTool.skipActivity(mContext, OtcTransferActivity.class, bundle);
                } else {
                    BaseToast.showToastCENTER(getResources().getString(R.string.xyxszzjmm));
                }
            }
        });
        mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(final View v) {
                mBaseDialog1.cancel();
            }
        });
        mBaseDialog1.setContentView(view);
        mBaseDialog1.show();
    }

    /**
     * Shows the three setup requirements as selected or unselected icons, using the flags from
     * launch.
     */
    private void getdialog() {
        BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.CENTER);
        View mInflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_set, null);
        ImageView mIvDlgOtcSetSmrz = (ImageView) mInflate.findViewById(R.id.iv_dlg_otc_set_smrz);
        ImageView mIvDlgOtcSetSkfs = (ImageView) mInflate.findViewById(R.id.iv_dlg_otc_set_skfs);
        ImageView mIvDlgOtcSetSzmm = (ImageView) mInflate.findViewById(R.id.iv_dlg_otc_set_szmm);
        TextView mTvDialogQueren = (TextView) mInflate.findViewById(R.id.tv_dialog_queren);
        TextView mTvDialogQuxiao = (TextView) mInflate.findViewById(R.id.tv_dialog_quxiao);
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
        // This button routes to the first unmet requirement in the order trade password,
        // verification, payment method. For example, with only payments missing it opens
        // OtcPaymentmethodActivity; with all three set it only dismisses.
        mTvDialogQuxiao.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(final View v) {
                mBaseDialog.dismiss();
                if (!is_trade_password) {
                    Bundle bundle4 = new Bundle();
                    bundle4.putBoolean("pw", false);
                    bundle4.putString("xgwc", "");
                    ActivityTool.skipActivity(mContext, SgltFundpasswordActivity.class, bundle4);
                } else if (!is_verified) {
                    ActivityTool.skipActivity(mContext, SgltVerifiedActivity.class);
                } else if (!is_payments) {
                    ActivityTool.skipActivity(mContext, OtcPaymentmethodActivity.class);
                }
            }
        });
        // This button only closes the dialog.
        mTvDialogQueren.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(final View v) {
                mBaseDialog.dismiss();
            }
        });
        mBaseDialog.setContentView(mInflate);
        mBaseDialog.show();
    }

    /**
     * Puts one page into the adapter. On page 1 it makes a new adapter over mdata and calls getRv
     * before setNewData, so the listeners attach to the same adapter that then receives the data.
     */
    private void setData(boolean isFirstPage, List data) {
        // A null page counts as size 0.
        int size = (data == null) ? 0 : data.size();
        if (isFirstPage) {
            mMyAdapter = new MyAdapter(R.layout.item_sglt_otc_bas, mdata);
            mRvOtcBas.setLayoutManager(new LinearLayoutManager(mContext));
            mRvOtcBas.setAdapter(mMyAdapter);
            getRv();
            if (size > 0) {
                mMyAdapter.setNewData(data);
            } else {
                mMyAdapter.setNewData(data);
            }
        } else {
            // Later pages are appended only when non-empty; the size check below still decides
            // load-more.
            if (size > 0) {//表示有数据
                mMyAdapter.addData(data);//添加一页数据
            }
        }
        // A page shorter than PAGE_SIZE ends load-more. With a true argument, as on the first
        // page, the library hides the end footer. A full page, for example 10 of 10, moves mInt
        // from 1 to 2 and allows another load. An empty later page also ends load-more.
        if (size < PAGE_SIZE) {//如果没有更多数据则隐藏上拉加载更多
            // An empty first page gets no loadMoreEnd call, since getRv set no load-more listener
            // on that adapter.
            if (size > 0 || !isFirstPage) {
                mMyAdapter.loadMoreEnd(isFirstPage);//完成
            }
        } else {
            mInt++;
            mMyAdapter.loadMoreComplete();//完成
        }


    }

    /**
     * Each resume reloads the statistics and the listings from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Getotcusersstatistics();
        // Resetting to 1 makes the response rebuild the adapter, so returning from the trade or
        // setup screens shows fresh listings.
        mInt = 1;
        Getotcusersdemands(mInt);
    }

    /**
     * The handler holds the activity only through a WeakReference. Its handleMessage returns after
     * the null check, so in this class it serves to post runnables, which run on the looper of the
     * thread that created the handler.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcBasisActivity> mActivityWeakReference;

        MyHandler(OtcBasisActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            OtcBasisActivity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
        }
    }

    /**
     * Created along with the activity on the main thread, so every runnable posted here runs on
     * the main looper.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Checks once, then re-posts itself 30000 ms (30 seconds) later. It keeps repeating while the
     * activity is in the background, and only removeCallbacks in onDestroy stops it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            mMyHandler.postDelayed(this, 30000);
        }
    };

    /**
     * Asks the server for a pending order notice only when isForeground reports true, so ticks
     * that fail that check send nothing.
     */
    private void Getotcuserpush() {
        //判断当前界面是否在前台
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                @Override
                public void myError(Call call, Exception ex, int id) {

                }

                @Override
                public void onResponse(final GetotcuserpushBean response, final int id) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A dialog appears only for status 200 with a non-empty order;
                            // otherwise the tick ends with no visible change.
                            if (response.getStatus_code() == 200) {
                                if (!DataTool.isEmpty(response.getData().getOrder())) {
                                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                    TextView mTvDigOtcJytxTitle = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_title);
                                    TextView mTvDigOtcJytxDanjia = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                    TextView mTvDigOtcJytxShuliang = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                    TextView mTvDigOtcJytxZonge = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_heji);
                                    TextView mTvDialogLeft = (TextView) view.findViewById(R.id.tv_dialog_left);
                                    TextView mTvDialogRiht = (TextView) view.findViewById(R.id.tv_dialog_riht);
                                    // The stored d_uid is compared with the order's seller: a
                                    // match picks the ymjxngmdm title and
                                    // OtcPendingpayment2Activity, and any other user gets the
                                    // ymjxncsdm title and OtcPendingpaymentActivity. Price, total
                                    // and coin lines are formatted the same way in both branches.
                                    if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                        mTvDigOtcJytxTitle.setText(getResources().getString(R.string.ymjxngmdm));
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            mTvDigOtcJytxDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + "" + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvDigOtcJytxZonge.setText(getResources().getString(R.string.heji_)+DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + "" + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            mTvDigOtcJytxDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + "" + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvDigOtcJytxZonge.setText(getResources().getString(R.string.heji_)+DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + "" + response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        mTvDigOtcJytxShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                        mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(final View v) {//忽略
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                // Both buttons report the order id through
                                                // Postotcuserordersidnotify, so either choice
                                                // acknowledges the notice.
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            }
                                        });
                                        mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(final View v) {//前往交易
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                                Bundle bundle = new Bundle();
                                                // The order id travels under the sk_id key.
                                                bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpayment2Activity.class, bundle);
                                            }
                                        });
                                    } else {
                                        mTvDigOtcJytxTitle.setText(getResources().getString(R.string.ymjxncsdm));
                                        if (response.getData().getOrder().getCurrency().equals("cny")) {
                                            mTvDigOtcJytxDanjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + "" + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvDigOtcJytxZonge.setText(getResources().getString(R.string.heji_)+DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + "" + response.getData().getOrder().getCurrency().toUpperCase());
                                        } else {
                                            mTvDigOtcJytxDanjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + "" + response.getData().getOrder().getCurrency().toUpperCase());
                                            mTvDigOtcJytxZonge.setText(getResources().getString(R.string.heji_)+DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + "" + response.getData().getOrder().getCurrency().toUpperCase());
                                        }
                                        mTvDigOtcJytxShuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                        mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(final View v) {//忽略
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            }
                                        });
                                        mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
                                            @Override
                                            public void onRepeatClick(final View v) {//前往交易
                                                if (mBaseDialog1 != null) {
                                                    mBaseDialog1.dismiss();
                                                }
                                                Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                ActivityTool.skipActivity(mContext, OtcPendingpaymentActivity.class, bundle);
                                            }
                                        });
                                    }
                                    // The shared dialog's content is replaced on each notice, so a
                                    // newer order overwrites the one on screen.
                                    mBaseDialog1.setContentView(view);
                                    // Not cancelable, so back presses and outside taps do not
                                    // close it; only the two buttons do.
                                    mBaseDialog1.setCancelable(false);
                                    // Skipped once the activity is destroyed, because showing a
                                    // dialog on a destroyed activity's window would fail.
                                    if (!isDestroyed()) {
                                        mBaseDialog1.show();
                                    }

                                }
                            }

                        }
                    });

                }
            });
        }
    }

    /**
     * Tells the server the order notice was handled; a non-200 reply shows the server's message as
     * a toast, and network errors are ignored.
     */
    private void Postotcuserordersidnotify(String id) {
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), id, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void myError(Call call, Exception ex, int id) {

            }

            @Override
            public void onResponse(final SgltBean response, final int id) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 30-second poll; without this the runnable would keep re-posting itself after
        // the activity is gone.
        mMyHandler.removeCallbacks(mRunnable);
        // Dismisses the shared push dialog before the activity's window goes away.
        mBaseDialog1.dismiss();
    }

}

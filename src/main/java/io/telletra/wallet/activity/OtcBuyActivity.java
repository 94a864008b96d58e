/*
 * Shows one over-the-counter order that the user can buy from or sell into. The user enters either
 * an amount of money or a quantity, and the screen turns that input into an integer `value` that
 * is posted to the server when the submit button is pressed. onCreate reads the order's price,
 * limit, quantity, unit and the user's available coin from the launching Intent. initView then
 * fills the labels according to ac_type and installs a TextWatcher that keeps `value`, the
 * total-payment label and `isclick` in step with the input field. onClick switches between amount
 * and quantity mode, fills the field with the largest allowed figure, and submits through
 * Postotcdemandsbuy or Postotcdemandssell. In parallel, mRunnable calls Getotcuserpush every 30
 * seconds until onDestroy and shows a non-cancelable reminder dialog for any returned order; each
 * onResponse re-posts its UI work through mMyHandler.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserordersidBean;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.EditTextUtil;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * Handles its own clicks in onClick; initView attaches this listener to the back, amount-mode,
 * quantity-mode, all and submit views.
 */
public class OtcBuyActivity extends BaseActivity implements View.OnClickListener {
    //定义一个成员变量
    private MyHandler mMyHandler = new MyHandler(this);

    private ImageView mIvBack;//返回按钮
    private TextView mTvOtcGoumaiDanjia;//单价
    private TextView mTvOtcGoumaiShuliang;//数量
    private TextView mTvOtcGoumaiAnjine;//按金额购买
    private TextView mTvOtcGoumaiAnshuliang;//按数量购买
    private EditText mEtOtcGoumaiShuliang;//输入金额或数量
    private TextView mTvOtcGoumaiAll;//全部卖入
    private TextView mTvOtcGoumaiXiane;//限额
    private TextView mTvOtcGoumaiJiaoyishuliang;//交易数量
    private TextView mTvOtcGoumaiShifukuan;//实付款
    private TextView mTvOtcBuy;//我要购买 出售
    private TextView mTvOtcGoumaiTitle;//购买 出售title
    /**
     * Integer sent to the server as the order figure, and its scale depends on mode and unit. It
     * holds hundredths of the amount for cny in amount mode, and ten-thousandths otherwise (an
     * amount in another unit, or a quantity in any unit). For example, 12.34 cny becomes 1234, and
     * a quantity of 1.5 becomes 15000.
     */
    private int value;//购买或出售金额

    private String buy_dw;//购买的单位
    private String buy_dj;//订单单价
    private String buy_xe;//订单限额
    private String buy_sl;//订单数量
    /**
     * Read from the "ac_type" extra with default 0. With 0, no label branch in initView runs and
     * the submit click does nothing, because onClick only acts on 1 and 2.
     */
    private int ac_type;//页面类型 2 购买 1 出售
    /**
     * Kept as a string and sent unchanged as the order type. onClick sets it before clearing the
     * field, and the TextWatcher and the all-button code branch on it.
     */
    private String buy_type = "1";//默认1 金额 2 数量 主要是这个是按金额购买还是数量
    private String _id;//这个order id 唯一索引id
    /**
     * The sell branch of the all-button formats it with DataTool.getdouble4, parses it, and
     * compares the result with buy_sl, so it caps how much can be offered for sale.
     */
    private long available_coin;//可卖出数量
    /**
     * Set by the TextWatcher to whether the field currently has text; the submit button sends an
     * order only while it is true.
     */
    private Boolean isclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_buy);
        // The extras are read before initView because the labels and the watcher use them. buy_dw
        // must be non-null, since initView calls toUpperCase and equals on it.
        ac_type = getIntent().getIntExtra("ac_type", 0);//根据这个进行值的显示
        _id = getIntent().getStringExtra("sk_id");//order id
        buy_dw = getIntent().getStringExtra("buy_dw");
        buy_dj = getIntent().getStringExtra("buy_dj");
        buy_xe = getIntent().getStringExtra("buy_xe");
        buy_sl = getIntent().getStringExtra("buy_sl");
        available_coin = getIntent().getLongExtra("available_coin", 0);
        initView();
        // Created after initView and reused for every trade reminder; each reminder replaces its
        // content view before showing it.
        mBaseDialog1 = new BaseDialog(mContext, 0, Gravity.CENTER);//居中显示
        // Posting instead of calling directly makes the first poll run on a later pass of the main
        // loop, after onCreate has returned. mRunnable then reschedules itself.
        mMyHandler.post(mRunnable); //首次进去获取推送
    }

    //定时获取通知信息
    private Runnable mRunnable = new Runnable() {
        // Each run starts one request and schedules the next run, so polls are spaced from request
        // start, not from the response arriving.
        @Override
        public void run() {
            Getotcuserpush();
            // The pending run stays in the handler's queue until onDestroy removes it with
            // removeCallbacks; that removal is the only thing that ends the loop.
            mMyHandler.postDelayed(this, 30000);//每30s执行一次run()
        }
    };

    //交易提醒弹窗
    private BaseDialog mBaseDialog1;


    /**
     * Binds the views, wires the clicks, and sets the ac_type-dependent texts. The watcher added
     * at the end recomputes value on every edit, including edits made by onClick.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcGoumaiDanjia = (TextView) findViewById(R.id.tv_otc_goumai_danjia);
        mTvOtcGoumaiShuliang = (TextView) findViewById(R.id.tv_otc_goumai_shuliang);
        mTvOtcGoumaiAnjine = (TextView) findViewById(R.id.tv_otc_goumai_anjine);
        mTvOtcGoumaiAnjine.setOnClickListener(this);
        mTvOtcGoumaiAnshuliang = (TextView) findViewById(R.id.tv_otc_goumai_anshuliang);
        mTvOtcGoumaiAnshuliang.setOnClickListener(this);
        mEtOtcGoumaiShuliang = (EditText) findViewById(R.id.et_otc_goumai_shuliang);
        mTvOtcGoumaiAll = (TextView) findViewById(R.id.tv_otc_goumai_all);
        mTvOtcGoumaiAll.setOnClickListener(this);
        mTvOtcGoumaiXiane = (TextView) findViewById(R.id.tv_otc_goumai_xiane);
        mTvOtcGoumaiJiaoyishuliang = (TextView) findViewById(R.id.tv_otc_goumai_jiaoyishuliang);
        mTvOtcGoumaiShifukuan = (TextView) findViewById(R.id.tv_otc_goumai_shifukuan);
        mTvOtcBuy = (TextView) findViewById(R.id.tv_otc_buy);
        mTvOtcBuy.setOnClickListener(this);
        mTvOtcGoumaiTitle = (TextView) findViewById(R.id.tv_otc_goumai_title);

        //初始状态
        mTvOtcGoumaiDanjia.setText(buy_dj + buy_dw.toUpperCase());
        mTvOtcGoumaiShuliang.setText(buy_sl + " D");
        mTvOtcGoumaiXiane.setText(getResources().getString(R.string.xiane) + buy_xe);//限额
        // Only 2 (buy) and 1 (sell) are handled; any other value keeps the layout's own texts and
        // hints.
        if (ac_type == 2) {
            mTvOtcGoumaiTitle.setText(getResources().getString(R.string.goumai));
            mTvOtcGoumaiAnjine.setText(getResources().getString(R.string.anjinegoumai));
            mTvOtcGoumaiAnshuliang.setText(getResources().getString(R.string.anshulianggoumai));
            mEtOtcGoumaiShuliang.setHint(getResources().getString(R.string.qsrgmje));
            mTvOtcBuy.setText(getResources().getString(R.string.goumai));
            mTvOtcGoumaiAll.setText(getResources().getString(R.string.quanbumairu));
        } else if (ac_type == 1) {
            mTvOtcGoumaiTitle.setText(getResources().getString(R.string.chushou));
            mTvOtcGoumaiAnjine.setText(getResources().getString(R.string.anjinecshushou));
            mTvOtcGoumaiAnshuliang.setText(getResources().getString(R.string.anshuliangchushou));
            mEtOtcGoumaiShuliang.setHint(getResources().getString(R.string.qsrcsje));
            mTvOtcBuy.setText(getResources().getString(R.string.chushou));
            mTvOtcGoumaiAll.setText(getResources().getString(R.string.quanbuchushou));
        }

        //实时监听  主要是限制小数位数
        mEtOtcGoumaiShuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Picks the decimal limit on each change. cny in amount mode uses the two-argument
            // EditTextUtil.keepTwoDecimals call; quantity mode, and any unit other than cny, pass
            // 4 as an extra argument.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (buy_dw.equals("cny")){
                    if (buy_type.equals("2")){
                        EditTextUtil.keepTwoDecimals(mEtOtcGoumaiShuliang, 10, 4);
                    }else {
                        EditTextUtil.keepTwoDecimals(mEtOtcGoumaiShuliang, 10);
                    }
                }else {
                    EditTextUtil.keepTwoDecimals(mEtOtcGoumaiShuliang, 10, 4);
                }
            }

            // Runs after every edit, including setText calls from onClick, so value and the
            // payment label always follow the field's current text. An empty field clears isclick
            // and greys the submit button.
            @Override
            public void afterTextChanged(Editable s) {
                //有值时 我要购买 可点击并切换背景色
                if (s.length() > 0) {
                    isclick = true;
                    mTvOtcBuy.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    if (buy_type.equals("1")) {
                        if (buy_dw.equals("cny")){
                            //cny 金额以分为单位
                            value = (int) (Double.parseDouble(s.toString()) * 100 + 0.5);
                            mTvOtcGoumaiShifukuan.setText(DataTool.getdouble2(value) + buy_dw.toUpperCase());
                        }else {
                            //非cny 保留4位小数
                            value = (int) (Double.parseDouble(s.toString()) * 10000 + 0.5);
                            mTvOtcGoumaiShifukuan.setText(DataTool.getdouble4(value) + buy_dw.toUpperCase());
                        }
                    } else {
                        //用价格和数量计算出金额
                        if (buy_dw.equals("cny")){
                            // In quantity mode, value is the quantity scaled by 10000 for every
                            // unit. The displayed total is price times quantity, truncated by the
                            // int cast without the 0.5. For example, quantity 2.5 at buy_dj "7"
                            // shows 17.5 × 100 = 1750 passed to getdouble2.
                            value = (int) (Double.parseDouble(s.toString()) * 10000 + 0.5);
                            mTvOtcGoumaiShifukuan.setText(DataTool.getdouble2((int)(Double.parseDouble(s.toString()) * Double.parseDouble(buy_dj) * 100)) + buy_dw.toUpperCase());
                        }else {
                            value = (int) (Double.parseDouble(s.toString()) * 10000 + 0.5);
                            // Same total at a scale of 10000: 2.5 × 7 × 10000 = 175000, passed to
                            // getdouble4.
                            mTvOtcGoumaiShifukuan.setText(DataTool.getdouble4((int)(Double.parseDouble(s.toString()) * Double.parseDouble(buy_dj) * 10000)) + buy_dw.toUpperCase());
                        }
                    }
                } else {
                    isclick = false;
                    // Also the path taken when onClick clears the field with setText(""), which is
                    // what disables submission after a mode switch.
                    mTvOtcGoumaiShifukuan.setText("0.00" + buy_dw.toUpperCase());
                    mTvOtcBuy.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
    }

    /**
     * Handles back, the two mode tabs, the all-button and submit. The tabs and the all-button
     * depend on the TextWatcher firing synchronously from their setText calls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_otc_goumai_anjine://按金额购买
                // buy_type is set before the field is cleared, because onTextChanged reads it
                // while the clear is applied.
                buy_type = "1";
                // Clearing runs the watcher's empty branch, so isclick drops to false and a value
                // computed in the previous mode cannot be submitted.
                mEtOtcGoumaiShuliang.setText("");
                mTvOtcGoumaiAnjine.setTextColor(ResUtils.getColor(R.color.black));
                mTvOtcGoumaiAnshuliang.setTextColor(ResUtils.getColor(R.color.black40));
                if (ac_type == 2) {
                    mEtOtcGoumaiShuliang.setHint(getResources().getString(R.string.qsrgmje));
                    mEtOtcGoumaiShuliang.setText("");
                } else if (ac_type == 1) {
                    mEtOtcGoumaiShuliang.setHint(getResources().getString(R.string.qsrcsje));
                    mEtOtcGoumaiShuliang.setText("");
                }
                break;
            case R.id.tv_otc_goumai_anshuliang://按数量购买
                // Same reset as the amount tab, but the hint switches to the quantity prompt for
                // the current ac_type.
                buy_type = "2";
                mEtOtcGoumaiShuliang.setText("");
                mTvOtcGoumaiAnjine.setTextColor(ResUtils.getColor(R.color.black40));
                mTvOtcGoumaiAnshuliang.setTextColor(ResUtils.getColor(R.color.black));
                if (ac_type == 2) {
                    mEtOtcGoumaiShuliang.setHint(getResources().getString(R.string.qsrgmsl));
                    mEtOtcGoumaiShuliang.setText("");
                } else if (ac_type == 1) {
                    mEtOtcGoumaiShuliang.setHint(getResources().getString(R.string.qsrcssl));
                    mEtOtcGoumaiShuliang.setText("");
                }
                break;
            case R.id.tv_otc_goumai_all://全部买入或出售
                //根据已经选择的类型和价格进行数量计算
                if (ac_type == 2) {
                    // The buy side fills the field with the whole order: in amount mode the total
                    // buy_sl × buy_dj, and in quantity mode buy_sl itself. Each setText re-runs
                    // the watcher, which recomputes value from the text it now holds.
                    if (buy_type.equals("1")) {
                        if (buy_dw.equals("cny")) {
                            // For example, buy_sl "2.5" and buy_dj "7" give (int) 1750.0 = 1750.
                            // That is formatted by getdouble2 into the field, and the watcher then
                            // parses it back into value.
                            value = (int) (Double.parseDouble(buy_sl) * Double.parseDouble(buy_dj) * 100);
                            mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble2(value));
                            mTvOtcGoumaiShifukuan.setText(DataTool.getdouble2(value) + buy_dw.toUpperCase());
                        } else {
                            value = (int) (Double.parseDouble(buy_sl) * Double.parseDouble(buy_dj) * 10000);
                            mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble4(value));
                            mTvOtcGoumaiShifukuan.setText(DataTool.getdouble4(value) + buy_dw.toUpperCase());
                        }
                    } else {
                        if (buy_dw.equals("cny")) {
                            // The quantity is rounded at a scale of 10000 for both units; the
                            // total below still comes from price times quantity.
                            value = (int) (Double.parseDouble(buy_sl) * 10000 + 0.5);
                            mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble4(value));
                            // This runs after setText, so this total replaces the one the watcher
                            // has just written.
                            mTvOtcGoumaiShifukuan.setText(DataTool.getdouble2((int)(Double.parseDouble(buy_sl) * Double.parseDouble(buy_dj) * 100)) + buy_dw.toUpperCase());
                        } else {
                            value = (int) (Double.parseDouble(buy_sl) * 10000 + 0.5);
                            mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble4(value));
                            mTvOtcGoumaiShifukuan.setText(DataTool.getdouble4((int)(Double.parseDouble(buy_sl) * Double.parseDouble(buy_dj) * 10000)) + buy_dw.toUpperCase());
                        }
                    }
                } else if (ac_type == 1) {
                    if (buy_type.equals("1")) {
                        // The sell side takes the smaller of the order quantity and available_coin
                        // as formatted by getdouble4. For example, with buy_sl "100" and a parsed
                        // available figure of 40, the 40 is used for both the field and the total.
                        if (Double.parseDouble(buy_sl) > Double.parseDouble(DataTool.getdouble4(available_coin))) {
                            if (buy_dw.equals("cny")) {
                                // Amount mode here means the money for the capped quantity: the
                                // available figure times buy_dj, truncated at the unit's scale.
                                value = (int) (Double.parseDouble(DataTool.getdouble4(available_coin)) * Double.parseDouble(buy_dj) * 100);
                                mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble2(value));
                                mTvOtcGoumaiShifukuan.setText(DataTool.getdouble2(value) + buy_dw.toUpperCase());
                            } else {
                                value = (int) (Double.parseDouble(DataTool.getdouble4(available_coin)) * Double.parseDouble(buy_dj) * 10000);
                                mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble4(value));
                                mTvOtcGoumaiShifukuan.setText(DataTool.getdouble4(value) + buy_dw.toUpperCase());
                            }
                        } else {
                            if (buy_dw.equals("cny")) {
                                value = (int) (Double.parseDouble(buy_sl) * Double.parseDouble(buy_dj) * 100);
                                mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble2(value));
                                mTvOtcGoumaiShifukuan.setText(DataTool.getdouble2(value) + buy_dw.toUpperCase());
                            } else {
                                value = (int) (Double.parseDouble(buy_sl) * Double.parseDouble(buy_dj) * 10000);
                                mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble4(value));
                                mTvOtcGoumaiShifukuan.setText(DataTool.getdouble4(value) + buy_dw.toUpperCase());
                            }
                        }
                    } else if (buy_type.equals("2")) {
                        if (Double.parseDouble(buy_sl) > Double.parseDouble(DataTool.getdouble4(available_coin))) {
                            if (buy_dw.equals("cny")) {
                                // Quantity mode here puts the available figure itself in the
                                // field, rounded at a scale of 10000.
                                value = (int) (Double.parseDouble(DataTool.getdouble4(available_coin)) * 10000 + 0.5);
                                mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble4(value));
                                mTvOtcGoumaiShifukuan.setText(DataTool.getdouble2((int)(Double.parseDouble(DataTool.getdouble4(available_coin)) * Double.parseDouble(buy_dj) * 100)) + buy_dw.toUpperCase());
                            } else {
                                value = (int) (Double.parseDouble(DataTool.getdouble4(available_coin)) * 10000 + 0.5);
                                mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble4(value));
                                mTvOtcGoumaiShifukuan.setText(DataTool.getdouble4((int)(Double.parseDouble(DataTool.getdouble4(available_coin)) * Double.parseDouble(buy_dj) * 10000)) + buy_dw.toUpperCase());
                            }
                        } else {
                            // When the order quantity does not exceed the available figure, the
                            // same formulas as the buy side apply to buy_sl.
                            if (buy_dw.equals("cny")) {
                                value = (int) (Double.parseDouble(buy_sl) * 10000 + 0.5);
                                mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble4(value));
                                mTvOtcGoumaiShifukuan.setText(DataTool.getdouble2((int)(Double.parseDouble(buy_sl) * Double.parseDouble(buy_dj) * 100)) + buy_dw.toUpperCase());
                            } else {
                                value = (int) (Double.parseDouble(buy_sl) * 10000 + 0.5);
                                mEtOtcGoumaiShuliang.setText("" + DataTool.getdouble4(value));
                                mTvOtcGoumaiShifukuan.setText(DataTool.getdouble4((int)(Double.parseDouble(buy_sl) * Double.parseDouble(buy_dj) * 10000)) + buy_dw.toUpperCase());
                            }
                        }
                    }
                }
                break;
            //我要卖入 我要出售
            case R.id.tv_otc_buy:
                // isclick is true only after the field has had text. ac_type picks the endpoint,
                // and both requests send _id, buy_type and value as strings.
                if (isclick) {//有值时才进行出售操作 点我要购买 调接口
                    //根据界面类型 执行具体操作
                    if (ac_type == 2) {
                        Logger.d("" + value);
                        Postotcdemandsbuy();
                    } else if (ac_type == 1) {
                        Postotcdemandssell();
                    }
                }
                break;
            default:
                break;
        }
    }
    //出售下单 type 1 金额 2 数量
    private void Postotcdemandssell() {
        // Sends the sell order with the "access_token" and "language" values from SPTool, and an
        // empty string as the last field. On status 200, the order id from the response opens
        // OtcPendingpayment2Activity and this screen finishes. Any other status shows the server
        // message in a centered toast.
        MovieUtils.Postotcdemandssell(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"),
                _id, buy_type + "", value + "", "", new BaseCallBack<GetotcuserordersidBean>(GetotcuserordersidBean.class, mContext) {
                    @Override
                    public void onResponse(final GetotcuserordersidBean response, int id) {
                        // The handler was created during activity construction on the main thread,
                        // so posting to it moves the response handling onto the main looper before
                        // any view is touched.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("sk_id", response.getData().getId());//订单id
                                    ActivityTool.skipActivityAndFinish(mContext, OtcPendingpayment2Activity.class, bundle);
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

    //购买下单 type 1 金额 2 数量
    private void Postotcdemandsbuy() {
        // Same request shape as the sell call, but for buying; a 200 status opens
        // OtcPendingpaymentActivity instead and finishes this screen.
        MovieUtils.Postotcdemandsbuy(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"),
                _id, buy_type + "", value + "", "", new BaseCallBack<GetotcuserordersidBean>(GetotcuserordersidBean.class, mContext) {
                    @Override
                    public void onResponse(final GetotcuserordersidBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() == 200) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("sk_id", response.getData().getId());//订单id
                                    ActivityTool.skipActivityAndFinish(mContext, OtcPendingpaymentActivity.class, bundle);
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

    //获取交易提醒，有订单时弹出提醒对话框
    private void Getotcuserpush() {
        // A request is made only while isForeground(mContext) returns true. Otherwise this tick
        // does nothing, but mRunnable still schedules the next one.
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"),
                    new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                        @Override
                        public void onResponse(final GetotcuserpushBean response, int id) {
                            mMyHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A non-200 status, or an order that DataTool.isEmpty reports
                                    // as empty, shows no dialog.
                                    if (response.getStatus_code() == 200) {
                                        //有订单时弹出提醒
                                        if (!DataTool.isEmpty(response.getData().getOrder())) {
                                            // A fresh view is inflated for each reminder, and it
                                            // becomes the shared dialog's content at the end of
                                            // this block.
                                            final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                            TextView tv_dig_otc_jytx_title = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_title);//dai mai huo dai chu shou
                                            TextView tv_dig_otc_jytx_meigef = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_danjia);//单价
                                            TextView tv_dig_otc_jytx_goumaish = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_shuliang);//购买数量
                                            TextView tv_dig_otc_jytx_zhiff = (TextView) view.findViewById(R.id.tv_dig_otc_jytx_heji);//合计
                                            final TextView mTvDialogLeft = (TextView) view.findViewById(R.id.tv_dialog_left);//确认提交
                                            final TextView mTvDialogRiht = (TextView) view.findViewById(R.id.tv_dialog_riht);//立即支付 or 去出售

                                            //如果id 与自己的id一样 提示买入取 else 提示 卖出
                                            //区分 填写值 seller_id
                                            if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                                // The stored "d_uid" matching the order's seller_id
                                                // selects the seller texts and
                                                // OtcPendingpayment2Activity, the screen the sell
                                                // flow also opens. Any other user gets the buyer
                                                // texts and OtcPendingpaymentActivity.
                                                tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxngmdm));
                                                // Currency "cny" formats the price and total with
                                                // getdouble2, and other currencies use getdouble4;
                                                // the coin count is always formatted with
                                                // getdouble4.
                                                if (response.getData().getOrder().getCurrency().equals("cny")) {
                                                    tv_dig_otc_jytx_meigef.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_zhiff.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                } else {
                                                    tv_dig_otc_jytx_meigef.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_zhiff.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                }
                                                tv_dig_otc_jytx_goumaish.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                                // Both buttons dismiss the dialog and report the
                                                // order id through Postotcuserordersidnotify. Only
                                                // the right-hand button also opens the order screen.
                                                mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        //确认提交
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                                    }
                                                });
                                                mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        //去出售
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("sk_id", response.getData().getOrder().getId());//订单id
                                                        // skipActivity, unlike the skipActivityAndFinish
                                                        // used after placing an order, leaves this screen on
                                                        // the stack underneath.
                                                        ActivityTool.skipActivity(mContext, OtcPendingpayment2Activity.class, bundle);
                                                    }
                                                });
                                            } else {
                                                // Mirror of the seller branch with the buyer title.
                                                // Its right-hand button leads to the same
                                                // pending-payment screen that a successful buy order
                                                // opens.
                                                tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxncsdm));
                                                if (response.getData().getOrder().getCurrency().equals("cny")) {
                                                    tv_dig_otc_jytx_meigef.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_zhiff.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                } else {
                                                    tv_dig_otc_jytx_meigef.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_zhiff.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                }
                                                tv_dig_otc_jytx_goumaish.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                                mTvDialogLeft.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        //确认提交
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                                    }
                                                });
                                                mTvDialogRiht.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View v) {
                                                        //立即支付
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }
                                                        Postotcuserordersidnotify("" + response.getData().getOrder().getId());
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("sk_id", response.getData().getOrder().getId());//订单id
                                                        ActivityTool.skipActivity(mContext, OtcPendingpaymentActivity.class, bundle);
                                                    }
                                                });
                                            }
                                            // setContentView replaces whatever an earlier reminder
                                            // left in the shared dialog.
                                            mBaseDialog1.setContentView(view);
                                            // Not cancelable, so the dialog stays up until one of
                                            // the two buttons is pressed, and each of them
                                            // dismisses it first.
                                            mBaseDialog1.setCancelable(false);
                                            // The response can arrive after the activity has been
                                            // destroyed, and show is skipped in that case.
                                            if (!isDestroyed()) {
                                                mBaseDialog1.show();
                                            }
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

    //通知订单提醒已处理 oid 订单id
    private void Postotcuserordersidnotify(String oid) {
        // Uses the same token and language pair as the other requests, plus an empty string as the
        // last field. Only a non-200 status produces visible output, a centered toast with the
        // server message.
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"),
                oid, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(final SgltBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code() != 200) {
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
    protected void onDestroy() {
        super.onDestroy();
        //停止定时获取
        mMyHandler.removeCallbacks(mRunnable);
        // mBaseDialog1 is set in onCreate. Dismissing it here keeps a reminder shown by the last
        // poll from outliving the activity.
        mBaseDialog1.dismiss();
    }

    //弱引用持有activity的handler
    private static class MyHandler extends Handler {
        /**
         * Holds the activity only weakly, and handleMessage checks get() for null before using it.
         */
        private WeakReference<OtcBuyActivity> mActivityWeakReference;

        MyHandler(OtcBuyActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The switch below has no cases, so sent messages have no effect. This class uses the
            // handler only through post, postDelayed and removeCallbacks.
            OtcBuyActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                }
            }
        }
    }
}

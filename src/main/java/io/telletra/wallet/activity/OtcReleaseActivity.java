/*
 * Builds and submits a listing made of a unit price, a total and a minimum, in one of two forms
 * chosen by mai, priced in cny, eth or usdt. TextWatchers on the active form parse each input into
 * the scaled ints price, total and min, keep one flag per field, and set isfabu so the publish tap
 * goes through only when all three fields are filled. onResume fetches the price range and the
 * user's payment methods; the payment response sets is_cny, which gates the cny choice, and fills
 * the coin addresses. A runnable posted in onCreate polls every 30 seconds for a pending order and
 * shows it in the shared mBaseDialog1, and onDestroy removes it. Every network callback posts its
 * UI work to mMyHandler.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcpriceBean;
import io.telletra.wallet.bean.GetotcuserpaymentsBean;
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

public class OtcReleaseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    /**
     * OTC发布记录
     */
    private TextView mTvOtcPrFabujilu;
    /**
     * Tab for form 1 (mai == 1). onClick gives the selected tab white text on bg_style_fd7_3 and
     * the other tab a stroked background.
     */
    private TextView mTvOtcPrWoyaomai1;
    /**
     * Tab for form 2 (mai == 2), styled the opposite way to mTvOtcPrWoyaomai1 whenever either tab
     * is tapped.
     */
    private TextView mTvOtcPrWoyaomai2;
    /**
     * 单价
     */
    private EditText mEtOtcPrMai1Danjia;
    /**
     * 总额
     */
    private EditText mEtOtcPrMai1Zonge;
    /**
     * 账单最低限额
     */
    private EditText mEtOtcPrMai1Zuidijine;
    /**
     * Container of form 1. Tapping a tab makes one container VISIBLE and the other GONE, so only
     * one form takes input at a time.
     */
    private LinearLayout mLlOtcPrMai1;
    /**
     * 单价
     */
    private EditText mEtOtcPrMai2Danjia;
    /**
     * 总量
     */
    private EditText mEtOtcPrMai2Zongliang;
    /**
     * 最低数量
     */
    private EditText mEtOtcPrMai2Zuidishuliang;
    /**
     * Container of form 2, shown or hidden opposite to mLlOtcPrMai1.
     */
    private LinearLayout mLlOtcPrMai2;
    /**
     * 支付宝
     */
    private TextView mTvOtcPrZhifubao;
    /**
     * ETH
     */
    private TextView mTvOtcPrEth;
    /**
     * USDT
     */
    private TextView mTvOtcPrUsdt;
    /**
     * 发布
     */
    private TextView mTvOtcPrFabu;
    /**
     * 单价区间
     */
    private TextView mTvOtcPrMai1Danjiaqujan;
    /**
     * 单位
     */
    private TextView mTvOtcPrMai1ZongeDanwei;
    /**
     * 单位
     */
    private TextView mTvOtcPrMai1ZuidiDanwei;
    /**
     * 等于
     */
    private TextView mTvOtcPrMai1Dengyu;
    /**
     * 单价区间
     */
    private TextView mTvOtcPrMai2Danjiaqujian;
    /**
     * 单位
     */
    private TextView mTvOtcPrMai2ZongliangDanwei;
    /**
     * 单位
     */
    private TextView mTvOtcPrMai2ZuidiDanwei;
    /**
     * 等于
     */
    private TextView mTvOtcPrMai2Dengyu;
    /**
     * Unit label of form 1's price, set to CNY/D, ETH/D or USDT/D whenever the currency or tab
     * changes.
     */
    private TextView mTvOtcPrMai1DanjiaDanwei;
    /**
     * Unit label of form 2's price, kept in step with currency the same way as the form 1 label.
     */
    private TextView mTvOtcPrMai2DanjiaDanwei;
    /**
     * Address input, shown only for eth and usdt. Its text goes out with every publish, and the
     * currency handlers pre-fill it from ethaddr or usdtaddr.
     */
    private EditText mEtOtcPrEth;
    /**
     * Selects the form: 1 or 2. The same value is sent as the type of the published listing.
     */
    private int mai = 1;
    /**
     * Unit price as a scaled int: times 100 for cny, times 10000 for coins. Both forms write this
     * field, so the last edited price wins.
     */
    private int price = 0;
    /**
     * Scaled total, written by the total watcher of whichever form was edited last. Form 2 always
     * scales by 10000.
     */
    private int total = 0;
    /**
     * Scaled minimum, scaled like total. Together with price and total it is sent by
     * Postotcdemands.
     */
    private int min = 0;
    /**
     * One of "cny", "eth" or "usdt". It picks the input scale, the decimal limits, the unit labels
     * and the range format.
     */
    private String currency = "cny";
    /**
     * True while form 1's price input is non-empty. Each watcher reads the other two flags of its
     * form before it enables publishing.
     */
    private Boolean ismia1dnajia = false;
    private Boolean ismai1zuidijine = false;
    private Boolean ismai1zonge = false;
    private Boolean ismai2danjia = false;
    private Boolean ismai2zongliang = false;
    private Boolean ismai2zuidishuliang = false;
    /**
     * Gate for the publish tap. Watchers set it true only when all three inputs of the active form
     * are filled, and an emptied input sets it false.
     */
    private Boolean isfabu = false;
    /**
     * The single dialog reused by every poll result. Each new order replaces its content view.
     */
    private BaseDialog mBaseDialog1;
    /**
     * Becomes true when the payment list holds content for one of the three non-coin types. Only
     * then does tapping the cny option switch currency; otherwise getdialog is shown.
     */
    private Boolean is_cny = false;
    private GetotcuserpaymentsBean mBean;
    /**
     * Address of the eth payment entry, or "" when that entry has no content. It pre-fills
     * mEtOtcPrEth when eth is chosen.
     */
    private String ethaddr;
    /**
     * Address of the usdt payment entry, filled the same way as ethaddr and used when usdt is
     * chosen.
     */
    private String usdtaddr;
    /**
     * Lower bound of the price range from the last Getotcprice response, stored as received.
     */
    private int min_price;
    /**
     * Upper bound of the price range, stored with min_price in the same response handler.
     */
    private int max_price;
    /**
     * Built during field initialisation, which runs on the main thread, so the no-argument Handler
     * binds to the main looper and every runnable posted to it runs on the UI thread.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Polling loop: each run fetches pending orders once and then reposts itself.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            // 1000 * 30 = 30000 ms, so a poll runs every 30 seconds until onDestroy removes this
            // runnable.
            mMyHandler.postDelayed(this, 1000 * 30);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id and
        // attaches watchers to them.
        setContentView(R.layout.activity_otc_release);
        initView();
        // Created once here so every poll reuses the same dialog and onDestroy can dismiss it
        // without a null check.
        mBaseDialog1 = new BaseDialog(mContext, 0.0F, Gravity.CENTER);
        // Posting rather than calling directly means the first poll runs after onCreate returns,
        // from the main looper.
        mMyHandler.post(mRunnable);

    }

    /**
     * Binds each view, routes every clickable view to onClick, and attaches the watchers of form
     * 1, because mai starts at 1.
     */
    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcPrFabujilu = findViewById(R.id.tv_otc_pr_fabujilu);
        mTvOtcPrFabujilu.setOnClickListener(this);
        mTvOtcPrWoyaomai1 = findViewById(R.id.tv_otc_pr_woyaomai1);
        mTvOtcPrWoyaomai1.setOnClickListener(this);
        mTvOtcPrWoyaomai2 = findViewById(R.id.tv_otc_pr_woyaomai2);
        mTvOtcPrWoyaomai2.setOnClickListener(this);
        mEtOtcPrMai1Danjia = findViewById(R.id.et_otc_pr_mai1_danjia);
        mEtOtcPrMai1Zonge = findViewById(R.id.et_otc_pr_mai1_zonge);
        mEtOtcPrMai1Zuidijine = findViewById(R.id.et_otc_pr_mai1_zuidijine);
        mLlOtcPrMai1 = findViewById(R.id.ll_otc_pr_mai1);
        mEtOtcPrMai2Danjia = findViewById(R.id.et_otc_pr_mai2_danjia);
        mEtOtcPrMai2Zongliang = findViewById(R.id.et_otc_pr_mai2_zongliang);
        mEtOtcPrMai2Zuidishuliang = findViewById(R.id.et_otc_pr_mai2_zuidishuliang);
        mLlOtcPrMai2 = findViewById(R.id.ll_otc_pr_mai2);
        mTvOtcPrZhifubao = findViewById(R.id.tv_otc_pr_zhifubao);
        mTvOtcPrZhifubao.setOnClickListener(this);
        mTvOtcPrEth = findViewById(R.id.tv_otc_pr_eth);
        mTvOtcPrEth.setOnClickListener(this);
        mTvOtcPrUsdt = findViewById(R.id.tv_otc_pr_usdt);
        mTvOtcPrUsdt.setOnClickListener(this);
        mTvOtcPrFabu = findViewById(R.id.tv_otc_pr_fabu);
        mTvOtcPrFabu.setOnClickListener(this);
        mTvOtcPrMai1Danjiaqujan = findViewById(R.id.tv_otc_pr_mai1_danjiaqujan);
        mTvOtcPrMai1ZongeDanwei = findViewById(R.id.tv_otc_pr_mai1_zonge_danwei);
        mTvOtcPrMai1ZuidiDanwei = findViewById(R.id.tv_otc_pr_mai1_zuidi_danwei);
        mTvOtcPrMai1Dengyu = findViewById(R.id.tv_otc_pr_mai1_dengyu);
        mTvOtcPrMai2Danjiaqujian = findViewById(R.id.tv_otc_pr_mai2_danjiaqujian);
        mTvOtcPrMai2ZongliangDanwei = findViewById(R.id.tv_otc_pr_mai2_zongliang_danwei);
        mTvOtcPrMai2ZuidiDanwei = findViewById(R.id.tv_otc_pr_mai2_zuidi_danwei);
        mTvOtcPrMai2Dengyu = findViewById(R.id.tv_otc_pr_mai2_dengyu);
        mTvOtcPrMai1DanjiaDanwei = findViewById(R.id.tv_otc_pr_mai1_danjia_danwei);
        mTvOtcPrMai2DanjiaDanwei = findViewById(R.id.tv_otc_pr_mai2_danjia_danwei);
        mEtOtcPrEth = findViewById(R.id.et_otc_pr_eth);
        getBoolean(mai);
    }

    /**
     * Attaches three TextWatchers to the form named by mai. Each watcher turns its text into the
     * scaled int fields, sets its own flag and recomputes isfabu and the range label from the
     * other inputs of the same form.
     */
    private void getBoolean(int mai) {
        if (mai == 1) {
            mEtOtcPrMai1Danjia.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // onTextChanged runs before afterTextChanged, so the text parsed below has
                    // already passed through EditTextUtil: cny uses the two-argument call and
                    // coins also pass 4.
                    if (currency.equals("cny")) {
                        EditTextUtil.keepTwoDecimals(mEtOtcPrMai1Danjia, 10);
                    } else {
                        EditTextUtil.keepTwoDecimals(mEtOtcPrMai1Danjia, 10, 4);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field clears its flag and disables publishing, because parseDouble
                    // would throw on "".
                    if (s.length() > 0) {
                        ismia1dnajia = true;
                        if (currency.equals("cny")) {
                            // Adding 0.5 before the cast rounds to the scale. A double above
                            // Integer.MAX_VALUE (for example more than 21474836.47 cny) is clamped
                            // to 2147483647.
                            price = (int) (Double.parseDouble(s.toString()) * 100 + 0.5);
                        } else {
                            // Coin prices keep four decimals; for example "0.0025" times 10000
                            // plus 0.5 casts to 25.
                            price = (int) (Double.parseDouble(s.toString()) * 10000 + 0.5);
                        }
                        // Both partner flags are set only by form 1's other watchers, so a range
                        // is computed only when all three form 1 inputs hold text.
                        if (ismai1zonge && ismai1zuidijine) {
                            // A price of zero keeps publishing disabled, and it also keeps the
                            // divisions below from dividing by zero.
                            if (Double.parseDouble(mEtOtcPrMai1Danjia.getText().toString()) > 0) {
                                isfabu = true;
                                mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd7_3));
                                Double Danjia = Double.parseDouble(mEtOtcPrMai1Danjia.getText().toString());
                                Double Zonge = Double.parseDouble(mEtOtcPrMai1Zonge.getText().toString());
                                Double Zuidijine = Double.parseDouble(mEtOtcPrMai1Zuidijine.getText().toString());
                                // When min exceeds total the range label is hidden, but isfabu was
                                // already set true above.
                                if (Zuidijine <= Zonge) {
                                    mTvOtcPrMai1Dengyu.setVisibility(View.VISIBLE);
                                    // Worked example: price 6.5, total 1300, minimum 650 gives a =
                                    // 100 and b = 200, shown as "≈100.0000-200.0000 D".
                                    Double a = Zuidijine / Danjia;
                                    Double b = Zonge / Danjia;
                                    mTvOtcPrMai1Dengyu.setText("≈" + String.format("%.4f", a) + "-" + String.format("%.4f", b) + " D");
                                } else {
                                    mTvOtcPrMai1Dengyu.setVisibility(View.GONE);
                                }
                            } else {
                                isfabu = false;
                                mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                            }
                        } else {
                            isfabu = false;
                            mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                        }
                    } else {
                        ismia1dnajia = false;
                        isfabu = false;
                        mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }
            });
            // Total watcher of form 1. When price and minimum are filled it enables publishing
            // without checking that the price is above zero or that the minimum is at most the
            // total.
            mEtOtcPrMai1Zonge.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (currency.equals("cny")) {
                        EditTextUtil.keepTwoDecimals(mEtOtcPrMai1Zonge, 10);
                    } else {
                        EditTextUtil.keepTwoDecimals(mEtOtcPrMai1Zonge, 10, 4);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        ismai1zonge = true;
                        if (currency.equals("cny")) {
                            // 12.34 times 100 is 1233.9999999999998 as a double; the cast alone
                            // would give 1233, and with the 0.5 added it gives 1234.
                            total = (int) (Double.parseDouble(s.toString()) * 100 + 0.5);
                        } else {
                            total = (int) (Double.parseDouble(s.toString()) * 10000 + 0.5);
                        }
                        // Reads all three inputs again, so the range label reflects the latest
                        // text of every field, not just the one that changed.
                        if (ismia1dnajia && ismai1zuidijine) {
                            isfabu = true;
                            mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd7_3));
                            Double Danjia = Double.parseDouble(mEtOtcPrMai1Danjia.getText().toString());
                            Double Zonge = Double.parseDouble(mEtOtcPrMai1Zonge.getText().toString());
                            Double Zuidijine = Double.parseDouble(mEtOtcPrMai1Zuidijine.getText().toString());
                            if (Zuidijine <= Zonge) {
                                mTvOtcPrMai1Dengyu.setVisibility(View.VISIBLE);
                                Double a = Zuidijine / Danjia;
                                Double b = Zonge / Danjia;
                                mTvOtcPrMai1Dengyu.setText("≈" + String.format("%.4f", a) + "-" + String.format("%.4f", b) + " D");
                            } else {
                                mTvOtcPrMai1Dengyu.setVisibility(View.GONE);
                            }

                        } else {
                            isfabu = false;
                            mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                        }
                    } else {
                        ismai1zonge = false;
                        isfabu = false;
                        mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }
            });
            // Minimum watcher of form 1. Unlike its siblings, it enables publishing only when the
            // total is at least the minimum.
            mEtOtcPrMai1Zuidijine.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (currency.equals("cny")) {
                        EditTextUtil.keepTwoDecimals(mEtOtcPrMai1Zuidijine, 10);
                    } else {
                        EditTextUtil.keepTwoDecimals(mEtOtcPrMai1Zuidijine, 10, 4);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        ismai1zuidijine = true;
                        if (currency.equals("cny")) {
                            min = (int) (Double.parseDouble(s.toString()) * 100 + 0.5);
                        } else {
                            min = (int) (Double.parseDouble(s.toString()) * 10000 + 0.5);
                        }
                        if (ismia1dnajia && ismai1zonge) {
                            // A minimum above the total leaves isfabu false and the button grey;
                            // the inner Zuidijine <= Zonge test always holds in this branch.
                            if (Double.parseDouble(mEtOtcPrMai1Zonge.getText().toString()) >= Double.parseDouble(mEtOtcPrMai1Zuidijine.getText().toString())) {
                                Double Danjia = Double.parseDouble(mEtOtcPrMai1Danjia.getText().toString());
                                Double Zonge = Double.parseDouble(mEtOtcPrMai1Zonge.getText().toString());
                                Double Zuidijine = Double.parseDouble(mEtOtcPrMai1Zuidijine.getText().toString());
                                if (Zuidijine <= Zonge) {
                                    mTvOtcPrMai1Dengyu.setVisibility(View.VISIBLE);
                                    Double a = Zuidijine / Danjia;
                                    Double b = Zonge / Danjia;
                                    mTvOtcPrMai1Dengyu.setText("≈" + String.format("%.4f", a) + "-" + String.format("%.4f", b) + " D");
                                } else {
                                    mTvOtcPrMai1Dengyu.setVisibility(View.GONE);
                                }
                                isfabu = true;
                                mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd7_3));
                            } else {
                                isfabu = false;
                                mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                            }
                        } else {
                            isfabu = false;
                            mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                        }
                    } else {
                        ismai1zuidijine = false;
                        isfabu = false;
                        mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }
            });
        } else if (mai == 2) {
            // Price watcher of form 2. Here the other two inputs are D quantities, so the range is
            // price times quantity rather than a division.
            mEtOtcPrMai2Danjia.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (currency.equals("cny")) {
                        EditTextUtil.keepTwoDecimals(mEtOtcPrMai2Danjia, 10);
                    } else {
                        EditTextUtil.keepTwoDecimals(mEtOtcPrMai2Danjia, 10, 4);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        ismai2danjia = true;
                        if (currency.equals("cny")) {
                            price = (int) (Double.parseDouble(s.toString()) * 100 + 0.5);
                        } else {
                            price = (int) (Double.parseDouble(s.toString()) * 10000 + 0.5);
                        }
                        if (ismai2zongliang && ismai2zuidishuliang) {
                            // A zero price keeps publishing disabled, even though form 2 only
                            // multiplies by it.
                            if (Double.parseDouble(mEtOtcPrMai2Danjia.getText().toString()) > 0) {
                                Double Danjia = Double.parseDouble(mEtOtcPrMai2Danjia.getText().toString());
                                Double Zonge = Double.parseDouble(mEtOtcPrMai2Zongliang.getText().toString());
                                Double Zuidijine = Double.parseDouble(mEtOtcPrMai2Zuidishuliang.getText().toString());
                                if (Zuidijine <= Zonge) {
                                    mTvOtcPrMai2Dengyu.setVisibility(View.VISIBLE);
                                    // Worked example: price 6.5 cny, quantity 200, minimum 100
                                    // gives a = 650 and b = 1300, shown as "≈650.00-1300.00 cny".
                                    Double a = Zuidijine * Danjia;
                                    Double b = Zonge * Danjia;
                                    // cny ranges show two decimals to match the cny input scale;
                                    // coin ranges show four.
                                    if (currency.equals("cny")) {
                                        mTvOtcPrMai2Dengyu.setText("≈" + String.format("%.2f", a) + "-" + String.format("%.2f", b) + " " + currency);
                                    } else {
                                        mTvOtcPrMai2Dengyu.setText("≈" + String.format("%.4f", a) + "-" + String.format("%.4f", b) + " " + currency);
                                    }
                                } else {
                                    mTvOtcPrMai2Dengyu.setVisibility(View.GONE);
                                }
                                isfabu = true;
                                mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd7_3));
                            } else {
                                isfabu = false;
                                mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                            }
                        } else {
                            isfabu = false;
                            mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                        }
                    } else {
                        ismai2danjia = false;
                        isfabu = false;
                        mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }
            });
            // Quantity watcher of form 2. It always uses four decimals and the 10000 scale
            // whatever the currency, matching the "D" unit labels set for form 2.
            mEtOtcPrMai2Zongliang.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    EditTextUtil.keepTwoDecimals(mEtOtcPrMai2Zongliang, 10, 4);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        // A quantity of 200 becomes 2000000. Anything above 214748.3647 saturates
                        // at Integer.MAX_VALUE when the double is cast.
                        total = (int) (Double.parseDouble(s.toString()) * 10000 + 0.5);
                        ismai2zongliang = true;
                        // Like form 1's total watcher, this enables publishing without comparing
                        // the minimum to the total; only the label is hidden when the minimum is
                        // larger.
                        if (ismai2danjia && ismai2zuidishuliang) {
                            isfabu = true;
                            mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd7_3));
                            Double Danjia = Double.parseDouble(mEtOtcPrMai2Danjia.getText().toString());
                            Double Zonge = Double.parseDouble(mEtOtcPrMai2Zongliang.getText().toString());
                            Double Zuidijine = Double.parseDouble(mEtOtcPrMai2Zuidishuliang.getText().toString());
                            if (Zuidijine <= Zonge) {
                                mTvOtcPrMai2Dengyu.setVisibility(View.VISIBLE);
                                Double a = Zuidijine * Danjia;
                                Double b = Zonge * Danjia;
                                if (currency.equals("cny")) {
                                    mTvOtcPrMai2Dengyu.setText("≈" + String.format("%.2f", a) + "-" + String.format("%.2f", b) + " " + currency);
                                } else {
                                    mTvOtcPrMai2Dengyu.setText("≈" + String.format("%.4f", a) + "-" + String.format("%.4f", b) + " " + currency);
                                }
                            } else {
                                mTvOtcPrMai2Dengyu.setVisibility(View.GONE);
                            }
                        } else {
                            isfabu = false;
                            mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                        }
                    } else {
                        ismai2zongliang = false;
                        isfabu = false;
                        mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }
            });
            // Minimum quantity watcher of form 2. It enables publishing only when the quantity is
            // at least the minimum.
            mEtOtcPrMai2Zuidishuliang.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    EditTextUtil.keepTwoDecimals(mEtOtcPrMai2Zuidishuliang, 10, 4);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        // A lone "." would make parseDouble throw a NumberFormatException. The
                        // early return leaves the flag, min and isfabu as they were before this
                        // edit.
                        if (".".equals(s.toString())) {
                            return;
                        }
                        ismai2zuidishuliang = true;
                        min = (int) (Double.parseDouble(s.toString()) * 10000 + 0.5);
                        if (ismai2zongliang && ismai2danjia) {
                            // Both values are parsed again from the views, so the check uses the
                            // current text of the quantity field, not the stored total.
                            if (Double.parseDouble(mEtOtcPrMai2Zongliang.getText().toString()) >= Double.parseDouble(mEtOtcPrMai2Zuidishuliang.getText().toString())) {
                                isfabu = true;
                                mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd7_3));
                                Double Danjia = Double.parseDouble(mEtOtcPrMai2Danjia.getText().toString());
                                Double Zonge = Double.parseDouble(mEtOtcPrMai2Zongliang.getText().toString());
                                Double Zuidijine = Double.parseDouble(mEtOtcPrMai2Zuidishuliang.getText().toString());
                                if (Zuidijine <= Zonge) {
                                    mTvOtcPrMai2Dengyu.setVisibility(View.VISIBLE);
                                    Double a = Zuidijine * Danjia;
                                    Double b = Zonge * Danjia;
                                    if (currency.equals("cny")) {
                                        mTvOtcPrMai2Dengyu.setText("≈" + String.format("%.2f", a) + "-" + String.format("%.2f", b) + " " + currency);
                                    } else {
                                        mTvOtcPrMai2Dengyu.setText("≈" + String.format("%.4f", a) + "-" + String.format("%.4f", b) + " " + currency);
                                    }
                                } else {
                                    mTvOtcPrMai2Dengyu.setVisibility(View.GONE);
                                }
                            } else {
                                isfabu = false;
                                mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                            }
                        } else {
                            isfabu = false;
                            mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                        }
                    } else {
                        ismai2zuidishuliang = false;
                        isfabu = false;
                        mTvOtcPrFabu.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }
            });
        }
    }

    /**
     * Fetches the allowed price range and writes it into both forms' range labels, so the hint is
     * ready whichever tab is shown.
     */
    private void Getotcprice() {
        MovieUtils.Getotcprice(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), "", new BaseCallBack<GetotcpriceBean>(GetotcpriceBean.class, mContext) {
            @Override
            public void onResponse(final GetotcpriceBean response, int id) {
                // The callback's thread is not assumed; posting to mMyHandler moves the view
                // updates onto the main thread.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        min_price = response.getData().getDemand().getMin_price();
                        max_price = response.getData().getDemand().getMax_price();
                        // The format follows the response's charge unit, not the local currency
                        // field: two decimals through getdouble2 for "cny", getdouble4 otherwise.
                        if (response.getData().getDemand().getCharge_unit().equals("cny")) {
                            mTvOtcPrMai1Danjiaqujan.setText(getString(R.string.danjiaqujian) + DataTool.getdouble2(response.getData().getDemand().getMin_price()) + "-" + DataTool.getdouble2(response.getData().getDemand().getMax_price()) + response.getData().getDemand().getCharge_unit());
                            mTvOtcPrMai2Danjiaqujian.setText(getString(R.string.danjiaqujian) + DataTool.getdouble2(response.getData().getDemand().getMin_price()) + "-" + DataTool.getdouble2(response.getData().getDemand().getMax_price()) + response.getData().getDemand().getCharge_unit());
                        } else {
                            mTvOtcPrMai1Danjiaqujan.setText(getString(R.string.danjiaqujian) + DataTool.getdouble4(response.getData().getDemand().getMin_price()) + "-" + DataTool.getdouble4(response.getData().getDemand().getMax_price()) + response.getData().getDemand().getCharge_unit());
                            mTvOtcPrMai2Danjiaqujian.setText(getString(R.string.danjiaqujian) + DataTool.getdouble4(response.getData().getDemand().getMin_price()) + "-" + DataTool.getdouble4(response.getData().getDemand().getMax_price()) + response.getData().getDemand().getCharge_unit());
                        }
                    }
                });

            }

            // Failed requests are ignored, so the range labels keep their previous text.
            @Override
            public void myError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Central click dispatcher for back, record, both tabs, the three currency options and
     * publish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_otc_pr_fabujilu:
                ActivityTool.skipActivity(mContext, OtcReleaserecordActivity.class);
                break;
            case R.id.tv_otc_pr_woyaomai1:
                // Setting mai before getBoolean makes it attach form 1's watchers to form 1's
                // inputs.
                mai = 1;
                getBoolean(mai);
                mTvOtcPrWoyaomai1.setTextColor(ResUtils.getColor(R.color.white));
                mTvOtcPrWoyaomai1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd7_3));
                mTvOtcPrWoyaomai2.setTextColor(ResUtils.getColor(R.color.sglt_txt));
                mTvOtcPrWoyaomai2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_ff6_3));
                mLlOtcPrMai1.setVisibility(View.VISIBLE);
                mLlOtcPrMai2.setVisibility(View.GONE);
                // Clearing the inputs fires their watchers' empty branch, which resets each flag
                // and isfabu, so the new tab starts disabled.
                mEtOtcPrMai1Danjia.setText("");
                mEtOtcPrMai1Zonge.setText("");
                mEtOtcPrMai1Zuidijine.setText("");
                // Placeholder shown until all three inputs allow a range to be computed.
                mTvOtcPrMai1Dengyu.setText("≈ 0.00~0.00");
                // Because mai is 1 here, only the form 1 unit labels are updated by this block.
                if (currency.equals("cny")) {
                    if (mai == 1) {
                        mTvOtcPrMai1DanjiaDanwei.setText("CNY/D");
                        mTvOtcPrMai1ZongeDanwei.setText("CNY");
                        mTvOtcPrMai1ZuidiDanwei.setText("CNY");
                    } else if (mai == 2) {
                        mTvOtcPrMai2DanjiaDanwei.setText("CNY/D");
                        mTvOtcPrMai2ZongliangDanwei.setText("D");
                        mTvOtcPrMai2ZuidiDanwei.setText("D");
                    }
                } else if (currency.equals("eth")) {
                    if (mai == 1) {
                        mTvOtcPrMai1DanjiaDanwei.setText("ETH/D");
                        mTvOtcPrMai1ZongeDanwei.setText("ETH");
                        mTvOtcPrMai1ZuidiDanwei.setText("ETH");
                    } else if (mai == 2) {
                        mTvOtcPrMai2DanjiaDanwei.setText("ETH/D");
                        mTvOtcPrMai2ZongliangDanwei.setText("D");
                        mTvOtcPrMai2ZuidiDanwei.setText("D");
                    }
                } else if (currency.equals("usdt")) {
                    if (mai == 1) {
                        mTvOtcPrMai1DanjiaDanwei.setText("USDT/D");
                        mTvOtcPrMai1ZongeDanwei.setText("USDT");
                        mTvOtcPrMai1ZuidiDanwei.setText("USDT");
                    } else if (mai == 2) {
                        mTvOtcPrMai2DanjiaDanwei.setText("USDT/D");
                        mTvOtcPrMai2ZongliangDanwei.setText("D");
                        mTvOtcPrMai2ZuidiDanwei.setText("D");
                    }
                }
                break;
            case R.id.tv_otc_pr_woyaomai2:
                // Mirrors the form 1 case: attach form 2's watchers, restyle the tabs, swap
                // containers and clear the inputs.
                mai = 2;
                getBoolean(mai);
                mTvOtcPrWoyaomai2.setTextColor(ResUtils.getColor(R.color.white));
                mTvOtcPrWoyaomai2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd7_3));
                mTvOtcPrWoyaomai1.setTextColor(ResUtils.getColor(R.color.sglt_txt));
                mTvOtcPrWoyaomai1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_ff6_3));
                mLlOtcPrMai1.setVisibility(View.GONE);
                mLlOtcPrMai2.setVisibility(View.VISIBLE);
                mEtOtcPrMai2Danjia.setText("");
                mEtOtcPrMai2Zongliang.setText("");
                mEtOtcPrMai2Zuidishuliang.setText("");
                mTvOtcPrMai2Dengyu.setText("≈ 0.00~0.00");
                if (currency.equals("cny")) {
                    if (mai == 1) {
                        mTvOtcPrMai1DanjiaDanwei.setText("CNY/D");
                        mTvOtcPrMai1ZongeDanwei.setText("CNY");
                        mTvOtcPrMai1ZuidiDanwei.setText("CNY");
                    } else if (mai == 2) {
                        mTvOtcPrMai2DanjiaDanwei.setText("CNY/D");
                        mTvOtcPrMai2ZongliangDanwei.setText("D");
                        mTvOtcPrMai2ZuidiDanwei.setText("D");
                    }
                } else if (currency.equals("eth")) {
                    if (mai == 1) {
                        mTvOtcPrMai1DanjiaDanwei.setText("ETH/D");
                        mTvOtcPrMai1ZongeDanwei.setText("ETH");
                        mTvOtcPrMai1ZuidiDanwei.setText("ETH");
                    } else if (mai == 2) {
                        mTvOtcPrMai2DanjiaDanwei.setText("ETH/D");
                        mTvOtcPrMai2ZongliangDanwei.setText("D");
                        mTvOtcPrMai2ZuidiDanwei.setText("D");
                    }
                } else if (currency.equals("usdt")) {
                    if (mai == 1) {
                        mTvOtcPrMai1DanjiaDanwei.setText("USDT/D");
                        mTvOtcPrMai1ZongeDanwei.setText("USDT");
                        mTvOtcPrMai1ZuidiDanwei.setText("USDT");
                    } else if (mai == 2) {
                        mTvOtcPrMai2DanjiaDanwei.setText("USDT/D");
                        mTvOtcPrMai2ZongliangDanwei.setText("D");
                        mTvOtcPrMai2ZuidiDanwei.setText("D");
                    }
                }
                break;
            case R.id.tv_otc_pr_zhifubao:
                // cny can only be picked after the payment list shows a non-coin method; otherwise
                // the user is offered the payment method screen.
                if (is_cny) {
                    currency = "cny";
                    // cny hides and empties the address field, so a cny listing is sent with "" as
                    // its address.
                    mEtOtcPrEth.setVisibility(View.GONE);
                    mTvOtcPrMai2Danjiaqujian.setVisibility(View.VISIBLE);
                    mTvOtcPrMai1Danjiaqujan.setVisibility(View.VISIBLE);
                    mEtOtcPrEth.setText("");
                    mEtOtcPrEth.setHint("");
                    // All six inputs are cleared so no value parsed under the old currency's scale
                    // survives the switch; watchers on these fields also reset their flags.
                    mEtOtcPrMai2Danjia.setText("");
                    mEtOtcPrMai2Zongliang.setText("");
                    mEtOtcPrMai2Zuidishuliang.setText("");
                    mEtOtcPrMai1Danjia.setText("");
                    mEtOtcPrMai1Zonge.setText("");
                    mEtOtcPrMai1Zuidijine.setText("");
                    mTvOtcPrZhifubao.setTextColor(ResUtils.getColor(R.color.black));
                    mTvOtcPrEth.setTextColor(ResUtils.getColor(R.color.black40));
                    mTvOtcPrUsdt.setTextColor(ResUtils.getColor(R.color.black40));
                    mTvOtcPrZhifubao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_ff6_3));
                    mTvOtcPrEth.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_c1c_3));
                    mTvOtcPrUsdt.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_c1c_3));
                    if (mai == 1) {
                        mTvOtcPrMai1DanjiaDanwei.setText("CNY/D");
                        mTvOtcPrMai1ZongeDanwei.setText("CNY");
                        mTvOtcPrMai1ZuidiDanwei.setText("CNY");
                    } else if (mai == 2) {
                        mTvOtcPrMai2DanjiaDanwei.setText("CNY/D");
                        mTvOtcPrMai2ZongliangDanwei.setText("D");
                        mTvOtcPrMai2ZuidiDanwei.setText("D");
                    }
                } else {
                    // No qualifying payment method: currency stays unchanged and only the prompt
                    // dialog appears.
                    getdialog();
                }
                break;
            // Switching to eth shows the address field, hides both range labels and pre-fills the
            // stored eth address.
            case R.id.tv_otc_pr_eth:
                currency = "eth";
                mEtOtcPrEth.setVisibility(View.VISIBLE);
                mTvOtcPrMai2Danjiaqujian.setVisibility(View.GONE);
                mTvOtcPrMai1Danjiaqujan.setVisibility(View.GONE);
                mEtOtcPrEth.setText(ethaddr);
                // The hint shows when the stored address is empty, asking for an eth address.
                mEtOtcPrEth.setHint(getResources().getString(R.string.qsrethdz));
                mEtOtcPrMai2Danjia.setText("");
                mEtOtcPrMai2Zongliang.setText("");
                mEtOtcPrMai2Zuidishuliang.setText("");
                mEtOtcPrMai1Danjia.setText("");
                mEtOtcPrMai1Zonge.setText("");
                mEtOtcPrMai1Zuidijine.setText("");
                mTvOtcPrZhifubao.setTextColor(ResUtils.getColor(R.color.black40));
                mTvOtcPrEth.setTextColor(ResUtils.getColor(R.color.black));
                mTvOtcPrUsdt.setTextColor(ResUtils.getColor(R.color.black40));
                mTvOtcPrZhifubao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_c1c_3));
                mTvOtcPrEth.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_ff6_3));
                mTvOtcPrUsdt.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_c1c_3));
                if (mai == 1) {
                    mTvOtcPrMai1DanjiaDanwei.setText("ETH/D");
                    mTvOtcPrMai1ZongeDanwei.setText("ETH");
                    mTvOtcPrMai1ZuidiDanwei.setText("ETH");
                } else if (mai == 2) {
                    mTvOtcPrMai2DanjiaDanwei.setText("ETH/D");
                    mTvOtcPrMai2ZongliangDanwei.setText("D");
                    mTvOtcPrMai2ZuidiDanwei.setText("D");
                }
                break;
            // Same steps as eth, using usdtaddr and the usdt hint.
            case R.id.tv_otc_pr_usdt:
                currency = "usdt";
                mEtOtcPrEth.setVisibility(View.VISIBLE);
                mTvOtcPrMai2Danjiaqujian.setVisibility(View.GONE);
                mTvOtcPrMai1Danjiaqujan.setVisibility(View.GONE);
                mEtOtcPrEth.setText(usdtaddr);
                mEtOtcPrEth.setHint(getResources().getString(R.string.qsrusdtdz));
                mEtOtcPrMai2Danjia.setText("");
                mEtOtcPrMai2Zongliang.setText("");
                mEtOtcPrMai2Zuidishuliang.setText("");
                mEtOtcPrMai1Danjia.setText("");
                mEtOtcPrMai1Zonge.setText("");
                mEtOtcPrMai1Zuidijine.setText("");
                mTvOtcPrZhifubao.setTextColor(ResUtils.getColor(R.color.black40));
                mTvOtcPrEth.setTextColor(ResUtils.getColor(R.color.black40));
                mTvOtcPrUsdt.setTextColor(ResUtils.getColor(R.color.black));
                mTvOtcPrZhifubao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_c1c_3));
                mTvOtcPrEth.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_c1c_3));
                mTvOtcPrUsdt.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_ff6_3));
                if (mai == 1) {
                    mTvOtcPrMai1DanjiaDanwei.setText("USDT/D");
                    mTvOtcPrMai1ZongeDanwei.setText("USDT");
                    mTvOtcPrMai1ZuidiDanwei.setText("USDT");
                } else if (mai == 2) {
                    mTvOtcPrMai2DanjiaDanwei.setText("USDT/D");
                    mTvOtcPrMai2ZongliangDanwei.setText("D");
                    mTvOtcPrMai2ZuidiDanwei.setText("D");
                }
                break;
            case R.id.tv_otc_pr_fabu:
                // Taps while isfabu is false do nothing; the grey background is the only cue.
                if (isfabu) {
                    if (currency.equals("cny")) {
                        // price goes as an int, while total and min are turned into strings here;
                        // mai becomes the type.
                        Postotcdemands(mai, price, total + "", min + "", currency);
                    } else {
                        // Coin listings also need an address. An empty field shows a toast and
                        // nothing is sent.
                        if (DataTool.isNullString(mEtOtcPrEth.getText().toString())) {
                            BaseToast.showToastCENTER(getResources().getString(R.string.qsrdz));
                        } else {
                            Postotcdemands(mai, price, total + "", min + "", currency);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the listing using the access token and language stored through SPTool. The currency
     * parameter hides the field of the same name, and the address is read from mEtOtcPrEth when
     * the call is made.
     */
    private void Postotcdemands(final int type, final int unit_price, final String total_price, final String min_length, final String currency) {
        MovieUtils.Postotcdemands(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), type + "", unit_price + "", total_price, min_length, currency, mEtOtcPrEth.getText().toString(), "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(final SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On status 200 the screen closes after the success toast; any other
                        // status keeps the form so the user can correct it.
                        if (response.getStatus_code() == 200) {
                            BaseToast.showToastCENTER(getResources().getString(R.string.fabuchenggong));
                            ActivityTool.finishActivity(mContext);
                        } else {
                            // Appending "" turns a null message into the text "null" rather than
                            // passing null to the toast.
                            BaseToast.showToastCENTER(response.getMessage() + "");
                        }
                    }
                });
            }

            // Network failures show nothing, and the form stays as it was.
            @Override
            public void myError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Loads the user's payment methods; it sets is_cny and the coin addresses, and may force the
     * currency away from cny.
     */
    private void Getotcuserpayments() {
        MovieUtils.Getotcuserpayments(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), "", new BaseCallBack<GetotcuserpaymentsBean>(GetotcuserpaymentsBean.class, mContext) {
            @Override
            public void onResponse(final GetotcuserpaymentsBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 200 response updates mBean, is_cny or the addresses; any other
                        // status leaves them as they were.
                        if (response.getStatus_code() == 200) {
                            mBean = response;
                            // If several entries share a coin type, the last one's address wins. A
                            // non-coin entry sets is_cny only when its content is non-null.
                            for (int i = 0; i < response.getData().size(); i++) {
                                Logger.d(response.getData().get(i).getContent());
                                if (response.getData().get(i).getType().equals("alipay")) {
                                    if (response.getData().get(i).getContent() != null) {
                                        is_cny = true;
                                    }
                                } else if (response.getData().get(i).getType().equals("wechat")) {
                                    if (response.getData().get(i).getContent() != null) {
                                        is_cny = true;
                                    }
                                } else if (response.getData().get(i).getType().equals("bankcard")) {
                                    if (response.getData().get(i).getContent() != null) {
                                        is_cny = true;
                                    }
                                } else if (response.getData().get(i).getType().equals("eth")) {
                                    // A coin entry without content stores "" so that setText on
                                    // the address field gets an empty address.
                                    if (response.getData().get(i).getContent() == null) {
                                        ethaddr = "";
                                    } else {
                                        ethaddr = response.getData().get(i).getContent().getAddress();
                                    }
                                } else if (response.getData().get(i).getType().equals("usdt")) {
                                    if (response.getData().get(i).getContent() == null) {
                                        usdtaddr = "";
                                    } else {
                                        usdtaddr = response.getData().get(i).getContent().getAddress();
                                    }
                                }
                            }
                            // Without a fiat method a cny form is forced to eth. Inputs are
                            // cleared and the eth address is pre-filled, as when eth is tapped. A
                            // coin the user chose stays, with what was typed.
                            if (!is_cny && currency.equals("cny")) {
                                currency = "eth";
                                mEtOtcPrEth.setVisibility(View.VISIBLE);
                                mTvOtcPrMai2Danjiaqujian.setVisibility(View.GONE);
                                mTvOtcPrMai1Danjiaqujan.setVisibility(View.GONE);
                                mEtOtcPrEth.setText(ethaddr);
                                mEtOtcPrEth.setHint(getResources().getString(R.string.qsrethdz));
                                mEtOtcPrMai2Danjia.setText("");
                                mEtOtcPrMai2Zongliang.setText("");
                                mEtOtcPrMai2Zuidishuliang.setText("");
                                mEtOtcPrMai1Danjia.setText("");
                                mEtOtcPrMai1Zonge.setText("");
                                mEtOtcPrMai1Zuidijine.setText("");
                                mTvOtcPrZhifubao.setTextColor(ResUtils.getColor(R.color.black40));
                                mTvOtcPrEth.setTextColor(ResUtils.getColor(R.color.black));
                                mTvOtcPrUsdt.setTextColor(ResUtils.getColor(R.color.black40));
                                mTvOtcPrZhifubao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_c1c_3));
                                mTvOtcPrEth.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_ff6_3));
                                mTvOtcPrUsdt.setBackground(ResUtils.getDrawable(R.drawable.bg_style_stroke_c1c_3));
                                if (mai == 1) {
                                    mTvOtcPrMai1DanjiaDanwei.setText("ETH/D");
                                    mTvOtcPrMai1ZongeDanwei.setText("ETH");
                                    mTvOtcPrMai1ZuidiDanwei.setText("ETH");
                                } else if (mai == 2) {
                                    mTvOtcPrMai2DanjiaDanwei.setText("ETH/D");
                                    mTvOtcPrMai2ZongliangDanwei.setText("D");
                                    mTvOtcPrMai2ZuidiDanwei.setText("D");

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

    /**
     * Prompt shown when cny is chosen without a qualifying payment method. Each call builds a new
     * BaseDialog, separate from mBaseDialog1.
     */
    private void getdialog() {
        final BaseDialog mBaseDialog = new BaseDialog(mContext, 0.0F, Gravity.CENTER);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView tv_dialog_title = inflate.findViewById(R.id.tv_tv_dialog_title);
        TextView tv_dialog_con = inflate.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_dialog_left = inflate.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_riht = inflate.findViewById(R.id.tv_dialog_riht);
        tv_dialog_title.setText(getResources().getString(R.string.wenxingtishi));
        tv_dialog_con.setText(getResources().getString(R.string.nhwwscskfs));
        tv_dialog_left.setText(getResources().getString(R.string.zanbuxuyao));
        tv_dialog_riht.setText(getResources().getString(R.string.quwanshan));
        // The right button dismisses first and then opens the payment method screen; onResume then
        // re-runs Getotcuserpayments when the user comes back.
        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();
                ActivityTool.skipActivity(mContext, OtcPaymentmethodActivity.class);
            }
        });
        // The left button only dismisses, leaving the currency unchanged.
        tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                mBaseDialog.dismiss();

            }
        });
        mBaseDialog.setContentView(inflate);
        mBaseDialog.show();
    }

    /**
     * Both requests run on every resume, not only in onCreate, so a payment method added on
     * another screen takes effect on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Getotcprice();
        Getotcuserpayments();

    }

    /**
     * One polling step: asks for a pending order and, if one exists, fills mBaseDialog1 with its
     * details and choices.
     */
    private void Getotcuserpush() {
        // When isForeground(mContext) returns false no request is made, but mRunnable still
        // reposts itself, so polling resumes later.
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                @Override
                public void onResponse(final GetotcuserpushBean response, int id) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A non-200 status or an empty order leaves any open dialog untouched
                            // and shows nothing new.
                            if (response.getStatus_code() == 200 && !DataTool.isEmpty(response.getData().getOrder())) {
                                View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                TextView tv_dig_otc_jytx_title = inflate.findViewById(R.id.tv_dig_otc_jytx_title);
                                TextView tv_dig_otc_jytx_danjia = inflate.findViewById(R.id.tv_dig_otc_jytx_danjia);
                                TextView tv_dig_otc_jytx_shuliang = inflate.findViewById(R.id.tv_dig_otc_jytx_shuliang);
                                TextView tv_dig_otc_jytx_heji = inflate.findViewById(R.id.tv_dig_otc_jytx_heji);
                                TextView tv_dialog_left = inflate.findViewById(R.id.tv_dialog_left);
                                TextView tv_dialog_riht = inflate.findViewById(R.id.tv_dialog_riht);
                                // The stored "d_uid" is compared with the order's seller id; a
                                // match selects the seller title and OtcPendingpayment2Activity,
                                // anything else the buyer title and OtcPendingpaymentActivity.
                                if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {//卖家信息
                                    tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxngmdm));
                                    if (response.getData().getOrder().getCurrency().equals("cny")) {
                                        // A cny order shows prices through getdouble2 and a coin
                                        // order through getdouble4, each followed by the
                                        // upper-cased currency.
                                        tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                    } else {
                                        tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                        tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                    }
                                    // The coin amount always uses getdouble4 and the " D" suffix,
                                    // whatever the order's currency.
                                    tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");
                                    // The left button closes the dialog and notifies the server
                                    // for this order id without leaving the screen.
                                    tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View v) {
                                            if (mBaseDialog1 != null) {
                                                mBaseDialog1.dismiss();
                                            }
                                            Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                        }
                                    });
                                    tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View v) {
                                            if (mBaseDialog1 != null) {
                                                mBaseDialog1.dismiss();
                                            }
                                            // The notify call is sent before the navigation, and
                                            // the order id goes along under "sk_id" for the next
                                            // screen.
                                            Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("sk_id", response.getData().getOrder().getId());
                                            ActivityTool.skipActivity(mContext, OtcPendingpayment2Activity.class, bundle);
                                        }
                                    });
                                } else {//买家信息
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
                                            Postotcuserordersidnotify(response.getData().getOrder().getId() + "");
                                        }
                                    });
                                    tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View v) {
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
                                // Setting the content view again on each poll replaces whatever
                                // order the dialog showed before.
                                mBaseDialog1.setContentView(inflate);
                                // Back and outside taps cannot close it, so the user must pick one
                                // of the two buttons, each of which notifies the server.
                                mBaseDialog1.setCancelable(false);
                                // A response can arrive after the activity is destroyed; the check
                                // keeps show() from running on a dead window.
                                if (!isDestroyed()) {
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
    }

    /**
     * Tells the server that the order with this id was seen. Only a failure status produces
     * feedback.
     */
    private void Postotcuserordersidnotify(String getid) {
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), getid, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(final SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is silent because the dialog was already dismissed by the button
                        // that sent this request.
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

    /**
     * Static handler with a weak reference, so pending runnables do not hold a strong reference to
     * the activity.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcReleaseActivity> mActivityWeakReference;

        MyHandler(OtcReleaseActivity activity) {
            mActivityWeakReference = new WeakReference<OtcReleaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been collected, and the switch then runs no
            // branch.
            final OtcReleaseActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Ends the polling loop and closes the shared dialog when the screen is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the 30-second reposting; without it the loop would keep
        // running on the main looper after destruction.
        mMyHandler.removeCallbacks(mRunnable);
        // mBaseDialog1 is created in onCreate, so it is non-null here, and dismissing it keeps a
        // shown order dialog from outliving the screen.
        mBaseDialog1.dismiss();
    }
}

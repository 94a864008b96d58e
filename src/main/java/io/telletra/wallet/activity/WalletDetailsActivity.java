/*
 * Shows one wallet, passed in the intent under "wallet": its address, name and balance, plus a
 * tabbed pager of transaction lists. onCreate builds the views and pager and starts the network
 * fetches. onResume fetches again and also asks for user info to learn whether an asset password
 * is set. Async results reach the UI through mHandler: the balance callback stores the raw amount
 * and sends message 2, which formats it into the balance view and balanceText. The pay button
 * forwards balanceText only once ispw is true. Results for request 1 (pay and receive screens)
 * trigger a refetch, and results for request 2 (label edit) replace the wallet and its name.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetuserinfoBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.listener.CancleListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.DataFragment;
import io.telletra.wallet.utils.Utils;
import io.telletra.wallet.widget.dialog.BaseDialog;
import io.telletra.wallet.widget.dialog.DeleteWalletDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WalletDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvWdBack;
    private TextView mTvWdName;
    private TextView mTvWd;
    private TextView mTvWdAdds;
    private TabLayout mTlWd;
    private ViewPager mVpWd;
    /**
     * Pages for the pager; getPageTitle indexes mStrings by the same position, so this array must
     * not hold more entries than the three titles added in initData.
     */
    private Fragment[] mFragmensts;
    private List<String> mStrings = new ArrayList<>();
    private ImageView mIvWdMenu;
    private TextView tv_wd_name;
    private List<String> mStringsx = new ArrayList<>();
    private List<String> mStringsy = new ArrayList<>();
    private boolean isopenewm = false;
    private boolean istjia = true;
    /**
     * Starts false, so the pay button shows the set-password prompt until a user-info response
     * with a non-empty asset password arrives.
     */
    private Boolean ispw = false;
    /**
     * Raw amount from ArkService in the smallest unit; it is written in the balance callback and
     * read only when message 2 is handled.
     */
    private long Balance = 0;
    /**
     * Null until the first message 2 is handled, so tapping pay before then passes a null "yue"
     * extra to PaymentActivity.
     */
    private String balanceText;
    public Wallet wallet;
    /**
     * Replaced by the list from each successful transaction fetch in getdate.
     */
    public List<Transaction> transactions = new ArrayList<>();
    /**
     * Holds the last failure message from the transaction fetch.
     */
    private String error = "";
    private RelativeLayout mTvWdFukuan;
    private RelativeLayout mTvWdShoukuan;
    private BaseDialog mBaseDialog_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_details);
        // Every later step dereferences wallet, starting with getAddress in initView, so the
        // launching intent must carry a Wallet under "wallet".
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");

        initView();
        initData();
        getdate();
    }

    private void initView() {
        mIvWdBack = (ImageView) findViewById(R.id.iv_wd_back);
        mIvWdBack.setOnClickListener(this);
        mIvWdMenu = (ImageView) findViewById(R.id.iv_wd_menu);
        mIvWdMenu.setOnClickListener(this);
        tv_wd_name = (TextView) findViewById(R.id.tv_wd_name);
        mTvWd = (TextView) findViewById(R.id.tv_wd);
        mTvWd.setOnClickListener(this);
        mTvWdAdds = (TextView) findViewById(R.id.tv_wd_adds);
        mTvWdAdds.setOnClickListener(this);
        mTlWd = (TabLayout) findViewById(R.id.tl_wd);
        mTlWd.setOnClickListener(this);
        mVpWd = (ViewPager) findViewById(R.id.vp_wd);
        mVpWd.setOnClickListener(this);
        // The address is shown as text so that tapping it can copy exactly what is displayed.
        mTvWdAdds.setText(wallet.getAddress());
        // A null username falls back to the generic wallet label; the same rule is repeated in
        // onActivityResult after a label edit.
        if (wallet.getUsername()!=null){
            tv_wd_name.setText(wallet.getUsername());
        }else{
            tv_wd_name.setText(""+getResources().getString(R.string.wallet));
        }
        mTvWdName = (TextView) findViewById(R.id.tv_wd_name);
        mTvWdFukuan = (RelativeLayout) findViewById(R.id.tv_wd_fukuan);
        mTvWdFukuan.setOnClickListener(this);
        mTvWdShoukuan = (RelativeLayout) findViewById(R.id.tv_wd_shoukuan);
        mTvWdShoukuan.setOnClickListener(this);
    }

    private void initData() {
        // Tab titles are added in order all, payment, receipt; MyPagerAdapter shows them at
        // positions 0, 1 and 2.
        mFragmensts = DataFragment.getWdFragments();
        mStrings.add("" + getResources().getString(R.string.all));
        mStrings.add("" + getResources().getString(R.string.payment));
        mStrings.add("" + getResources().getString(R.string.receipt));
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmensts, mStrings);
        mVpWd.setAdapter(pagerAdapter);
        mVpWd.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTlWd));
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate the lists.
        mVpWd.setOffscreenPageLimit(3);
        // setupWithViewPager builds the tabs from getPageTitle and keeps tab selection and page
        // position in step.
        mTlWd.setupWithViewPager(mVpWd);
        mVpWd.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTlWd));
        mTlWd.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mVpWd.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wd_back:
                ActivityTool.finishActivity(this);
                break;
            case R.id.iv_wd_menu:
                getDialog();
                break;
            case R.id.tv_wd_adds:
                // Copies whatever the address view currently shows, which initView set from the
                // wallet.
                Utils.CopyText(mContext, mTvWdAdds.getText().toString());
                break;
            case R.id.tv_wd_fukuan:
                // Payment needs an asset password: when none is known, the user is offered the
                // set-password dialog instead.
                if (ispw) {
                    Intent intent_fuko = new Intent(mContext, PaymentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wallet", wallet);
                    bundle.putString("yue", balanceText);
                    intent_fuko.putExtras(bundle);
                    // Request code 1 is shared with the receipt screen; a RESULT_OK from either
                    // triggers getdate in onActivityResult.
                    startActivityForResult(intent_fuko,1);
                } else {
                    getdialog();
                }
                break;
            case R.id.tv_wd_shoukuan:
                Intent intent = new Intent(mContext, ReceiptActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("wallet", wallet);
                intent.putExtras(bundle);
                startActivityForResult(intent,1);
                break;
        }
    }

    private void Getuserinfo() {
        // Uses the stored access token and language; the answer only updates ispw.
        MovieUtils.Getuserinfo(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetuserinfoBean>(GetuserinfoBean.class, mContext) {
            @Override
            public void onResponse(GetuserinfoBean response, int id) {
                // Posting to mHandler applies the flag on the thread that owns mHandler rather
                // than in the network callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than 200 leaves ispw unchanged.
                        if (response.getStatus_code() == 200) {
                            if (DataTool.isNullString(response.getData().getAsset_password())) {
                                ispw = false;
                            } else {
                                ispw = true;
                            }
                        }

                    }
                });

            }

            // Errors are ignored, so ispw keeps whatever value it had before the call.
            @Override
            public void myError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Maps pager positions to the fragment array and uses the shared title list for tab labels.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<String> mStrings;
        Fragment[] mFragments;

        public MyPagerAdapter(FragmentManager fm, Fragment[] fragments, List<String> Strings) {
            super(fm);
            this.mFragments = fragments;
            this.mStrings = Strings;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Positions 0 to 2 map straight to array slots; any other position returns null.
            switch (position) {
                case 0:
                    fragment = mFragments[0];
                    break;
                case 1:
                    fragment = mFragments[1];
                    break;
                case 2:
                    fragment = mFragments[2];
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mStrings.get(position);
        }

    }

    /**
     * Centered prompt shown when payment is tapped without an asset password; the right button
     * leads to setting one.
     */
    private void getdialog() {
        BaseDialog baseDialog = new BaseDialog(mContext, 0.0f, Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.dialog_otc_lianxirentixing, null);
        TextView tv_tv_dialog_title = contentView.findViewById(R.id.tv_tv_dialog_title);
        TextView tv_tv_dialog_con = contentView.findViewById(R.id.tv_tv_dialog_con);
        TextView tv_dialog_left = contentView.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_riht = contentView.findViewById(R.id.tv_dialog_riht);
        tv_tv_dialog_title.setText(getResources().getString(R.string.zijinmima));
        tv_tv_dialog_con.setText(getResources().getString(R.string.nhwszzjmm));
        tv_dialog_left.setText(getResources().getString(R.string.zanbuxuyao));
        tv_dialog_riht.setText(getResources().getString(R.string.qushezhi));
        tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                baseDialog.dismiss();
                Bundle bundle = new Bundle();
                // Passes the current ispw, which is false whenever this dialog is reached from the
                // pay button.
                bundle.putBoolean("pw", ispw);
                bundle.putString("xgwc", "");
                // Launched without a result code, so the new password is picked up by Getuserinfo
                // in onResume when the user comes back.
                ActivityTool.skipActivity(mContext, SgltFundpasswordActivity.class, bundle);
            }
        });
        tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                baseDialog.dismiss();
            }
        });
        baseDialog.setContentView(contentView);
        baseDialog.show();
    }

    public void getdate() {
        // The two fetches sit in separate try blocks, so an IOException from starting the balance
        // request does not stop the transaction request.
        try {
            ArkService.getWallet(wallet, new ArkService.GetWalletCallback() {
                @Override
                public void success(Long balance, String time, String voterpublickey) {
                    Log.i(">>>>>", "success: " + balance);
                    Balance = balance;
                    Message message = new Message();
                    message.what = 2;
                    // Message 2 tells mHandler to format Balance into balanceText and the balance
                    // view.
                    mHandler.sendMessage(message);

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            ArkService.getTransactions(wallet, new ArkService.GetTransactionsCallback() {
                @Override
                public void success(List<Transaction> transactions) {
                    WalletDetailsActivity.this.transactions = transactions;
                }

                @Override
                public void failure(String msg) {
                    error = msg;
                    // Message 4 is sent after error has been set.
                    Message message=new Message();
                    message.what=4;
                    mHandler.sendMessage(message);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the pay and receive screens; a successful return refetches balance
        // and transactions.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                getdate();
            }
        }else if(requestCode == 2){
            if (resultCode == RESULT_OK) {
                // Request 2 comes from the label editor, whose result must carry the updated
                // Wallet under "wallet"; it replaces the field so later screens get the new label.
                wallet = (Wallet) data.getExtras().getSerializable("wallet");
                if (wallet.getUsername()!=null){
                    tv_wd_name.setText(wallet.getUsername());
                }else{
                    tv_wd_name.setText(""+getResources().getString(R.string.wallet));
                }
            }
        }
    }

    /**
     * Bottom menu with three actions: show the mnemonic, edit the label, and delete the wallet.
     */
    private void getDialog() {
        BaseDialog baseDialog = new BaseDialog(mContext, 0.0f, Gravity.BOTTOM);
        baseDialog.setFullScreenWidth();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.dialog_wd_caidan, null);
        TextView tv_dlg_wd_cd_zjc = contentView.findViewById(R.id.tv_dlg_wd_cd_zjc);
        TextView tv_dlg_wd_cd_xg = contentView.findViewById(R.id.tv_dlg_wd_cd_xg);
        TextView tv_dlg_wd_cd_sc = contentView.findViewById(R.id.tv_dlg_wd_cd_sc);
        tv_dlg_wd_cd_zjc.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                baseDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putSerializable("wallet", wallet);
                ActivityTool.skipActivity(mContext, Mnemonic4Activity.class, bundle);
            }
        });
        tv_dlg_wd_cd_xg.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                baseDialog.dismiss();
                Intent intent = new Intent(mContext, SetLabelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("wallet", wallet);
                // Type "4" is passed through unchanged to SetLabelActivity; request code 2 routes
                // its result to the label branch of onActivityResult.
                bundle.putString("type", "4");
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });
        tv_dlg_wd_cd_sc.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                baseDialog.dismiss();
                DeleteWalletDialog deleteWalletDialog = new DeleteWalletDialog(mContext, wallet, new CancleListener() {
                    @Override
                    public void iscancle(Boolean iscancle) {
                        // The detail screen closes only when the delete dialog reports true;
                        // otherwise it stays open.
                        if (iscancle){
                            ActivityTool.finishActivity(mContext);
                        }
                    }
                });
                deleteWalletDialog.show();
            }
        });
        baseDialog.setContentView(contentView);
        baseDialog.show();
    }


    /**
     * Created during field initialisation on the activity's thread, so every message and post runs
     * on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
            } else if(msg.what==2){
                Logger.d(""+Balance);
                // Balance is kept in the smallest unit, 1e8 per coin
                balanceText = String.format("%.4f", Balance / 100000000.0) + "D";
                mTvWd.setText(balanceText);
            }else if(msg.what==3){

            }else if(msg.what==4){

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the balance and password state refresh after
        // screens launched without a result code.
        getdate();
        Getuserinfo();
    }

}

/*
 * Binds one of the user's local wallets to a server entry by sending the chosen wallet address and
 * name, the device IMEI and the server_id extra through MovieUtils.postminebind. onCreate loads
 * the wallet list from ArkService for the stored d_uid and asks for READ_PHONE_STATE through the
 * generated BindNewActivityPermissionsDispatcher, whose grant path runs callPhone to read the IMEI
 * into uuid. Tapping the address row opens a bottom dialog listing the wallets with a checkbox
 * each; picking one stores adds and addsname, and the dialog's confirm view copies them to the
 * screen. The bind button then sends the request, and its callback finishes the screen on success
 * or toasts a failure, in both cases through mMyHandler.
 */
package io.telletra.wallet.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mumu.alertdialog.MMAlertDialogUtils;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.BindBean;
import io.telletra.wallet.bean.PostMineLoginBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DeviceTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;
import io.telletra.wallet.widget.supertextview.SuperTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class BindNewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvBlTitle;
    private TextView mTvBlTitle2;
    private TextView mTvBlQianbaodizhi;
    private RelativeLayout mRlBlQianbaodizhi;
    private TextView mTvBlNichen;
    private EditText mEtBlYaoqingma;
    private RelativeLayout mRlBlYaoqingma;
    private SuperTextView mTvBlButton;


    private DialogAdapter2 mAdapter2;

    /**
     * Static, so it is shared by every instance and reachable from other classes; each onCreate
     * replaces it with the wallets ArkService returns for the current d_uid.
     */
    public static List<Wallet> wallets = new ArrayList<>();
    /**
     * Checked state per dialog row, read by row position in convert, so it must hold at least as
     * many entries as wallets; the adapter constructor and the item click both ensure this.
     */
    private List<Boolean> booleanlist = new ArrayList<>();


    /**
     * A new instance starts false, so onCreate goes through the dispatcher's check; callPhone sets
     * it once it runs.
     */
    private boolean isAllowPermissions = false;
    /**
     * Filled by callPhone with the device IMEI; it stays null if the permission is never granted,
     * and the bind request then passes null.
     */
    private String uuid;
    private PostMineLoginBean mPostMineLoginBean;
    private List<PostMineLoginBean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * adds and addsname are set by the dialog's item click; they stay null until a wallet is
     * picked, and the bind request then sends null for both.
     */
    private String adds;
    private String addsname;
    /**
     * Taken from the launching intent and sent as the last argument of the bind request.
     */
    private String server_id;
    private Boolean isbind = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_new);

        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        ArkService.getInstance(mContext);
        // The uid is read as an int with SPTool and turned into a string key for getWallets, after
        // getInstance has been called with this context.
        wallets = ArkService.getWallets(SPTool.getInt(mContext,"d_uid")+"");
        server_id = getIntent().getStringExtra("server_id");
        initView();

        if (!isAllowPermissions) {
            // The generated dispatcher checks READ_PHONE_STATE and either runs callPhone at once
            // or asks the user, showing showWhy first when a rationale is due.
            BindNewActivityPermissionsDispatcher.callPhoneWithPermissionCheck(BindNewActivity.this);
        } else {
            callPhone();
        }

    }


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvBlTitle = (TextView) findViewById(R.id.tv_bl_title);
        mTvBlTitle2 = (TextView) findViewById(R.id.tv_bl_title2);
        mTvBlQianbaodizhi = (TextView) findViewById(R.id.tv_bl_qianbaodizhi);
        mRlBlQianbaodizhi = (RelativeLayout) findViewById(R.id.rl_bl_qianbaodizhi);
        mRlBlQianbaodizhi.setOnClickListener(this);
        mTvBlNichen = (TextView) findViewById(R.id.tv_bl_nichen);
        mEtBlYaoqingma = (EditText) findViewById(R.id.et_bl_yaoqingma);
        mRlBlYaoqingma = (RelativeLayout) findViewById(R.id.rl_bl_yaoqingma);
        mTvBlButton = (SuperTextView) findViewById(R.id.tv_bl_button);
        mTvBlButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_bl_button:
                // The arguments go in this order: wallet address, IMEI, an empty device name,
                // wallet name and server_id.
                postminebind(adds,uuid,"",addsname,server_id);
                break;
            case R.id.rl_bl_qianbaodizhi:

                final BaseDialog mBaseDialog = new BaseDialog(mContext, 0.0f, Gravity.BOTTOM);
                mBaseDialog.setFullScreenWidth();
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_bl_xuanze, null);
                TextView tv_title = view1.findViewById(R.id.tv_bl_xuanze_title);
                tv_title.setText(""+ ResUtils.getString(R.string.choose_the_purse));
                TextView tv_queren = view1.findViewById(R.id.tv_dialog_check_queren);
                RecyclerView rv = view1.findViewById(R.id.rv_dialog_check);

                tv_queren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only here do the picked values reach the screen; closing the dialog any
                        // other way leaves the text views unchanged, although adds and addsname
                        // are already set.
                        mTvBlQianbaodizhi.setText(adds);
                        mTvBlNichen.setText(addsname);
                        mBaseDialog.cancel();

                    }
                });

                // A new adapter is built on each opening, and its constructor appends one false
                // per wallet without clearing. With three wallets and wallet 1 picked earlier, the
                // list becomes [false, true, false, false, false, false], and since rows read the
                // first three entries the earlier pick still shows checked.
                mAdapter2 = new DialogAdapter2(R.layout.item_dialog_bl_rv, wallets);
                rv.setLayoutManager(new LinearLayoutManager(mContext));
                rv.setAdapter(mAdapter2);
                mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Clearing, refilling with falses and then setting the tapped position
                        // leaves exactly one checked row; three wallets and a tap on position 2
                        // give [false, false, true].
                        booleanlist.clear();
                        resetCheckedList(wallets);
                        booleanlist.set(position, true);
                        mAdapter2.notifyDataSetChanged();
                        adds = wallets.get(position).getAddress();
                        addsname = wallets.get(position).getUsername();

                    }
                });
                mBaseDialog.setContentView(view1);
                mBaseDialog.show();


                break;
        }
    }

    /**
     * Appends one false per wallet and never clears, so callers that need a fresh list clear
     * booleanlist first.
     */
    private void resetCheckedList(List<Wallet> roadClassBeen) {
        for (int i = 0; i < roadClassBeen.size(); i++) {
            booleanlist.add(false);
        }
    }


    /**
     * An inner class, so it can reach the activity's booleanlist and resetCheckedList.
     */
    public class DialogAdapter2 extends BaseQuickAdapter<Wallet,BaseViewHolder> {


        public DialogAdapter2(int layoutResId, @Nullable List<Wallet> data) {
            super(layoutResId, data);
            resetCheckedList((List<Wallet>) data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, Wallet item) {
            // The layout position indexes booleanlist, so each checkbox follows its row's place in
            // the list.
            final int postion = holder.getLayoutPosition();
            holder.setText(R.id.tv_item_dialog_name,""+item.getUsername());
            holder.setText(R.id.tv_item_dialog_adds,""+item.getAddress());
            holder.setChecked(R.id.cb_item_dialog,booleanlist.get(postion));
        }
    }



    private void postminebind(String wallet, String imei,String devicename,String walletname,String address) {
        MovieUtils.postminebind(new BaseCallBack<BindBean>(BindBean.class, mContext, false) {
            @Override
            public void onResponse(BindBean response, int id) {
                // Both branches hand their UI work to mMyHandler, whose Looper is the main thread
                // because the handler is created while the activity is being constructed.
                if (response.isStatus()) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ActivityTool.finishActivity(mContext);
                        }
                    });

                } else {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("" + response.getMessage());
                            // The server message is only logged; the user sees the same fixed
                            // failure text as on a network error.
                            BaseToast.showToast(ResUtils.getString(R.string.bd)+ResUtils.getString(R.string.failure));
                        }

                    });

                }


            }

            @Override
            public void myError(Call call, Exception e, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseToast.showToast(ResUtils.getString(R.string.bd)+ResUtils.getString(R.string.failure));

                    }
                });
            }
        }, wallet, imei,devicename,walletname, address);
    }

    /**
     * Holds the activity through a WeakReference, so handleMessage can skip its work once the
     * activity has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BindNewActivity> mActivityWeakReference;

        MyHandler(BindNewActivity reference) {
            mActivityWeakReference = new WeakReference<BindNewActivity>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindNewActivity mActivity = mActivityWeakReference.get();
            if (mActivity != null) {
                switch (msg.what) {

                }
            }
        }

    }

    private MyHandler mMyHandler = new MyHandler(this);

    //动态权限
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void callPhone() {
        // Runs only when READ_PHONE_STATE is granted, either straight from onCreate's check or
        // from the dispatcher after the user answers.
        isAllowPermissions = true;
         uuid = DeviceTool.getIMEI(mContext);
        Logger.d(uuid);

        String wallet = uuid;
    }

    /**
     * Shown before the system prompt when a rationale is due; the first listener cancels the
     * request and the second lets it go on to the system prompt.
     */
    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showWhy(final PermissionRequest request) {
        MMAlertDialogUtils.showDialog(BindNewActivity.this, "提示", "读取本机识别码", "取消", "授权", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
                dialog.dismiss();
            }
        });
    }

    /**
     * Reached when the user declines; no IMEI is read, so uuid stays null.
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void showDenied() {
        Toast.makeText(BindNewActivity.this, "无法获得权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached when the system will no longer prompt; the second listener opens this app's details
     * page in Settings so the permission can be granted by hand.
     */
    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void showNeverAskAgain() {
        MMAlertDialogUtils.showDialog(BindNewActivity.this, "权限设置提示", "应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限", "取消", "进入设置", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to the generated dispatcher, which calls callPhone, showDenied or
        // showNeverAskAgain depending on the outcome.
        BindNewActivityPermissionsDispatcher.onRequestPermissionsResult(BindNewActivity.this, requestCode, grantResults);
    }


}

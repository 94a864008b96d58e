/*
 * Drives a check-in screen with two panels: one binds a locally stored wallet, with an optional
 * invite code, to this device's ID, and one moves on to the next check-in screen once bound. On
 * start it reads the saved "isbind" flag to pick the panel, then asks for phone-state permission
 * through the generated dispatcher. Once permission is granted it re-reads the device ID and asks
 * the server whether that ID is already bound. Network callbacks post their view and preference
 * updates through MyHandler, and a bottom dialog sets adds/addsname, which the bind request then
 * sends.
 */
package io.telletra.wallet.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.mumu.alertdialog.MMAlertDialogUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.BindBean;
import io.telletra.wallet.bean.PostLoginBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BarTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.DeviceTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.JsonUtils;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PackageName : io.telletra.wallet.activity
 */
@RuntimePermissions
public class CheckActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgBack;         //返回
    private TextView mTvCheckBangdingqianbao;       //签到绑定钱包
    private TextView mTvCheckDengluqianbao;     //签到登录钱包
    private RelativeLayout rl_check_bg;
    private TextView mTvCheckXuanzeqiabao;      //选择的钱包
    private RelativeLayout mRlCheckXuanzeqianbao;   //选择钱包弹框
    private EditText mEtCheckYaoqingma;     //邀请码
    private TextView mTvCheckBangding;      //绑定
    private LinearLayout mLlCheckBangding;  //绑定
    private TextView mTvCheckQianbao;       //钱包
    private TextView mTvCheckQianbaoming;   //钱包名
    private TextView mTvCheckDenglu;        //登录
    private LinearLayout mLlCheckDenglu;    //登录
    /**
     * Wallets of the user whose id is stored under "d_uid"; the dialog adapter and its item clicks
     * index into this same list, so positions in booleanlist line up with it.
     */
    public static List<Wallet> wallets = new ArrayList<>();
    /**
     * One checkbox state per wallet row, read by DialogAdapter.convert by layout position; an item
     * click refills it with false and sets only the tapped position true.
     */
    private List<Boolean> booleanlist = new ArrayList();    //弹框的多选框
    private DialogAdapter mAdapter;     //弹框的适配器
    /**
     * Address of the wallet last tapped in the dialog; it stays null until a tap, and the bind
     * button refuses to send while it is empty.
     */
    private String adds;
    private String addsname;
    /**
     * Created during construction, so posted Runnables run on that thread's looper; callbacks use
     * it only through post(), not messages.
     */
    private MyHandler mMyHandler = new MyHandler(this);
    private BaseDialog mBaseDialog;
    /**
     * In-memory copy of the "isbind" preference; it gates the bind panel, the wallet dialog, the
     * bind button and the login button.
     */
    private Boolean isbind = false;
    private String uuid;
    private PostLoginBean mPostLoginBean;
    /**
     * A new instance always starts false, so onCreate always goes through the permission
     * dispatcher; callPhone sets it true.
     */
    private boolean isAllowPermissions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the status bar is transparent before the base class sets
        // anything up.
        BarTool.setTransparentStatusBar(this);  //设置透明状态栏
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().init();
        setContentView(R.layout.activity_check);
        isbind = SPTool.getBoolean(mContext, "isbind");//获取签到绑定状态
        Logger.d(isbind + "");
        // Read here before permission is known; callPhone reads it again once permission is
        // granted and only posts the login when it is non-null.
        uuid = DeviceTool.getIMEI(mContext);        //获取设备Id
        Logger.d(adds + "\n" + uuid);
        initView();
        // Permission check comes after initView so the views that postLogin updates already exist
        // when the server replies.
        if (!isAllowPermissions) {
            CheckActivityPermissionsDispatcher.callPhoneWithPermissionCheck(this);
        }else{
            callPhone();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mImgBack = findViewById(R.id.img_back);
        rl_check_bg = findViewById(R.id.rl_check_bg);
        mImgBack.setOnClickListener(this);
        mTvCheckBangdingqianbao = findViewById(R.id.tv_check_bangdingqianbao);
        mTvCheckBangdingqianbao.setOnClickListener(this);
        mTvCheckDengluqianbao = findViewById(R.id.tv_check_dengluqianbao);
        mTvCheckDengluqianbao.setOnClickListener(this);
        mTvCheckXuanzeqiabao = findViewById(R.id.tv_check_xuanzeqiabao);
        mRlCheckXuanzeqianbao = findViewById(R.id.rl_check_xuanzeqianbao);
        mRlCheckXuanzeqianbao.setOnClickListener(this);
        mEtCheckYaoqingma = findViewById(R.id.et_check_yaoqingma);
        mTvCheckBangding = findViewById(R.id.tv_check_bangding);
        mTvCheckBangding.setOnClickListener(this);
        mLlCheckBangding = findViewById(R.id.ll_check_bangding);
        mTvCheckQianbao = findViewById(R.id.tv_check_qianbao);
        mTvCheckQianbaoming = findViewById(R.id.tv_check_qianbaoming);
        mTvCheckDenglu = findViewById(R.id.tv_check_denglu);
        mTvCheckDenglu.setOnClickListener(this);
        mLlCheckDenglu = findViewById(R.id.ll_check_denglu);
        // The stored uid is an int turned into a string; the returned list replaces the static
        // field for the whole screen.
        wallets = ArkService.getInstance(mContext).getWallets(SPTool.getInt(mContext, "d_uid") + "");

        // Only "en" picks the English background; "zh" and any other value both fall back to the
        // default image.
        if (SPTool.getString(mContext, "language").equals("zh")) {
            rl_check_bg.setBackground(ResUtils.getDrawable(R.drawable.check_bg));
        } else if (SPTool.getString(mContext, "language").equals("en")) {
            rl_check_bg.setBackground(ResUtils.getDrawable(R.drawable.check_bg_en));
        } else {
            rl_check_bg.setBackground(ResUtils.getDrawable(R.drawable.check_bg));
        }

        // Applies the panel layout that matches the isbind value read in onCreate.
        getisbind();
    }

    //设置绑定&登录
    private void getisbind() {
        // When bound, the invite code field stops taking focus and the saved address and name are
        // shown, the address in both the login panel and the selector; when not bound only the
        // panels and tab colours change.
        if (isbind) {
            mLlCheckBangding.setVisibility(View.GONE);
            mLlCheckDenglu.setVisibility(View.VISIBLE);
            mTvCheckDengluqianbao.setTextColor(ResUtils.getColor(R.color.white));
            mTvCheckBangdingqianbao.setTextColor(ResUtils.getColor(R.color.white50));
            mEtCheckYaoqingma.setFocusable(false);
            mTvCheckQianbao.setText(SPTool.getString(mContext, "qianbao") + "");
            mTvCheckQianbaoming.setText(SPTool.getString(mContext, "qianbaoming") + "");
            mTvCheckXuanzeqiabao.setText(SPTool.getString(mContext, "qianbao") + "");
        } else {
            mLlCheckDenglu.setVisibility(View.GONE);
            mLlCheckBangding.setVisibility(View.VISIBLE);
            mTvCheckBangdingqianbao.setTextColor(ResUtils.getColor(R.color.white));
            mTvCheckDengluqianbao.setTextColor(ResUtils.getColor(R.color.white50));
            mEtCheckYaoqingma.setFocusable(true);
        }
    }

    //请求登录接口   检查是否绑定钱包
    private void postLogin() {
        // The response is handled entirely inside parseNetworkResponse; onError and onResponse are
        // empty, so a failure, a non-200 code, an empty body or status false leaves the screen as
        // it is.
        OkHttpUtils.post()
                .url("https://203.0.113.10/api/checkin/login")
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .addParams("uuid", uuid + "")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        if (response.code() == 200) {
                            String result = response.body().string();
                            Logger.i(result);
                            if (!result.equals("")) {
                                JSONObject jsonObject = new JSONObject(result);
                                // optBoolean gives false when "status" is missing, which skips the
                                // update just like a server refusal.
                                Boolean status = jsonObject.optBoolean("status");
                                Logger.d(jsonObject.optString("message") + "\n" + status);
                                if (status) {
                                    mPostLoginBean = JsonUtils.fromJson(result, PostLoginBean.class);
                                    // Posted through the handler so the preference writes and view
                                    // changes happen on the handler's thread instead of the
                                    // response thread.
                                    mMyHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A bound reply saves true, address and name to
                                            // preferences first, then getisbind shows the login
                                            // panel; the two setText calls repeat the values from
                                            // the bean. An unbound reply only refreshes with the
                                            // current isbind.
                                            if (mPostLoginBean.getData().isIs_bind()) {
                                                SPTool.putBoolean(mContext, "isbind", true);//绑定成功改掉绑定状态
                                                isbind = true;
                                                SPTool.putString(mContext, "qianbao", mPostLoginBean.getData().getAddress() + "");//绑定成功保存钱包
                                                SPTool.putString(mContext, "qianbaoming", mPostLoginBean.getData().getName() + "");//绑定成功保存钱包名
                                                getisbind();
                                                mTvCheckQianbao.setText(mPostLoginBean.getData().getAddress() + "");
                                                mTvCheckQianbaoming.setText(mPostLoginBean.getData().getName() + "");
                                            } else {
                                                getisbind();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                });


    }

    //绑定的请求
    private void getData(String adds, String uuid, String inviteCode, String walletName) {
        // The third BaseCallBack argument is false; both myError and a status-false reply show the
        // same "bind failure" toast and store isbind false without changing the in-memory flag.
        MovieUtils.getBIND(new BaseCallBack<BindBean>(BindBean.class, mContext, false) {
            @Override
            public void myError(Call call, Exception e, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseToast.showToast(ResUtils.getString(R.string.bd) + ResUtils.getString(R.string.failure));
                        SPTool.putBoolean(mContext, "isbind", false);
                    }
                });
            }

            @Override
            public void onResponse(BindBean bindBean, int id) {
                if (bindBean.isStatus()) {
                    // On success the panel switch is done by hand instead of through getisbind, so
                    // the invite field stays focusable; the saved address is the adds argument and
                    // the saved name is the current addsname field.
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mLlCheckBangding.setVisibility(View.GONE);
                            mLlCheckDenglu.setVisibility(View.VISIBLE);
                            mTvCheckDengluqianbao.setTextColor(ResUtils.getColor(R.color.white));
                            mTvCheckBangdingqianbao.setTextColor(ResUtils.getColor(R.color.white50));
                            BaseToast.showToast(ResUtils.getString(R.string.bd) + ResUtils.getString(R.string.success));
                            SPTool.putBoolean(mContext, "isbind", true);//绑定成功改掉绑定状态
                            isbind = true;
                            SPTool.putString(mContext, "qianbao", adds + "");//绑定成功保存钱包
                            SPTool.putString(mContext, "qianbaoming", addsname + "");//绑定成功保存钱包名
                            mTvCheckQianbao.setText(adds + "");
                            mTvCheckQianbaoming.setText(addsname + "");
                        }
                    });
                } else {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(bindBean.getMessage() + "");
                            BaseToast.showToast(ResUtils.getString(R.string.bd) + ResUtils.getString(R.string.failure));
                            SPTool.putBoolean(mContext, "isbind", false);
                        }
                    });
                }

            }
        }, adds, uuid, inviteCode, walletName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_check_bangdingqianbao:
                // The bind tab only switches panels while unbound; the login tab below switches at
                // any time.
                if (!isbind) {
                    mLlCheckDenglu.setVisibility(View.GONE);
                    mLlCheckBangding.setVisibility(View.VISIBLE);
                    mTvCheckBangdingqianbao.setTextColor(ResUtils.getColor(R.color.white));
                    mTvCheckDengluqianbao.setTextColor(ResUtils.getColor(R.color.white50));
                }
                break;
            case R.id.tv_check_dengluqianbao:
                mLlCheckBangding.setVisibility(View.GONE);
                mLlCheckDenglu.setVisibility(View.VISIBLE);
                mTvCheckDengluqianbao.setTextColor(ResUtils.getColor(R.color.white));
                mTvCheckBangdingqianbao.setTextColor(ResUtils.getColor(R.color.white50));
                break;
            case R.id.rl_check_xuanzeqianbao:
                //钱包选择弹框
                if (!isbind) {
                    final BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.BOTTOM);//弹框显示在底部
                    mBaseDialog.setFullScreenWidth();
                    View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_check_xuanze, null);
                    TextView textViewQueren = dialogView.findViewById(R.id.tv_dialog_check_queren);
                    RecyclerView recyclerView = dialogView.findViewById(R.id.rv_dialog_check);
                    textViewQueren.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming only copies adds into the selector text; with no tap in
                            // this or an earlier dialog, adds is null and the text is left
                            // unchanged.
                            mBaseDialog.cancel();
                            if (adds != null) {
                                mTvCheckXuanzeqiabao.setText(adds);
                            }
                        }
                    });
                    // A new adapter is made each time the dialog opens; its constructor appends
                    // one false per wallet to booleanlist.
                    mAdapter = new DialogAdapter(R.layout.item_dialog_rv, wallets);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Clear, refill with false and set one entry so exactly one row is
                            // checked; e.g. with 3 wallets, tapping position 1 gives [false, true,
                            // false], and notifyDataSetChanged rebinds every checkbox.
                            booleanlist.clear();
                            getcbf(wallets);
                            booleanlist.set(position, true);
                            mAdapter.notifyDataSetChanged();
                            // The tapped wallet's address and username become the pending
                            // selection that the bind button sends.
                            adds = wallets.get(position).getAddress();
                            addsname = wallets.get(position).getUsername();

                        }
                    });
                    mBaseDialog.setContentView(dialogView);
                    mBaseDialog.show();
                }
                break;
            case R.id.tv_check_bangding:
                //绑定签到
                if (!isbind) {
                    // Without a chosen wallet a "choose the purse" toast is shown and no request
                    // is sent; the invite code text is sent as typed, even when empty.
                    if (!DataTool.isNullString(adds)) {
                        getData(adds, uuid, mEtCheckYaoqingma.getText().toString(), addsname);
                    } else {
                        BaseToast.showToast(ResUtils.getString(R.string.choose_the_purse) + "");
                    }
                }
                break;
            case R.id.tv_check_denglu:
                // Only a bound device may open Check2Activity; otherwise a bind reminder toast is
                // shown.
                if (isbind) {
                    ActivityTool.skipActivity(mContext, Check2Activity.class);
                } else {
                    BaseToast.showToast(ResUtils.getString(R.string.bd) + "");
                }
                break;
        }
    }

    /**
     * 获取一个UUID
     */
    private String getMyUUID() {
        // Returns a new random UUID string on each call, logging it first.
        UUID uuid = UUID.randomUUID();                  //获得一个UUID
        String str_uuid = uuid.toString();              //UUID转为String
        Log.d("debug", "----->UUID" + uuid);     //输出
        return str_uuid;
    }

    /**
     * Appends one false per wallet and does not clear first, so callers that want a fresh list
     * clear booleanlist before calling it.
     */
    private void getcbf(List<Wallet> data) {
        for (int i = 0; i < data.size(); i++) {
            booleanlist.add(false);
        }
    }

    /**
     * 适配器
     */
    public class DialogAdapter extends BaseQuickAdapter<Wallet, BaseViewHolder> {


        /**
         * Filling booleanlist here, before any row is bound, makes sure convert finds an entry for
         * every position.
         */
        public DialogAdapter(int layoutResId, @Nullable List<Wallet> data) {
            super(layoutResId, data);
            getcbf(data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, Wallet wallets) {
            // The checkbox state comes from booleanlist at this row's layout position, so the list
            // must be at least as long as the wallet list.
            int layoutPosition = holder.getLayoutPosition();
            holder.setText(R.id.tv_item_dialog_name, wallets.getUsername() + "");
            holder.setText(R.id.tv_item_dialog_adds, wallets.getAddress() + "");
            holder.setChecked(R.id.cb_item_dialog, booleanlist.get(layoutPosition));
        }

    }

    /**
     * Holds the activity only weakly, so a Runnable still queued after the screen closes does not
     * keep the activity alive through this field.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CheckActivity> mActivityWeakReference;

        MyHandler(CheckActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be collected, hence the null check; no message codes are
            // handled, so every message falls to the empty default.
            CheckActivity homeFragment = mActivityWeakReference.get();
            if (homeFragment != null) {
                switch (msg.what) {
                    default:
                }
            }
        }
    }

    /**
     * 获取手机权限方法
     */

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void callPhone() {
        // Invoked by the generated dispatcher once READ_PHONE_STATE is granted, directly or after
        // the system dialog, so the device ID can now be read.
        isAllowPermissions = true;
        uuid = DeviceTool.getIMEI(mContext);        //获取设备Id（已获得权限）
        // With no device ID the login check is skipped and the screen stays on the panel chosen
        // from the saved flag.
        if (uuid != null) {
            postLogin();
        }
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showWhy(final PermissionRequest request) {   //权限拒绝后 再次申请时把原因跟用户再讲一遍
        // Shown by the dispatcher when a rationale is due; the first button cancels the request
        // and the second resumes it so the system dialog appears.
        MMAlertDialogUtils.showDialog(this, "提示", "读取本机识别码", "取消", "授权", false, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                request.cancel();
                arg0.dismiss();

            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                request.proceed();
                arg0.dismiss();
            }

        });

    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void showDenied() {
        // Called by the dispatcher on a plain denial; the login check does not run and the screen
        // keeps the saved state.
        Toast.makeText(this, "无法获得权限", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void showNeverAskAgain() {
        // Called once the user has chosen never to be asked again; the confirm button opens this
        // app's settings page, built from the package name, so the permission can be turned on
        // there.
        MMAlertDialogUtils.showDialog(this, "权限设置提示", "应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限", "取消", "进入设置", false, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                arg0.dismiss();
            }

        });
    }

    /**
     * Forwarding the result lets the dispatcher decide between callPhone, showDenied and
     * showNeverAskAgain; without it the grant would never reach callPhone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // NOTE: delegate the permission handling to generated method
        CheckActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


}

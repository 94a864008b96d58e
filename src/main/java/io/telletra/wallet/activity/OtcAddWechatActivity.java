/*
 * Lets the user add, replace or delete an Alipay or WeChat payment method. onCreate reads type,
 * name and imgurl from the intent, and initView derives pay_type and img_type from type and fills
 * in the form. Picking a gallery image uploads it, and the returned url becomes qrcode. Done opens
 * a password sheet only while isclick and qrcode are both set, and confirming it saves name,
 * qrcode and password. Separately, a Runnable on MyHandler polls for pushed orders every 30
 * seconds and shows a reminder dialog; onDestroy stops the poll and dismisses that dialog.
 */
package io.telletra.wallet.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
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

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.PostotcuploadBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.KeyboardTool;
import io.telletra.wallet.tool.PermissionsTool;
import io.telletra.wallet.tool.PhotoTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.InputLenLimit;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.ShowImageUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * One onClick switch serves back, delete, pick image, re-upload and Done, because the activity
 * itself is the click listener for all of those views.
 */
public class OtcAddWechatActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvOtcAwcChongxin;
    private ImageView mIvOtcAwcNew;
    private ImageView mIvOtcAwcImg;
    private ImageView mIvBack;
    private TextView mTvOtcWcTitlle;
    private TextView  mTvOtcAwcWancheng;
    private ImageView mIvOtcAddwShanchu;
    private BaseDialog mBaseDialog1;
    private EditText mEtOtcAwcName;
    private Map<String, File> files = new HashMap<>();
    /**
     * 1 selects Alipay and 2 WeChat; any other value, including the default 0 when the extra is
     * absent, leaves the title unchanged and pay_type and img_type null.
     */
    private int type;
    /**
     * Account name of an existing method, taken from the intent; the delete button works only when
     * it is non-empty.
     */
    private String name;
    private String imgurl;
    /**
     * Payment kind key ("alipay" or "wechat") sent with both save and delete.
     */
    private String pay_type;
    /**
     * Upload category sent with the image, paired with pay_type in initView.
     */
    private String img_type;
    /**
     * URL that save sends as the QR image; starts as imgurl for an existing method and is replaced
     * by each successful upload.
     */
    private String qrcode;
    /**
     * Local file of the most recent gallery pick, resolved from its uri; Postotcupload sends it.
     */
    private File mFile1;
    private Uri resultUri;
    private String filename;
    /**
     * Never reset to false once set by a prefilled imgurl or a gallery pick; with isname it
     * decides isclick.
     */
    private Boolean  isimg=false;//是否已选择图片

    /**
     * Enables the password sheet's confirm button; an edit sets it true only when it leaves the
     * entry at length 6.
     */
    private Boolean  isclick_mm =false;
    /**
     * Gate for Done, recomputed from isname and isimg by the name watcher and the gallery branch.
     */
    private Boolean isclick = false;
    /**
     * True while the name field holds text, or when a name came in through the intent.
     */
    private Boolean isname = false;

    /***
     * 每30秒轮询一次接口
     *
     */
    private Runnable mRunnable;
    /**
     * Created while the activity is constructed on the main thread, so posts to it run on the main
     * looper; the poll and several network callbacks use it for UI work.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Holds the activity weakly so queued posts do not keep it alive; handleMessage handles no
     * message codes, so the handler only serves post and postDelayed.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcAddWechatActivity> mActivityWeakReference;

        MyHandler(OtcAddWechatActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtcAddWechatActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }



    /**
     * Builds the poll Runnable; each run queries pushed orders and then re-posts itself 30000 ms
     * later, so a single post starts a cycle that lasts until onDestroy removes it.
     */
    public OtcAddWechatActivity() {
            mRunnable = new Runnable() {
            @Override
            public void run() {
                Getotcuserpush();
                mMyHandler.postDelayed(this,30000);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_add_wechat);
        // Defaults to 0 when the caller passes no type.
        type = getIntent().getIntExtra("type",0);
        name = getIntent().getStringExtra("name");
        imgurl = getIntent().getStringExtra("imgurl");
        initView();

        // A single reminder dialog reused by every poll result and dismissed in onDestroy.
        mBaseDialog1 = new BaseDialog(mContext, 0.0f, Gravity.CENTER);
        // The first poll runs as soon as the main looper reaches it, not after a 30-second wait.
        mMyHandler.post(mRunnable);
        //申请权限
        PermissionsTool.with(mContext)
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.CALL_PHONE)
                .addPermission(Manifest.permission.READ_PHONE_STATE)
                .initPermission();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOtcWcTitlle = (TextView) findViewById(R.id.tv_otc_wc_titlle);
        mIvOtcAddwShanchu = (ImageView) findViewById(R.id.iv_otc_addw_shanchu);
        mIvOtcAddwShanchu.setOnClickListener(this);
        mEtOtcAwcName = (EditText) findViewById(R.id.et_otc_awc_name);
        mIvOtcAwcImg = (ImageView) findViewById(R.id.iv_otc_awc_img);
        mIvOtcAwcNew = (ImageView) findViewById(R.id.iv_otc_awc_new);
        mIvOtcAwcNew.setOnClickListener(this);
        mTvOtcAwcChongxin = (TextView)findViewById(R.id.tv_otc_awc_chongxin );
        mTvOtcAwcChongxin.setOnClickListener(this);
        mTvOtcAwcWancheng = (TextView) findViewById(R.id.tv_otc_awc_wancheng);
        mTvOtcAwcWancheng.setOnClickListener(this);
        // Maps type to the title and the two server keys.
        if (type == 1){
            mTvOtcWcTitlle.setText(getResources().getString(R.string.zhifubao));
            pay_type = "alipay";
            img_type = "payment_alipay";
        }else if (type ==2){
            mTvOtcWcTitlle.setText(getResources().getString(R.string.weixin));
            pay_type = "wechat";
            img_type = "payment_wechat";
        }
        // A prefilled name counts as entered, so a later image pick can enable Done straight away.
        if (!DataTool.isNullString(name)){
            mEtOtcAwcName.setText(name);
            isname = true;

        }
        // An existing image is treated as already uploaded: qrcode takes its url and Done is
        // enabled, so the method can be re-saved without picking a new image.
        if (!DataTool.isNullString(imgurl)){
            qrcode = imgurl;
            ShowImageUtils.showImageView(mContext,imgurl,mIvOtcAwcImg);
            mIvOtcAwcImg.setVisibility(View.VISIBLE);
            mTvOtcAwcChongxin.setVisibility(View.VISIBLE);
            isimg = true;
            isclick = true;
            mTvOtcAwcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
        }
        InputLenLimit.lengthFilter(mContext,mEtOtcAwcName);

        // Recomputes the Done gate on every edit. With text, isclick follows isimg; an empty field
        // clears isname and isclick. Example: typing "A" before any image leaves Done grey
        // (bg_style_70_3); picking an image afterwards turns it to bg_style_eddtoe8b_3.
        mEtOtcAwcName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    isname = true;
                    if (isimg){
                        isclick=true;
                        mTvOtcAwcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    }else {
                        isclick=false;
                        mTvOtcAwcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }else {
                    isname = false;
                    isclick=false;
                    mTvOtcAwcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
    }



    //上传图片
    private void Postotcupload() {
        // URL-encodes the picked file's name as UTF-8 before it is sent; a name with spaces, for
        // example, becomes plus-separated.
        try {
            filename = URLEncoder.encode(mFile1.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.d("img_type:"+img_type+"\n+filename:"+filename+"\n+mFile1:"+mFile1);
        // Sends mFile1 under img_type with the stored access_token and language. The callback only
        // sets qrcode or shows the upload-failed toast; the preview and isclick stay as they are
        // either way.
        MovieUtils.Postotcupload(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), img_type,
                filename, mFile1, "", new BaseCallBack<PostotcuploadBean>(PostotcuploadBean.class, mContext) {
                    @Override
                    public void onResponse(PostotcuploadBean response, int id) {
                        if (response.getStatus_code() == 200) {
                            // qrcode is set only on status 200. A new pick clears it, so until
                            // then Done saves nothing.
                            qrcode = response.getData().getUrl();

                        } else {
                            BaseToast.showToastCENTER(getResources().getString(R.string.shangchuanshibai));
                        }
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
                        // A network failure shows the same upload-failed toast as a non-200
                        // status.
                        BaseToast.showToastCENTER(getResources().getString(R.string.shangchuanshibai));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.iv_otc_addw_shanchu:
                // Delete goes to the server only for a method that arrived with a name; otherwise
                // the mytcbnsc toast is shown.
                if (!DataTool.isNullString(name)){
                    Postotcuserpaymentsdelete(pay_type);
                }else {
                    BaseToast.showToastCENTER(getResources().getString(R.string.mytcbnsc));
                }
                break;
            // The add icon and the re-upload text open the same picker, so a replacement image
            // follows exactly the path of a first pick.
            case R.id.iv_otc_awc_new://打开相册
                PhotoTool.openLocalImage(mContext);
                break;
            case R.id.tv_otc_awc_wancheng://完成
                // isclick mirrors the name-and-image rule, so taps on Done are ignored until both
                // are present and the image's upload has given its url.
                if (isclick && qrcode != null){
                    getDailogmima();
                }

                break;
            case R.id.tv_otc_awc_chongxin://重新上传
                PhotoTool.openLocalImage(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bottom sheet with a hidden password field and six mask cells. Every edit redraws
     * the cells, and only a length of exactly 6 enables confirm. Confirming dismisses the sheet
     * and saves, with the typed text as the password.
     */
    private void getDailogmima() {
        // A new dialog is built on each Done tap, so each one starts with an empty field.
        final BaseDialog mBaseDialog_mm = new BaseDialog(mContext, 0.0f, Gravity.BOTTOM);
        mBaseDialog_mm.setFullScreenWidth();
        View view_maima = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_mima, null);
        ImageView iv_dlg_back = (ImageView) view_maima.findViewById(R.id.iv_dlg_back);
        TextView tv_ec_1 = (TextView) view_maima.findViewById(R.id.tv_ec_1);
        TextView tv_ec_2 = (TextView) view_maima.findViewById(R.id.tv_ec_2);
        TextView tv_ec_3 = (TextView) view_maima.findViewById(R.id.tv_ec_3);
        TextView tv_ec_4 = (TextView) view_maima.findViewById(R.id.tv_ec_4);
        TextView tv_ec_5 = (TextView) view_maima.findViewById(R.id.tv_ec_5);
        TextView tv_ec_6 = (TextView) view_maima.findViewById(R.id.tv_ec_6);
        final TextView iv_dlg_flop_queren = (TextView) view_maima.findViewById(R.id.tv_dlg_pubg_qd);
        TextView tv_dlg_pubg_title = (TextView) view_maima.findViewById(R.id.tv_dlg_pubg_title);
        final EditText et_mm = (EditText) view_maima.findViewById(R.id.et_mm);
        //弹出输入法
        KeyboardTool.showSoftInput(mContext, et_mm);
        iv_dlg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseDialog_mm.dismiss();
            }
        });
        //密码输入框
        et_mm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disabled first, so that any length other than 6 leaves confirm off; lengths
                // above 6 match no case and keep the previous masks.
                isclick_mm = false;
                iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                int len = s.length();
                // Example: at length 3, cells 1 to 3 show "*" and cells 4 to 6 are blanked, so
                // deleting a character also clears its cell.
                switch (len) {
                    case 0:
                        tv_ec_1.setText("");
                        tv_ec_2.setText("");
                        tv_ec_3.setText("");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 1:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("");
                        tv_ec_3.setText("");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 2:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 3:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 4:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("*");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 5:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("*");
                        tv_ec_5.setText("*");
                        tv_ec_6.setText("");
                        break;
                    case 6:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("*");
                        tv_ec_5.setText("*");
                        tv_ec_6.setText("*");
                        //允许点击确认
                        isclick_mm = true;
                        iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                        break;
                }
            }
        });
        iv_dlg_flop_queren.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                // A tap before six characters are entered does nothing; the sheet stays open.
                if (isclick_mm){
                    mBaseDialog_mm.dismiss();

                    // The sheet closes before the request; the typed text goes unchanged to
                    // Postotcuserpayments as svc.
                    Postotcuserpayments(pay_type,et_mm.getText().toString());
                }
            }
        });
        mBaseDialog_mm.setContentView(view_maima);
        mBaseDialog_mm.show();
    }

    /**
     * 删除收款方式
     * @param pay_type
     */
    private void Postotcuserpaymentsdelete(String pay_type) {
        // Deletes the method stored under pay_type. On status 200 it shows a toast and closes the
        // screen; other statuses and network errors show nothing.
        MovieUtils.Postotcuserpaymentsdelete(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), pay_type, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(SgltBean response, int id) {
                if (response.getStatus_code() == 200){
                    BaseToast.showToastCENTER(getResources().getString(R.string.shanchuchenggong));
                    ActivityTool.finishActivity(mContext);
                }
            }
            @Override
            public void myError(Call call, Exception e, int id) {
            }
        });
    }
    /**
     * Saves pay_type, the current text of the name field, qrcode and password svc, with empty
     * strings for the remaining parameters. The result is handled through mMyHandler.post so the
     * toast and finish run on the main thread; a non-200 status or an error shows nothing.
     */
    private void Postotcuserpayments(String pay_type, String svc) {
        MovieUtils.Postotcuserpayments(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), pay_type, mEtOtcAwcName.getText().toString(),
                qrcode, "", "", "", "", svc, "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void onResponse(SgltBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200){
                            BaseToast.showToastCENTER(getResources().getString(R.string.baocunchenggong));
                            ActivityTool.finishActivity(mContext);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A crop result only stores its output uri in resultUri.
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    resultUri = UCrop.getOutput(data);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                }
                break;
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                break;
            // Gallery pick: previews the image, recomputes Done, then uploads it.
            case 5002://相册
                if (resultCode == RESULT_OK) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.morentu)
                            .error(R.drawable.morentu)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    // The picked content uri is resolved to a file path through PhotoTool so it
                    // can be sent as a file.
                    resultUri = data.getData();
                    mFile1 = roadImageView(resultUri);
                    // The preview loads from the local uri, so it appears whatever the upload's
                    // outcome.
                    Glide.with(mContext).load(resultUri).apply(options).thumbnail(0.5f).into(mIvOtcAwcImg);
                    mIvOtcAwcImg.setVisibility(View.VISIBLE);
                    mTvOtcAwcChongxin.setVisibility(View.VISIBLE);
                    // Mirrors the name watcher: with a name present, Done is enabled; otherwise it
                    // stays grey until text is typed.
                    isimg = true;
                    if (isname){
                        isclick=true;
                        mTvOtcAwcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    }else {
                        isclick=false;
                        mTvOtcAwcWancheng.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                    //上传图片
                    qrcode = null;
                    // Runs after the Done state has been recomputed; until this upload returns a
                    // url, the qrcode check in onClick keeps Done inert.
                    Postotcupload();

                }

                break;
            // A camera shot is first sent through the 1:1 crop set up in initUCrop; its result
            // comes back through the REQUEST_CROP branch above.
            case 5001://相机
                if (resultCode == RESULT_OK) {
                    initUCrop(PhotoTool.imageUriFromCamera);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据Uri 获取File
     *
     * @param imageUri
     * @return
     */
    private File roadImageView(Uri imageUri) {
        // Wraps the absolute path that PhotoTool resolves for the uri; the file itself is not
        // opened here.
        File file = new File(PhotoTool.getImageAbsolutePath(this, imageUri));
        return file;
    }

    /**
     * 初始化UCrop设置和参数
     *
     * @param sourceUri
     */
    private void initUCrop(Uri sourceUri) {
        //裁剪图片保存的路径
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long currentTimeMillis = System.currentTimeMillis();
        String format = dateFormat.format(new Date(currentTimeMillis));
        // The cropped file goes into the app cache dir and is named by a yyyyMMdd_HHmmss
        // timestamp, so two crops within the same second share one file name.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), format + ".jpeg"));
        UCrop.Options options = new UCrop.Options();
        // Scale, rotate and all gestures are enabled in the crop screen.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        //设置工具栏的颜色
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        //设置状态栏的颜色
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimaryDark));
        //设置最大的缩放倍数
        options.setMaxScaleMultiplier(5);
        //设置图片在切换比例时的动画
        options.setImageToCropBoundsAnimDuration(666);
        // Square crop with output capped at 1000 by 1000 pixels; start launches the crop screen
        // for this activity's result.
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(1000, 1000)
                .withOptions(options)
                .start(this);
    }

    private void Getotcuserpush() {
        // Skipped while isForeground is false, but mRunnable still schedules the next tick, so
        // polling resumes on return.
        if (isForeground(mContext)){
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                @Override
                public void onResponse(GetotcuserpushBean response, int id) {
                    mMyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A reminder is built only for status 200 with a non-empty order;
                            // anything else, and any error, is ignored.
                            if (response.getStatus_code() == 200&&!DataTool.isEmpty(response.getData().getOrder())){
                                View dd33 = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);
                                TextView tv_dig_otc_jytx_title = dd33.findViewById(R.id.tv_dig_otc_jytx_title); //标题
                                TextView tv_dig_otc_jytx_danjia = dd33.findViewById(R.id.tv_dig_otc_jytx_danjia);//单价
                                TextView tv_dig_otc_jytx_shuliang = dd33.findViewById(R.id.tv_dig_otc_jytx_shuliang);//数量
                                TextView tv_dig_otc_jytx_heji = dd33.findViewById(R.id.tv_dig_otc_jytx_heji);//合计
                                TextView tv_dialog_left = dd33.findViewById(R.id.tv_dialog_left);//左边确认
                                TextView tv_dialog_riht = dd33.findViewById(R.id.tv_dialog_riht);//右边前往
                                // Compares the stored d_uid with the order's seller_id. On a match
                                // the title is ymjxngmdm and the right button opens
                                // OtcPendingpayment2Activity; otherwise the title is ymjxncsdm and
                                // it opens OtcPendingpaymentActivity.
                                if (SPTool.getInt(mContext,"d_uid") == response.getData().getOrder().getSeller_id()){
                                    tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxngmdm));
                                    // "cny" prices use getdouble2 and any other currency
                                    // getdouble4, each followed by the upper-cased code, for
                                    // example "CNY"; the quantity always uses getdouble4 plus "
                                    // D".
                                    if (response.getData().getOrder().getCurrency().equals("cny")){
                                        tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                        tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_)+DataTool.getdouble2(response.getData().getOrder().getTotal_price())+response.getData().getOrder().getCurrency().toUpperCase());

                                    }else {
                                        tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                        tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_)+DataTool.getdouble4(response.getData().getOrder().getTotal_price())+response.getData().getOrder().getCurrency().toUpperCase());

                                    }
                                    tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin())+" D");

                                    //左边
                                    tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View v) {
                                            if (mBaseDialog1!=null){
                                                mBaseDialog1.dismiss();
                                            }
                                            Postotcuserordersidnotify(""+response.getData().getOrder().getId());//修改订单已读状态
                                        }
                                    });
                                    // Marks the order read, then opens the pending-payment screen
                                    // with the order id as sk_id.
                                    tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View v) {
                                            if (mBaseDialog1!=null){
                                                mBaseDialog1.dismiss();
                                            }
                                            Postotcuserordersidnotify(""+response.getData().getOrder().getId());//修改订单已读状态


                                            Bundle b = new Bundle();
                                            b.putInt("sk_id",response.getData().getOrder().getId());
                                            ActivityTool.skipActivity(mContext, OtcPendingpayment2Activity.class,b);
                                        }
                                    });
                                }else {
                                    tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxncsdm));
                                    if (response.getData().getOrder().getCurrency().equals("cny")){
                                        tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                        tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_)+DataTool.getdouble2(response.getData().getOrder().getTotal_price())+response.getData().getOrder().getCurrency().toUpperCase());

                                    }else {
                                        tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price())+response.getData().getOrder().getCurrency().toUpperCase());
                                        tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_)+DataTool.getdouble4(response.getData().getOrder().getTotal_price())+response.getData().getOrder().getCurrency().toUpperCase());

                                    }
                                    tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin())+" D");

                                    //左边
                                    tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View v) {
                                            if (mBaseDialog1!=null){
                                                mBaseDialog1.dismiss();
                                            }
                                            Postotcuserordersidnotify(""+response.getData().getOrder().getId());//修改订单已读状态
                                        }
                                    });
                                    // Marks the order read, then opens OtcPendingpaymentActivity
                                    // with the order id as sk_id.
                                    tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                        @Override
                                        public void onRepeatClick(View v) {
                                            if (mBaseDialog1!=null){
                                                mBaseDialog1.dismiss();
                                            }
                                            Postotcuserordersidnotify(""+response.getData().getOrder().getId());//修改订单已读状态


                                            Bundle b = new Bundle();
                                            b.putInt("sk_id",response.getData().getOrder().getId());
                                            ActivityTool.skipActivity(mContext, OtcPendingpaymentActivity.class,b);
                                        }
                                    });
                                }

                                // The one dialog gets fresh content on each hit and cannot be
                                // cancelled by back or outside taps, so one of the two buttons
                                // must be tapped; isDestroyed stops it from showing on a finished
                                // activity.
                                mBaseDialog1.setContentView(dd33);
                                mBaseDialog1.setCancelable(false);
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
     * Marks the order read by id. A non-200 status shows the server's message on the main thread;
     * network errors are ignored.
     */
    private void Postotcuserordersidnotify(String id) {
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"),
                id , "",new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(SgltBean response, int id) {

                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getStatus_code()!=200){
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
        // Removes the pending poll so it stops re-posting itself after the activity is gone.
        mMyHandler.removeCallbacks(mRunnable);
        // Dismisses the reminder dialog so it is not left open on the destroyed activity; it is
        // never null here, since onCreate creates it.
        mBaseDialog1.dismiss();
    }
}

/*
 * Collects an appeal against one order: the user picks an appeal type from a drop-down, adds up to
 * three screenshots from the gallery and an optional remark, then posts them to the order's appeal
 * endpoint. Each screenshot is uploaded as soon as it is picked, and the URL the server returns is
 * kept in that slot's imgurl field; submit sends those URLs, not the files. The slot being filled
 * travels from the tap to onActivityResult through the shared num field, and the submit button is
 * enabled by isclick, which both the type choice and the image pick recompute. Alongside the form,
 * a Handler loop started in onCreate polls every 30 seconds for an order notice and shows it in a
 * single reused dialog. onDestroy stops that loop and dismisses the dialog.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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
import io.telletra.wallet.tool.PermissionsTool;
import io.telletra.wallet.tool.PhotoTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.JsonUtils;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;

/**
 * 订单申诉
 */
public class OtcAppealActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references are bound once in initView; everything below assumes initView ran before any
     * click or result arrives.
     */
    private ImageView mIvBack;
    private ImageView mIvOtcAppealPh;
    private TextView mTvOtcAppealType;
    private ImageView mIvOtcAppealXia;
    private TextView mTvOtcAppealFangxing;
    private TextView mTvOtcAppealQita;
    private LinearLayout mLlOtcAppealType;
    private ImageView mIvOtcAppealNew1;
    private ImageView mIvOtcAppealImg1;
    private ImageView mIvOtcAppealShanchu1;
    private ImageView mIvOtcAppealNew2;
    private ImageView mIvOtcAppealImg2;
    private ImageView mIvOtcAppealShanchu2;
    private RelativeLayout mRlOtcAppealTu2;
    private ImageView mIvOtcAppealNew3;
    private ImageView mIvOtcAppealImg3;
    private ImageView mIvOtcAppealShanchu4;
    private RelativeLayout mRlOtcAppealTu3;
    private TextView mTvOtcAppealTijiao;
    private TextView mTvOtcAppealBeizhuNum;
    private EditText mEtOtcAppealBeizhu;

    /**
     * Order id taken from the launching Intent; it becomes the path segment of the appeal URL, so
     * 0 is used when the extra is absent.
     */
    private int sk_id;
    /**
     * 是否已选择图片
     */
    private Boolean isimg = false;

    /**
     * Local file picked for each slot; set in onActivityResult and cleared by that slot's delete
     * button or a failed upload.
     */
    private File mFile1, mFile2, mFile3;
    /**
     * Slot (1, 2 or 3) whose picker is open; onActivityResult reads it to decide which slot the
     * returned image fills.
     */
    private int num;
    /**
     * Latest picked or cropped image URI; overwritten by every result.
     */
    private Uri resultUri;
    /**
     * URL-encoded name of the last picked file, passed to the upload call.
     */
    private String filename;
    /**
     * Server URL for each slot after a successful upload; null while the slot is empty, still
     * uploading, or after a failure, and sent as "" in that case.
     */
    private String imgurl1, imgurl2, imgurl3;
    /**
     * Category sent with every screenshot upload from this screen.
     */
    private String img_type = "order_appeal";
    /**
     * "0" means no type chosen yet, "1" and "2" are the two choices; submit stays disabled while
     * it is "0".
     */
    private String appealType = "0";
    /**
     * Mirrors the uploaded URLs: add on upload success, remove on delete; submit itself reads the
     * imgurl fields.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Whether a submit tap actually sends the request; true only once a type and at least one
     * image have been chosen.
     */
    private Boolean isclick = false;
    /**
     * Tracks whether the type list is open, so the arrow tap can toggle it.
     */
    private Boolean isxia = false;

    /**
     * Sets up the form, creates the notice dialog, starts the polling loop and requests
     * permissions, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_appeal);
        // The second argument is the field's own default, so a missing extra leaves sk_id at 0.
        sk_id = getIntent().getIntExtra("sk_id", sk_id);
        initView();
        // One dialog instance is created here and refilled by every poll; it must exist before the
        // first poll result and before onDestroy, which dismisses it unconditionally.
        mBaseDialog1 = new BaseDialog(mContext, 1 * 0f, Gravity.CENTER);

        //启动定时器
        mMyHandler.post(mRunnable);

        // Permissions are requested as the screen opens; nothing in this class waits for or checks
        // the outcome.
        PermissionsTool.with(mContext)
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)  //定位权限
                .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)  //定位权限
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)  //读取内存卡权限
                .addPermission(Manifest.permission.CAMERA)  //拍照
                .addPermission(Manifest.permission.CALL_PHONE)  //拨打电话
                .addPermission(Manifest.permission.READ_PHONE_STATE)  //读取手机状态
                .initPermission();
    }

    /**
     * Binds every view and attaches this activity as the click listener; the preview images and
     * slot containers get no listener, so only the add and delete buttons react.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvOtcAppealPh = (ImageView) findViewById(R.id.iv_otc_appeal_ph);
        mIvOtcAppealPh.setOnClickListener(this);
        mTvOtcAppealType = (TextView) findViewById(R.id.tv_otc_appeal_type);
        mIvOtcAppealXia = (ImageView) findViewById(R.id.iv_otc_appeal_xia);
        mIvOtcAppealXia.setOnClickListener(this);
        mTvOtcAppealFangxing = (TextView) findViewById(R.id.tv_otc_appeal_fangxing);
        mTvOtcAppealFangxing.setOnClickListener(this);
        mTvOtcAppealQita = (TextView) findViewById(R.id.tv_otc_appeal_qita);
        mTvOtcAppealQita.setOnClickListener(this);
        mLlOtcAppealType = (LinearLayout) findViewById(R.id.ll_otc_appeal_type);
        mLlOtcAppealType.setOnClickListener(this);
        mIvOtcAppealNew1 = (ImageView) findViewById(R.id.iv_otc_appeal_new1);
        mIvOtcAppealNew1.setOnClickListener(this);
        mIvOtcAppealImg1 = (ImageView) findViewById(R.id.iv_otc_appeal_img1);
        mIvOtcAppealShanchu1 = (ImageView) findViewById(R.id.iv_otc_appeal_shanchu1);
        mIvOtcAppealShanchu1.setOnClickListener(this);
        mIvOtcAppealNew2 = (ImageView) findViewById(R.id.iv_otc_appeal_new2);
        mIvOtcAppealNew2.setOnClickListener(this);
        mIvOtcAppealImg2 = (ImageView) findViewById(R.id.iv_otc_appeal_img2);
        mIvOtcAppealShanchu2 = (ImageView) findViewById(R.id.iv_otc_appeal_shanchu2);
        mIvOtcAppealShanchu2.setOnClickListener(this);
        mRlOtcAppealTu2 = (RelativeLayout) findViewById(R.id.rl_otc_appeal_tu2);
        mIvOtcAppealNew3 = (ImageView) findViewById(R.id.iv_otc_appeal_new3);
        mIvOtcAppealNew3.setOnClickListener(this);
        mIvOtcAppealImg3 = (ImageView) findViewById(R.id.iv_otc_appeal_img3);
        mIvOtcAppealShanchu4 = (ImageView) findViewById(R.id.iv_otc_appeal_shanchu4);
        mIvOtcAppealShanchu4.setOnClickListener(this);
        mRlOtcAppealTu3 = (RelativeLayout) findViewById(R.id.rl_otc_appeal_tu3);
        mEtOtcAppealBeizhu = (EditText) findViewById(R.id.et_otc_appeal_beizhu);
        mTvOtcAppealBeizhuNum = (TextView) findViewById(R.id.tv_otc_appeal_beizhu_num);
        mTvOtcAppealTijiao = (TextView) findViewById(R.id.tv_otc_appeal_tijiao);
        mTvOtcAppealTijiao.setOnClickListener(this);

        // Keeps the remark counter in step with the text length.
        mEtOtcAppealBeizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text updates the counter; for example, typing 12 characters shows
                // "12/50".
                if (editable.length() > 0) {
                    mTvOtcAppealBeizhuNum.setText(editable.length() + "/50");
                }
            }
        });

    }

    /**
     * Single dispatcher for every registered view; each case changes form state, and only the
     * submit case touches the network.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.iv_otc_appeal_ph:
                break;

            // isxia mirrors the list's visibility, so each arrow tap flips both together.
            case R.id.iv_otc_appeal_xia:
                if (isxia) {
                    isxia = false;
                    mLlOtcAppealType.setVisibility(View.GONE);
                } else {
                    isxia = true;
                    mLlOtcAppealType.setVisibility(View.VISIBLE);
                }
                break;
            // Choosing a type closes the list, shows its label and recomputes the submit state
            // from isimg; this is the same rule onActivityResult applies from the image side, so
            // the order of the two steps does not matter, e.g. image first then this tap gives
            // isclick true.
            case R.id.tv_otc_appeal_qita://1；未防行 2：其他
                appealType = "2";
                isxia = false;
                mLlOtcAppealType.setVisibility(View.GONE);
                mTvOtcAppealType.setText(getResources().getString(R.string.qita));
                if (isimg) {
                    isclick = true;
                    mTvOtcAppealTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                } else {
                    isclick = false;
                    mTvOtcAppealTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
                break;
            // Same as the other choice, with type code "1" and its own label.
            case R.id.tv_otc_appeal_fangxing://1；未防行 2：其他
                appealType = "1";
                isxia = false;
                mLlOtcAppealType.setVisibility(View.GONE);
                mTvOtcAppealType.setText(getResources().getString(R.string.weifangxing));
                if (isimg) {
                    isclick = true;
                    mTvOtcAppealTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                } else {
                    isclick = false;
                    mTvOtcAppealTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
                break;
            // num must be set before the picker opens, because the result comes back later through
            // onActivityResult with no slot information of its own.
            case R.id.iv_otc_appeal_new1:
                num = 1;
                PhotoTool.openLocalImage(mContext);
                break;
            case R.id.iv_otc_appeal_new2:
                num = 2;
                PhotoTool.openLocalImage(mContext);
                break;
            case R.id.iv_otc_appeal_new3:
                num = 3;
                PhotoTool.openLocalImage(mContext);
                break;
            // Clears slot 1 entirely: the file, its URL in list and imgurl1, and its preview and
            // delete button, so submit sends "" for screenshots[0].
            case R.id.iv_otc_appeal_shanchu1:
                mFile1 = null;
                list.remove(imgurl1);
                imgurl1 = null;
                mIvOtcAppealImg1.setVisibility(View.GONE);
                mIvOtcAppealShanchu1.setVisibility(View.GONE);
                break;
            // Like slot 1, and additionally keeps the slot 2 container visible so the user can
            // pick again.
            case R.id.iv_otc_appeal_shanchu2:
                mFile2 = null;
                list.remove(imgurl2);
                imgurl2 = null;
                mIvOtcAppealImg2.setVisibility(View.GONE);
                mIvOtcAppealShanchu2.setVisibility(View.GONE);
                mRlOtcAppealTu2.setVisibility(View.VISIBLE);
                break;
            // Slot 3's delete button; like slot 2 it keeps its container visible after clearing.
            case R.id.iv_otc_appeal_shanchu4:
                mFile3 = null;
                list.remove(imgurl3);
                imgurl3 = null;
                mIvOtcAppealImg3.setVisibility(View.GONE);
                mIvOtcAppealShanchu4.setVisibility(View.GONE);
                mRlOtcAppealTu3.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_otc_appeal_tijiao:
                // While isclick is false a tap is silently ignored; no message explains why.
                if (isclick) {
                    // Sends the type, remark and the three screenshot URLs as form fields, with
                    // the stored access token as a bearer header and the stored language; an empty
                    // slot goes out as "", e.g. only slot 2 filled gives screenshots[0]="",
                    // screenshots[1]=its URL, screenshots[2]="".
                    PostRequest<String> stringPostRequest = OkGo.<String>post("https://backend.wallet.example/api/otc/user/orders/" + sk_id + "/appeal")
                            .tag(this)
                            .headers("Accept", "application/vnd.sp.v1+json")
                            .headers("Authorization", "Bearer " + SPTool.getString(mContext, "access_token"))
                            .headers("Accept-Language", SPTool.getString(mContext, "language"))
                            .params("type", appealType + "")
                            .params("remark", mEtOtcAppealBeizhu.getText().toString() + "")
                            .params("screenshots[0]", imgurl1 == null ? "" : imgurl1)
                            .params("screenshots[1]", imgurl2 == null ? "" : imgurl2)
                            .params("screenshots[2]", imgurl3 == null ? "" : imgurl3);
                    stringPostRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Status 200 shows a toast and closes the screen. Any other status
                            // shows its message, and a failed request says so; both leave the
                            // user on the form.
                            String body = response.body();
                            // The reply is read as JSON, and its status_code field decides the
                            // outcome, separately from the HTTP result that routed the call here.
                            SgltBean bean = JsonUtils.fromJson(body, SgltBean.class);
                            if (bean.getStatus_code() == 200) {
                                BaseToast.showToastCENTER(getResources().getString(R.string.tijiaochenggong));
                                ActivityTool.finishActivity(mContext);
                            } else {
                                BaseToast.showToastCENTER(bean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Network or HTTP failure keeps the form and its uploaded URLs, so the
                            // user can tap submit again.
                            BaseToast.showToastCENTER(getResources().getString(R.string.tijiaoshibai));
                        }
                    });
                }
                break;
        }

    }

    /**
     * 上传需要预览的图片
     */
    private void Postotcupload(int mynum, File file, String imgurls) {
        // Uploads one picked image and stores the returned URL in the slot given by mynum. The
        // slot is fixed when the upload starts, so a slow response still fills the right slot even
        // if num has changed since. Only status 200 stores a URL. Any other status, or myError,
        // says so and empties that slot.
        MovieUtils.Postotcupload(
                SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),

                img_type,
                imgurls, file, "",

                new BaseCallBack<PostotcuploadBean>(PostotcuploadBean.class, mContext) {
                    @Override
                    public void onResponse(PostotcuploadBean response, int id) {
                        // The URL is written to both the slot field, which submit reads, and list.
                        if (response.getStatus_code() == 200) {
                            if (mynum == 1) {
                                // OtcAppealActivity.this is needed because the callback is an
                                // anonymous class; the fields belong to the activity.
                                OtcAppealActivity.this.imgurl1 = response.getData().getUrl();
                                OtcAppealActivity.this.list.add(OtcAppealActivity.this.imgurl1);
                            } else if (mynum == 2) {
                                OtcAppealActivity.this.imgurl2 = response.getData().getUrl();
                                OtcAppealActivity.this.list.add(OtcAppealActivity.this.imgurl2);
                            } else if (mynum == 3) {
                                OtcAppealActivity.this.imgurl3 = response.getData().getUrl();
                                OtcAppealActivity.this.list.add(OtcAppealActivity.this.imgurl3);
                            }

                        } else {
                            uploadFailed(mynum);
                        }
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
                        // A transport failure is handled the same way as a non-200 status.
                        uploadFailed(mynum);
                    }

                });
    }

    /** A failed upload says so and empties its slot, as the slot's delete button does. */
    private void uploadFailed(int mynum) {
        // Slot 1 maps to the first delete button, 2 to the second, and any other value to the
        // third; performClick runs onClick exactly as a tap would, so the file, URL and preview
        // are cleared in one place.
        BaseToast.showToastCENTER(getResources().getString(R.string.shangchuanshibai));
        (mynum == 1 ? mIvOtcAppealShanchu1 : mynum == 2 ? mIvOtcAppealShanchu2 : mIvOtcAppealShanchu4).performClick();
    }

    /**
     * Routes results by request code: camera results go to cropping, gallery results fill the slot
     * in num and start its upload, crop results replace resultUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A camera shot is not shown or uploaded directly; it is first sent to the cropper
            // with the URI PhotoTool recorded when it launched the camera.
            case 5001:  // 拍照
                if (resultCode == RESULT_OK) {
                    initUCrop(PhotoTool.imageUriFromCamera);
                }
                break;
            case 5002:  // 本地相册
                // A cancelled picker returns a code other than RESULT_OK, so the slot and the
                // submit state stay unchanged.
                if (resultCode == RESULT_OK) {
                    // Placeholder and error image are the same drawable, so a preview that fails
                    // to load looks like one that is still loading.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.morentu)// 加载成功之前占位图
                            .error(R.drawable.morentu)// 加载错误之后的错误图
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    // The picker returns the chosen image as a content URI; it is turned into a
                    // File path via roadImageView before upload.
                    resultUri = data.getData();

                    // Each slot shows its preview and delete button, then reveals the next slot's
                    // container: slot 1 opens slot 2, slot 2 opens slot 3, and slot 3 opens
                    // nothing, which caps the form at three images.
                    if (num == 1) {
                        mFile1 = roadImageView(resultUri);
                        Glide.with(mContext).load(resultUri).apply(options).thumbnail(0.5f).into(mIvOtcAppealImg1);
                        mIvOtcAppealShanchu1.setVisibility(View.VISIBLE);
                        mIvOtcAppealImg1.setVisibility(View.VISIBLE);
                        mRlOtcAppealTu2.setVisibility(View.VISIBLE);
                        try {
                            // The file name is URL-encoded before upload, e.g. "IMG 1.jpg" becomes
                            // "IMG+1.jpg"; UTF-8 is always supported, so the catch does not run in
                            // practice, and if it did filename would keep its previous value.
                            filename = URLEncoder.encode(mFile1.getName(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The upload starts at once, so its URL may arrive after later taps; the
                        // slot number passed here decides where it lands.
                        Postotcupload(num, mFile1, filename);
                    } else if (num == 2) {
                        mFile2 = roadImageView(resultUri);
                        Glide.with(mContext).load(resultUri).apply(options).thumbnail(0.5f).into(mIvOtcAppealImg2);
                        mIvOtcAppealShanchu2.setVisibility(View.VISIBLE);
                        mIvOtcAppealImg2.setVisibility(View.VISIBLE);
                        // Revealing the slot 3 container is what makes the third image possible.
                        mRlOtcAppealTu3.setVisibility(View.VISIBLE);
                        try {
                            filename = URLEncoder.encode(mFile2.getName(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Postotcupload(num, mFile2, filename);
                    } else if (num == 3) {
                        mFile3 = roadImageView(resultUri);
                        Glide.with(mContext).load(resultUri).apply(options).thumbnail(0.5f).into(mIvOtcAppealImg3);
                        mIvOtcAppealShanchu4.setVisibility(View.VISIBLE);
                        mIvOtcAppealImg3.setVisibility(View.VISIBLE);
                        try {
                            filename = URLEncoder.encode(mFile3.getName(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Postotcupload(num, mFile3, filename);
                    }
                    // isimg turns true as soon as an image is picked, not when its upload
                    // succeeds, so a slot whose upload has not returned yet goes out as an empty
                    // screenshot if submit is tapped meanwhile.
                    isimg = true;
                    // Submit is enabled only when a type has also been chosen; "0" is the
                    // untouched initial value.
                    if (!appealType.equals("0")) {
                        isclick = true;
                        mTvOtcAppealTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    } else {
                        isclick = false;
                        mTvOtcAppealTijiao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }
                break;
            // The cropper's output only replaces resultUri; it is not shown in a slot or uploaded
            // from here.
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {   // 裁剪成功
                    resultUri = UCrop.getOutput(data);
                } else if (resultCode == UCrop.RESULT_ERROR) { // 裁剪失败
                    UCrop.getError(data);
                }
                break;
            case UCrop.RESULT_ERROR: // 裁剪失败
                final Throwable cropError = UCrop.getError(data);

                break;
        }
        // The superclass still sees every result after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves the URI to an absolute path through PhotoTool and wraps it; no file is read or
     * checked here.
     */
    private File roadImageView(Uri uri) {
        File mFile = new File(PhotoTool.getImageAbsolutePath(this, uri));
        return mFile;
    }

    /**
     * Starts the cropper on a square frame and writes the result to a JPEG in the app cache named
     * from a yyyyMMdd_HHmmss timestamp, so two crops within the same second share a name; the
     * result returns through onActivityResult as UCrop.REQUEST_CROP.
     */
    private void initUCrop(Uri uri) {
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(System.currentTimeMillis());
        Uri uri_crop = Uri.fromFile(new File(getCacheDir(), imageName + ".jpeg"));
        //初始化一下裁剪界面的属性
        UCrop.Options options = new UCrop.Options();
        //设置哪些手势可用
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        //设置顶部的颜色
        options.setToolbarColor(ActivityCompat.getColor(OtcAppealActivity.this, R.color.colorPrimary));
        //设置状态栏颜色
        options.setStatusBarColor(ActivityCompat.getColor(OtcAppealActivity.this, R.color.colorPrimaryDark));
        //图片最大允许放大几倍
        options.setMaxScaleMultiplier(5f);
        //图片经过多少毫秒的动画过程成形
        options.setImageToCropBoundsAnimDuration(666);
        //展开裁剪
        UCrop.of(uri, uri_crop)
                .withAspectRatio(1, 1)
                .withMaxResultSize(1000, 1000)
                .withOptions(options)
                .start(OtcAppealActivity.this);
    }

    /**
     * Shared by every poll result; its content view is replaced each time a notice arrives.
     */
    private BaseDialog mBaseDialog1;

    /**
     * One poll tick: fetches the user's pending order notice and, when one exists, fills and shows
     * the dialog.
     */
    private void Getotcuserpush() {
        // When isForeground reports the app is not in front, this tick sends nothing, but
        // mRunnable still schedules the next one.
        if (isForeground(mContext)) {
            MovieUtils.Getotcuserpush(SPTool.getString(mContext, "access_token"),
                    SPTool.getString(mContext, "language"),

                    new BaseCallBack<GetotcuserpushBean>(GetotcuserpushBean.class, mContext) {
                        @Override
                        public void onResponse(GetotcuserpushBean response, int id) {
                            // The callback body is moved onto the handler's thread, which is the
                            // thread the activity was created on, so the dialog and its views are
                            // built there.
                            mMyHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.getStatus_code() == 200) {
                                        // A 200 reply with no order means there is nothing to
                                        // announce, and no dialog appears.
                                        if (!DataTool.isEmpty(response.getData().getOrder())) {
                                            View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_otc_jiaoyitixing, null);

                                            TextView tv_dig_otc_jytx_title = view1.findViewById(R.id.tv_dig_otc_jytx_title);//title
                                            TextView tv_dig_otc_jytx_danjia = view1.findViewById(R.id.tv_dig_otc_jytx_danjia);//单价
                                            TextView tv_dig_otc_jytx_shuliang = view1.findViewById(R.id.tv_dig_otc_jytx_shuliang);//数量
                                            TextView tv_dig_otc_jytx_heji = view1.findViewById(R.id.tv_dig_otc_jytx_heji);//金额

                                            TextView tv_dialog_left = (TextView) view1.findViewById(R.id.tv_dialog_left);
                                            TextView tv_dialog_riht = (TextView) view1.findViewById(R.id.tv_dialog_riht);

                                            // When the stored user id equals the order's seller
                                            // id, the dialog gets the first title and its right
                                            // button opens OtcPendingpayment2Activity; otherwise
                                            // it gets the second title and opens
                                            // OtcPendingpaymentActivity.
                                            if (SPTool.getInt(mContext, "d_uid") == response.getData().getOrder().getSeller_id()) {
                                                tv_dig_otc_jytx_title.setText(getResources().getString(R.string.ymjxngmdm));

                                                // Prices in "cny" are formatted with getdouble2,
                                                // every other currency with getdouble4, and the code
                                                // is appended upper-cased, e.g. "cny" is shown as
                                                // "CNY".
                                                if (response.getData().getOrder().getCurrency().equals("cny")) {
                                                    tv_dig_otc_jytx_danjia.setText(DataTool.getdouble2(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble2(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());

                                                } else {
                                                    tv_dig_otc_jytx_danjia.setText(DataTool.getdouble4(response.getData().getOrder().getUnit_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                    tv_dig_otc_jytx_heji.setText(getResources().getString(R.string.heji_) + DataTool.getdouble4(response.getData().getOrder().getTotal_price()) + response.getData().getOrder().getCurrency().toUpperCase());
                                                }
                                                // The coin amount is formatted with getdouble4 in
                                                // both branches and suffixed with " D".
                                                tv_dig_otc_jytx_shuliang.setText(DataTool.getdouble4(response.getData().getOrder().getCoin()) + " D");

                                                // The left button only dismisses and reports the
                                                // notice as read; the user stays on this screen.
                                                tv_dialog_left.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View view) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }

                                                        /** 通知后台我已读*/
                                                        Postotcuserordersidnotify(response.getData().getOrder().getId() + "");

                                                    }
                                                });

                                                // The right button also reports the notice as read,
                                                // then opens the order's screen, passing the
                                                // notice's order id as sk_id.
                                                tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View view) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }

                                                        /** 通知后台我已读*/
                                                        Postotcuserordersidnotify(response.getData().getOrder().getId() + "");

                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                        ActivityTool.skipActivity(mContext, OtcPendingpayment2Activity.class, bundle);

                                                    }
                                                });

                                            } else {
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
                                                    public void onRepeatClick(View view) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }

                                                        /** 通知后台我已读*/
                                                        Postotcuserordersidnotify(response.getData().getOrder().getId() + "");

                                                    }
                                                });

                                                tv_dialog_riht.setOnClickListener(new OnRepeatClickListener() {
                                                    @Override
                                                    public void onRepeatClick(View view) {
                                                        if (mBaseDialog1 != null) {
                                                            mBaseDialog1.dismiss();
                                                        }

                                                        /** 通知后台我已读*/
                                                        Postotcuserordersidnotify(response.getData().getOrder().getId() + "");

                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("sk_id", response.getData().getOrder().getId());
                                                        ActivityTool.skipActivity(mContext, OtcPendingpaymentActivity.class, bundle);
                                                    }
                                                });
                                            }

                                            // The dialog cannot be cancelled with Back or an
                                            // outside tap, so it closes only through one of its
                                            // two buttons; isDestroyed guards against showing it
                                            // after the activity has gone.
                                            mBaseDialog1.setContentView(view1);
                                            mBaseDialog1.setCancelable(false);
                                            if (!isDestroyed()) {
                                                mBaseDialog1.show();
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        // A failed poll is ignored; the next tick 30 seconds later tries again.
                        @Override
                        public void myError(Call call, Exception e, int id) {

                        }
                    });
        }
    }

    /**
     * The parameter sk_id is the notice's order id and shadows the field holding this screen's
     * order id.
     */
    private void Postotcuserordersidnotify(String sk_id) {
        MovieUtils.Postotcuserordersidnotify(SPTool.getString(mContext, "access_token"),
                SPTool.getString(mContext, "language"),
                sk_id,
                "", new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
                    @Override
                    public void onResponse(SgltBean response, int id) {
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A 200 reply is silent; any other status shows the server's
                                // message.
                                if (response.getStatus_code() != 200) {
                                    BaseToast.showToastCENTER(response.getMessage());
                                }
                            }
                        });

                    }

                    // A transport failure when reporting the notice as read is ignored.
                    @Override
                    public void myError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 定时器
     */
    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Removing mRunnable stops the polling loop, so no tick runs after destruction; the dialog is
     * dismissed so its window does not outlive the activity, which relies on onCreate having
     * created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMyHandler.removeCallbacks(mRunnable);
        mBaseDialog1.dismiss();
    }

    /**
     * Runs one poll and then re-posts itself 30 seconds later; the first run is posted from
     * onCreate, so polls happen at about 0 s, 30 s, 60 s and so on until onDestroy removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Getotcuserpush();
            // Rescheduling happens right after the request is started, not after its reply, so a
            // slow reply does not delay the next tick.
            mMyHandler.postDelayed(this, 30000);
        }
    };

    /**
     * Handler held statically with only a weak reference to the activity, used here just to post
     * mRunnable and the callback Runnables.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtcAppealActivity> mActivityWeakReference;

        MyHandler(OtcAppealActivity activity) {
            //设置为弱引用，避免内存泄漏
            mActivityWeakReference = new WeakReference<OtcAppealActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be collected by the time a message is handled, so it is
            // re-read on every message.
            OtcAppealActivity mActivity = mActivityWeakReference.get();

            if (mActivity == null) {
                //如果WeakReference为null,就是说已经被系统回收了
                return;
            }

            // No message codes are handled; Runnables posted to a Handler run directly and never
            // reach handleMessage.
            switch (msg.what) {

                default:
                    break;
            }
        }
    }
}

/*
 * Runs an identity check screen built on the Aliyun ZIMFacade SDK. It switches among four panels
 * (mLlSgltVerRz, mLlSgltVerRzz, mLlSgltVerRzwc, mLlSgltVerRzsb) according to the status the server
 * returns. onResume asks the server for the current result through Getverifyresult, which shows
 * one panel for each status. Tapping mEtSgltVerXyb runs Postverifytoken: it sends the typed name
 * and code with device meta infos, receives a certify id and starts the SDK verify flow with it.
 * When that flow reports back, Getverifyresult runs again to show the new state, and every network
 * or SDK callback posts its view work through mMyHandler on the main thread.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetverifyresultBean;
import io.telletra.wallet.bean.PostverifytokenBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BaseTool;
import io.telletra.wallet.tool.SPTool;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class SgltVerifiedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created with the activity on the main thread, so its looper is the main one; every callback
     * below posts through it before touching views.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    private LinearLayout mLlSgltVerRz;
    private EditText mEtSgltVerName;
    private EditText mEtSgltVerCode;
    private TextView mEtSgltVerXyb;
    private LinearLayout mLlSgltVerRzwc;
    private TextView mTvSgltVerName;
    private TextView mTvSgltVerCode;
    private LinearLayout mLlSgltVerRzz;
    private ImageView mImgCpBack;
    private TextView mTvSgltVerS;
    private TextView mTvSgltVerRzsb;
    private TextView mTvSgltVerRzcs;
    private LinearLayout mLlSgltVerRzsb;
    /**
     * Stays true until the first 200 response reaches Getverifyresult, and it only changes how
     * status 3 is shown.
     */
    private Boolean isfist = true;
    /**
     * Both this and certifyId are written by Postverifytoken: metaInfos before the token request,
     * certifyId from its response, which is then handed to the SDK verify call.
     */
    private String metaInfos;
    private String certifyId;
    private TextView mTvSgltVerRzwc;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sglt_verified);

        // install runs here, before any getMetaInfos or verify call this screen makes, since those
        // happen only after a tap.
        ZIMFacade.install(this);
        initView();
    }

    /**
     * Looks up each view once; the back image and mEtSgltVerXyb are the two click targets, both
     * routed to onClick.
     */
    private void initView() {
        mImgCpBack = (ImageView) findViewById(R.id.img_back);
        mImgCpBack.setOnClickListener(this);
        mEtSgltVerName = (EditText) findViewById(R.id.et_sglt_ver_name);
        mEtSgltVerCode = (EditText) findViewById(R.id.et_sglt_ver_code);
        mEtSgltVerXyb = (TextView) findViewById(R.id.et_sglt_ver_xyb);
        mEtSgltVerXyb.setOnClickListener(this);
        mLlSgltVerRz = (LinearLayout) findViewById(R.id.ll_sglt_ver_rz);
        mTvSgltVerRzwc = (TextView) findViewById(R.id.tv_sglt_ver_rzwc);
        mTvSgltVerName = (TextView) findViewById(R.id.tv_sglt_ver_name);
        mTvSgltVerCode = (TextView) findViewById(R.id.tv_sglt_ver_code);
        mTvSgltVerRzcs = (TextView) findViewById(R.id.tv_sglt_ver_rzcs);
        mLlSgltVerRzwc = (LinearLayout) findViewById(R.id.ll_sglt_ver_rzwc);
        mLlSgltVerRzz = (LinearLayout) findViewById(R.id.ll_sglt_ver_rzz);
        mTvSgltVerS = (TextView) findViewById(R.id.tv_sglt_ver_s);
        mTvSgltVerRzsb = (TextView) findViewById(R.id.tv_sglt_ver_rzsb);
        mLlSgltVerRzsb = (LinearLayout) findViewById(R.id.ll_sglt_ver_rzsb);
    }

    /**
     * Holds the activity weakly so that queued work does not keep it alive; runnables passed to
     * post and postDelayed run directly and never reach handleMessage.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SgltVerifiedActivity> mActivityWeakReference;

        MyHandler(SgltVerifiedActivity baseActivity) {
            mActivityWeakReference = new WeakReference<SgltVerifiedActivity>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SgltVerifiedActivity mbb = mActivityWeakReference.get();
            if (mbb == null) {
                return;
            }
            switch (msg.what) {

            }
        }
    }

    /**
     * Fetches the stored verification state with the saved access token and language, then on the
     * handler shows one panel per status: 0 shows the entry form, 1 shows mLlSgltVerRzz, 2 shows
     * mLlSgltVerRzwc with the returned cert name and number, and 3 shows either the entry form or
     * the failure panel. Errors, non-200 codes and any other status value leave the panels as they
     * were.
     */
    private void Getverifyresult() {
        MovieUtils.Getverifyresult(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), "", new BaseCallBack<GetverifyresultBean>(GetverifyresultBean.class, mContext) {
            @Override
            public void myError(Call call, Exception e, final int id) {

            }

            @Override
            public void onResponse(final GetverifyresultBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
                            // whether this is the first result shown since the screen opened
                            boolean first = isfist;
                            // Cleared on any 200 response, whatever the status, so a status 3 seen
                            // on a later call (after a verify attempt or another onResume) shows
                            // the failure panel instead of the form.
                            isfist = false;
                            if (response.getData().getStatus() == 0) {
                                mLlSgltVerRz.setVisibility(View.VISIBLE);
                                mLlSgltVerRzsb.setVisibility(View.GONE);
                                mLlSgltVerRzwc.setVisibility(View.GONE);
                                mLlSgltVerRzz.setVisibility(View.GONE);
                            } else if (response.getData().getStatus() == 1) {

                                mLlSgltVerRz.setVisibility(View.GONE);
                                mLlSgltVerRzsb.setVisibility(View.GONE);
                                mLlSgltVerRzwc.setVisibility(View.GONE);
                                mLlSgltVerRzz.setVisibility(View.VISIBLE);

                            } else if (response.getData().getStatus() == 2) {

                                mLlSgltVerRz.setVisibility(View.GONE);
                                mLlSgltVerRzsb.setVisibility(View.GONE);
                                mLlSgltVerRzwc.setVisibility(View.VISIBLE);
                                mLlSgltVerRzz.setVisibility(View.GONE);
                                // Concatenating with an empty string turns a null name or number
                                // into the text null rather than throwing.
                                mTvSgltVerName.setText("" + response.getData().getCert_name());
                                mTvSgltVerCode.setText("" + response.getData().getCert_no());


                            } else if (response.getData().getStatus() == 3) {
                                // A failure already present on this screen's first result opens
                                // straight to the entry form; only a failure seen on a later
                                // result shows the failure panel.
                                if (first) {
                                    mLlSgltVerRz.setVisibility(View.VISIBLE);
                                    mLlSgltVerRzsb.setVisibility(View.GONE);
                                    mLlSgltVerRzwc.setVisibility(View.GONE);
                                    mLlSgltVerRzz.setVisibility(View.GONE);
                                } else {
                                    mLlSgltVerRz.setVisibility(View.GONE);
                                    mLlSgltVerRzsb.setVisibility(View.VISIBLE);
                                    mLlSgltVerRzwc.setVisibility(View.GONE);
                                    mLlSgltVerRzz.setVisibility(View.GONE);

                                    // Zero remaining attempts shows the limit message, hides the
                                    // countdown and schedules no return to the form. Otherwise the
                                    // message includes the count, so remain_times 2 fills jrhscjh
                                    // with 2, and a 15 second countdown starts.
                                    if (response.getData().getRemain_times() == 0) {
                                        mTvSgltVerRzsb.setText(getResources().getString(R.string.renzhengxianzhi));
                                        mTvSgltVerRzcs.setText(getResources().getString(R.string.jryzcsyyw));
                                        mTvSgltVerS.setVisibility(View.GONE);
                                    } else {
                                        mTvSgltVerRzsb.setText(getResources().getString(R.string.renzhenshibai));
                                        mTvSgltVerRzcs.setText(getResources().getString(R.string.jrhscjh, response.getData().getRemain_times()));
                                        // Counts mTvSgltVerS down over 15000 ms in 1000 ms steps,
                                        // matching the 15000 ms delay below that swaps the failure
                                        // panel back to the entry form.
                                        BaseTool.countDown(mTvSgltVerS, 15000, 1000, "0S");
                                        mMyHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mLlSgltVerRz.setVisibility(View.VISIBLE);
                                                mLlSgltVerRzsb.setVisibility(View.GONE);
                                                mLlSgltVerRzwc.setVisibility(View.GONE);
                                                mLlSgltVerRzz.setVisibility(View.GONE);
                                            }
                                        }, 15000);
                                    }


                                }
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Reads meta infos from the SDK, then sends them with the current name and code fields. With a
     * 200 response it stores the certify id and starts ZIMFacadeBuilder verify on it. Whatever the
     * SDK reports, including a null response or a code other than 1000, the callback posts
     * Getverifyresult, so the panel shown afterwards comes from the server and not from the SDK
     * code. Errors and non-200 codes do nothing, and the form keeps what was typed.
     */
    private void Postverifytoken() {
        metaInfos = ZIMFacade.getMetaInfos(mContext);
        MovieUtils.Postverifytoken(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), mEtSgltVerName.getText().toString(), mEtSgltVerCode.getText().toString(), metaInfos, "", new BaseCallBack<PostverifytokenBean>(PostverifytokenBean.class, mContext) {
            @Override
            public void myError(Call call, Exception e, final int id) {

            }

            @Override
            public void onResponse(final PostverifytokenBean response, int id) {
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {


                            certifyId = response.getData().getCertify_id();

                            ZIMFacadeBuilder.create(mContext).verify(certifyId, true, new ZIMCallback() {
                                @Override
                                public boolean response(ZIMResponse response) {
                                    if (response != null && 1000 == response.code) {

                                        mMyHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Getverifyresult();
                                            }
                                        });

                                    } else {
                                        mMyHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Getverifyresult();
                                            }
                                        });

                                    }
                                    return true;
                                }

                            });


                        }
                    }
                });
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;

            case R.id.et_sglt_ver_xyb:

                Postverifytoken();

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so the panel follows the
        // server state each time; the first of these responses is the one that clears isfist.
        Getverifyresult();
    }
}

/*
 * Runs a daily check-in screen for the wallet address kept in shared preferences under "qianbao".
 * Every onResume calls getCheck, which fetches the check-in state over HTTP. It stores the reply
 * in mbean, ischick and code, then fills in the running day count, the score, the seven per-day
 * rewards, the highlighted day boxes and the sign-in button. Tapping the sign-in button posts a
 * check-in only while ischick is false, and on success calls getCheck again to redraw the screen.
 * Response parsing runs on the HTTP library's worker thread, so each view change is posted through
 * mMyHandler to the main thread.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetCheckBean;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BarTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.JsonUtils;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for every tappable view wired in initView, so onClick
 * routes on the view id.
 */
public class Check2Activity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvCheck2Back;
    private TextView mTvCheck2Guize;
    private TextView mTvCheck2Day1, mTvCheck2Day2, mTvCheck2Day3, mTvCheck2Day4, mTvCheck2Day5, mTvCheck2Day6, mTvCheck2Day7;
    private LinearLayout mLlCheck2Day1, mLlCheck2Day2, mLlCheck2Day3, mLlCheck2Day4, mLlCheck2Day5, mLlCheck2Day6, mLlCheck2Day7;
    private TextView mTvCheck2Leiji, mTvCheck2Qiandao, mTvCheck2Jifen;
    private TextView mTvCheck2Choujiang;
    private RelativeLayout mRlCheck2;
    /**
     * Starts as an empty bean and is replaced by each successful fetch. The worker thread assigns
     * it just before posting the runnable that reads it, so the runnable sees the newest reply.
     */
    GetCheckBean mbean = new GetCheckBean();
    /**
     * Read once in onCreate and reused by both requests. It is concatenated into the GET query
     * string as-is, without URL encoding.
     */
    private String adds;
    /**
     * Starts true, so tapping sign-in only shows the "already checked in" toast until a fetch has
     * reported the real status. This blocks a check-in post before the state is known.
     */
    private Boolean ischick=true;
    /**
     * Stays null until the first successful fetch. It is forwarded to MycodeActivity when the
     * background layout is tapped.
     */
    private String code;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BarTool.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        setContentView(R.layout.activity_check2);
        // Must be set before the first getCheck. onResume always follows onCreate, so the fetch
        // that onResume starts already has the address.
        adds = SPTool.getString(mContext, "qianbao");
        initView();
    }

    private void initView() {
        mIvCheck2Back = (ImageView) findViewById(R.id.iv_check2_back);
        mIvCheck2Back.setOnClickListener(this);
        mTvCheck2Guize = (TextView) findViewById(R.id.tv_check2_guize);
        mTvCheck2Guize.setOnClickListener(this);
        mTvCheck2Day1 = (TextView) findViewById(R.id.tv_check2_day1);
        mLlCheck2Day1 = (LinearLayout) findViewById(R.id.ll_check2_day1);
        mTvCheck2Day2 = (TextView) findViewById(R.id.tv_check2_day2);
        mLlCheck2Day2 = (LinearLayout) findViewById(R.id.ll_check2_day2);
        mTvCheck2Day3 = (TextView) findViewById(R.id.tv_check2_day3);
        mLlCheck2Day3 = (LinearLayout) findViewById(R.id.ll_check2_day3);
        mTvCheck2Day4 = (TextView) findViewById(R.id.tv_check2_day4);
        mLlCheck2Day4 = (LinearLayout) findViewById(R.id.ll_check2_day4);
        mTvCheck2Day5 = (TextView) findViewById(R.id.tv_check2_day5);
        mLlCheck2Day5 = (LinearLayout) findViewById(R.id.ll_check2_day5);
        mTvCheck2Day6 = (TextView) findViewById(R.id.tv_check2_day6);
        mLlCheck2Day6 = (LinearLayout) findViewById(R.id.ll_check2_day6);
        mTvCheck2Day7 = (TextView) findViewById(R.id.tv_check2_day7);
        mLlCheck2Day7 = (LinearLayout) findViewById(R.id.ll_check2_day7);
        mTvCheck2Leiji = (TextView) findViewById(R.id.tv_check2_leiji);
        mTvCheck2Qiandao = (TextView) findViewById(R.id.tv_check2_qiandao);
        mTvCheck2Jifen = (TextView) findViewById(R.id.tv_check2_jifen);
        mTvCheck2Choujiang = (TextView) findViewById(R.id.tv_check2_choujiang);
        mTvCheck2Choujiang.setOnClickListener(this);
        mTvCheck2Qiandao.setOnClickListener(this);
        mRlCheck2 = (RelativeLayout) findViewById(R.id.rl_check2);
        mRlCheck2.setOnClickListener(this);
        // Only "en" selects the English background. "zh" and any other stored language both fall
        // back to bg_4, and the sign-in button text in getCheck follows the same three-way rule.
        if (SPTool.getString(mContext,"language").equals("zh")){
            mRlCheck2.setBackground(ResUtils.getDrawable(R.drawable.bg_4));
        }else if (SPTool.getString(mContext,"language").equals("en")){
            mRlCheck2.setBackground(ResUtils.getDrawable(R.drawable.bg_4_en));
        }else {
            mRlCheck2.setBackground(ResUtils.getDrawable(R.drawable.bg_4));
        }
    }

    /**
     * Sends a GET for the current address and returns immediately; the work happens in the
     * callback. Non-200 responses and empty bodies are dropped without touching the UI. A JSON
     * status of true rebuilds the whole screen, while false shows the server's message as a toast.
     */
    private void getCheck() {
        OkHttpUtils.get().url("https://203.0.113.10/api/checkin/checkin?address=" + adds)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        // Any status other than exactly 200 skips parsing, so the screen keeps
                        // whatever a previous fetch drew.
                        if (response.code() == 200) {
                            // The body is read once into a string because OkHttp response bodies
                            // can only be consumed once. The same string feeds both the JSONObject
                            // check and the JsonUtils bean mapping.
                            String result = response.body().string();
                            Log.i("result", result);
                            if (!result.equals("")) {
                                JSONObject jsonObject = new JSONObject(result);
                                // optBoolean yields false when "status" is missing or not a
                                // boolean, so such a reply takes the failure branch and toasts the
                                // message.
                                final Boolean status = jsonObject.optBoolean("status");
                                final String msg = jsonObject.optString("message");
                                if (status) {
                                    // The full body is mapped into the bean here, still on the
                                    // worker thread, before the UI runnable is queued.
                                    mbean = JsonUtils.fromJson(result, GetCheckBean.class);
                                    mMyHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Saved for the rl_check2 click, which passes it on in
                                            // a Bundle.
                                            code = mbean.getData().getCode();
                                            // Shows the progress count followed by the localized
                                            // "day" string, e.g. a progress of 3 gives "3" plus
                                            // R.string.day.
                                            mTvCheck2Leiji.setText(""+mbean.getData().getProgress()+ResUtils.getString(R.string.day));
                                            mTvCheck2Jifen.setText(""+mbean.getData().getScore());
                                            // Updating ischick here controls what the next sign-in
                                            // tap does. True makes the button grey and toast-only;
                                            // false gives it the active background and lets
                                            // onClick post a check-in.
                                            ischick = mbean.getData().isIs_checkin();
                                            if (ischick){
                                                // As in initView, only "en" gets English text
                                                // ("signed-in"); every other language value gets the
                                                // Chinese label.
                                                if (SPTool.getString(mContext,"language").equals("zh")){
                                                    mTvCheck2Qiandao.setText("已签到");
                                                }else if (SPTool.getString(mContext,"language").equals("en")){
                                                    mTvCheck2Qiandao.setText("signed-in");
                                                }else {
                                                    mTvCheck2Qiandao.setText("已签到");
                                                }

                                                mTvCheck2Qiandao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_gray_17));
                                            }else {
                                                if (SPTool.getString(mContext,"language").equals("zh")){
                                                    mTvCheck2Qiandao.setText("今日签到");
                                                }else if (SPTool.getString(mContext,"language").equals("en")){
                                                    mTvCheck2Qiandao.setText("sign-in");
                                                }else {
                                                    mTvCheck2Qiandao.setText("今日签到");
                                                }
                                                mTvCheck2Qiandao.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fd4toff8_17));
                                            }

                                            // Maps entries 0 through 6 of the days list onto the
                                            // day1 to day7 labels, each prefixed with "+ ". This
                                            // expects the server to send at least seven entries,
                                            // otherwise get throws inside the main-thread
                                            // runnable.
                                            mTvCheck2Day1.setText("+ "+mbean.getData().getDays().get(0).getScore());
                                            mTvCheck2Day2.setText("+ "+mbean.getData().getDays().get(1).getScore());
                                            mTvCheck2Day3.setText("+ "+mbean.getData().getDays().get(2).getScore());
                                            mTvCheck2Day4.setText("+ "+mbean.getData().getDays().get(3).getScore());
                                            mTvCheck2Day5.setText("+ "+mbean.getData().getDays().get(4).getScore());
                                            mTvCheck2Day6.setText("+ "+mbean.getData().getDays().get(5).getScore());
                                            mTvCheck2Day7.setText("+ "+mbean.getData().getDays().get(6).getScore());

                                            // Progress n highlights the first n day boxes and
                                            // resets the rest. For example, progress 3 gives day1
                                            // to day3 the bg_style_fff_100_0 background and day4
                                            // to day7 bg_style_0000. Every box is set in each
                                            // branch, so a drop from 5 to 0 clears the old
                                            // highlights. A value outside 0 to 7 matches no branch
                                            // and leaves the boxes as they were.
                                            if (mbean.getData().getProgress()==0){
                                                mLlCheck2Day1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day3.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day4.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day5.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day6.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day7.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                            }else if (mbean.getData().getProgress()==1){
                                                mLlCheck2Day1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day3.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day4.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day5.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day6.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day7.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                            }else if (mbean.getData().getProgress()==2){
                                                mLlCheck2Day1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day3.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day4.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day5.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day6.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day7.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                            }else if (mbean.getData().getProgress()==3){
                                                mLlCheck2Day1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day3.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day4.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));;
                                                mLlCheck2Day5.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));;
                                                mLlCheck2Day6.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));;
                                                mLlCheck2Day7.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));;
                                            }else if (mbean.getData().getProgress()==4){
                                                mLlCheck2Day1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day3.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));;
                                                mLlCheck2Day4.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day5.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day6.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day7.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                            }else if (mbean.getData().getProgress()==5){
                                                mLlCheck2Day1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day3.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day4.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day5.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day6.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                                mLlCheck2Day7.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                            }else if (mbean.getData().getProgress()==6){
                                                mLlCheck2Day1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day3.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day4.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day5.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day6.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day7.setBackground(ResUtils.getDrawable(R.drawable.bg_style_0000));
                                            }else if (mbean.getData().getProgress()==7){
                                                mLlCheck2Day1.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day2.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day3.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day4.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day5.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day6.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                                mLlCheck2Day7.setBackground(ResUtils.getDrawable(R.drawable.bg_style_fff_100_0));
                                            }
                                        }
                                    });

                                } else {
                                    // Failure replies only toast the server message; the displayed
                                    // progress, score and button state stay unchanged.
                                    mMyHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            BaseToast.showToast("" + msg);
                                        }
                                    });
                                }
                            }
                        }
                        // The callback's result object is never used. All effects happen above
                        // through posted runnables, so returning null is enough for onResponse.
                        return null;
                    }

                    // Transport failures and exceptions thrown from parseNetworkResponse, such as
                    // malformed JSON, reach this callback. It leaves the screen and state
                    // untouched.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    // Gets the null returned by parseNetworkResponse and has nothing left to do.
                    @Override
                    public void onResponse(Object response, int id) {

                    }

                });
    }

    /**
     * Dispatches on the clicked view's id. Back closes the screen; the rule, lottery and code
     * screens are opened through ActivityTool; the sign-in button may start a network post.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_check2_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_check2_guize:
                ActivityTool.skipActivity(mContext, RuleActivity.class);
                break;
            case R.id.tv_check2_qiandao:
                // A true ischick covers two cases: the last fetch said today is already checked
                // in, or no fetch has completed yet.
                if (ischick){
                    BaseToast.showToast(""+ResUtils.getString(R.string.yiqiandao));
                }else {
                    // Sends the address as a request parameter. The reply is parsed the same way
                    // as in getCheck: status true means the check-in was accepted.
                    OkHttpUtils
                            .post()
                            .url("https://203.0.113.10/api/checkin/checkin")
                            .addHeader("Content-Type", "application/json;charset=utf-8")
                            .addParams("address", "" + adds)
                            .build()
                            .execute(new Callback() {

                                @Override
                                public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                                    if (response.code() == 200) {
                                        String result = response.body().string();
                                        Logger.i(result);
                                        if (!result.equals("")) {
                                            JSONObject jsonObject = new JSONObject(result);
                                            final Boolean status = jsonObject.optBoolean("status");
                                            final String msg = jsonObject.optString("message");
                                            Logger.d(msg + "\n" + status);
                                            // On success the server message is toasted first, then
                                            // getCheck refetches so that progress, score, day
                                            // highlights and ischick reflect the new check-in.
                                            if (status) {
                                                mMyHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        BaseToast.showToast("" + msg);
                                                        // Runs on the main thread inside the posted
                                                        // runnable, but getCheck only queues an asynchronous
                                                        // request, so it does not block the UI.
                                                        getCheck();
                                                    }
                                                });
                                            } else {
                                                // A rejected check-in only shows the message;
                                                // ischick is left as it was, so the user can tap
                                                // again.
                                                mMyHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        BaseToast.showToast("" + msg);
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
                break;
            case R.id.rl_check2:
                // code may still be null here if no fetch has succeeded yet, and it is passed
                // along as-is.
                Bundle bundl = new Bundle();
                bundl.putString("code", code);
                ActivityTool.skipActivity(mContext, MycodeActivity.class, bundl);
                break;
            case R.id.tv_check2_choujiang:
                ActivityTool.skipActivity(mContext, LotteryActivity.class);
                break;
        }
    }


    /**
     * Refetching on every resume means coming back from the rule, lottery or code screens always
     * redraws the latest check-in state. This also covers the very first display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCheck();
    }

    /**
     * Created during field initialization on the main thread. The no-argument Handler constructor
     * binds to the current thread's Looper, so every post runs its Runnable on the main thread
     * where views can be touched.
     */
    private MyHandler mMyHandler = new MyHandler(Check2Activity.this);

    /**
     * Static, so the handler itself holds no implicit reference to the activity; it reaches the
     * activity only through a WeakReference.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Check2Activity> mActivityWeakReference;

        MyHandler(Check2Activity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Check2Activity activity = mActivityWeakReference.get();
            int what = msg.what;

            if (activity == null) {
                return;
            }


        }
    }
}

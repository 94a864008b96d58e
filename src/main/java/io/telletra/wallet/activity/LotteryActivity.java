/*
 * Runs a lottery page where a wallet address draws prizes from an eight-cell board with a moving
 * highlight. getdraw loads the score, win rate, eight reward images and past draw logs by GET and
 * draws them on the main thread; it runs on every resume and again after each finished spin.
 * Tapping the start button POSTs a draw, then starts ChangeThread, which sends CHANGIMAGE ticks to
 * handler while a five-second timer thread stores the won cell in fruit1 and clears scrolling.
 * ChangeThread then asks checkfruit how many ticks remain so the highlight stops on that cell, and
 * finally sends CHANGSTARTBUT to re-enable the button, show the result and reload the data. The
 * counter sum, the flags scrolling and fruit, and mPostDrawBean are shared between the main thread
 * and these worker threads.
 */
package io.telletra.wallet.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetDrawBean;
import io.telletra.wallet.bean.PostDrawBean;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.JsonUtils;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.ShowImageUtils;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;
import io.telletra.wallet.widget.supertextview.SuperTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 抽奖页面
 */
public class LotteryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for one animation tick; its Bundle carries the running counter under "imageid",
     * which handler passes to ChangeImage.
     */
    private final static int CHANGIMAGE = 0;
    /**
     * Message code sent once after the last tick; handler then re-enables the button, shows the
     * result and reloads the page data.
     */
    private final static int CHANGSTARTBUT = 1;

    /**
     * Sleep in milliseconds after each of the first five ticks; the gaps shrink from 500 to 120,
     * so the highlight speeds up before the steady 50 ms phase.
     */
    private int[] StartUp = {500, 400, 300, 180, 120};//慢进

    /**
     * Sleep after each of the four slowing ticks, growing from 150 to 800 ms; with the single
     * Finish tick these make the last five ticks, which checkfruit subtracts from its step count.
     */
    private int[] Moreover = {150, 320, 550, 800};//减速
    private int[] Finish = {900};//慢出
    /**
     * Modulus that checkfruit and ChangeImage apply to sum to turn the tick count into a cell
     * number.
     */
    private int image_num = 10;
    //根据按钮标志更新滚动
    private boolean scrolling = false;
    //停止方式：1 停在 fruit1，2 停在 fruit2，3 停在 fruit3，其余随机
    private int fruit = 0;
    //服务器返回的中奖格子
    private int fruit1 = 0;
    //备用的停止格子
    private int fruit2 = 3;
    //备用的停止格子
    private int fruit3 = 6;
    //定义变量sum用于计数转过的格数
    private int sum = 0;
    /**
     * Shows the win rate from the draw data followed by a percent sign.
     */
    private TextView mTvLotteryGailv;
    /**
     * Shows the score after the localized label.
     */
    private SuperTextView mTvLotteryJifen;
    /**
     * K1 to K8 are the board cells that carry the highlight in ring order; Go starts a draw and
     * iv_lottery_yy toggles the tick sound.
     */
    private ImageView mIvLotteryK1, mIvLotteryK8, mIvLotteryK2, mIvLotteryK3, mIvLotteryK4, mIvLotteryK5, mIvLotteryK6, mIvLotteryK7, mIvLotteryGo, iv_lottery_yy;
    /**
     * P1 to P8 show the reward images, filled in order from the first eight entries of the rewards
     * list.
     */
    private ImageView mIvLotteryP1, mIvLotteryP2, mIvLotteryP3, mIvLotteryP4, mIvLotteryP5, mIvLotteryP6, mIvLotteryP7, mIvLotteryP8;
    private RecyclerView mRvLottery;
    private ImageView mIvLotteryBack;
    private RelativeLayout rl_lottery_bg;
    /**
     * Replaced by each successful GET; the posted UI runnable reads it after the assignment.
     */
    private GetDrawBean mDrawBean = new GetDrawBean();
    /**
     * Replaced by each successful POST; the timer thread reads the reward order from it and
     * CHANGSTARTBUT reads the reward coin, so both use the latest draw.
     */
    private PostDrawBean mPostDrawBean = new PostDrawBean();
    private Adapter mAdapter;
    private BaseDialog mBaseDialog;
    /**
     * Wallet address read from preferences once in onCreate and sent with both the GET and the
     * POST.
     */
    private String adds;
    /**
     * Sound toggle, off at start; while true every CHANGIMAGE tick plays sound 1 once.
     */
    private Boolean isyy = false;
    private SoundPool sp;//声明一个SoundPool
    private HashMap<Object, Object> spMap;//声明一个map，用来存放声音
    // 初始化变量
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * The spinning thread of the latest draw; onDestroy asks it to stop.
     */
    private ChangeThread changeThread;

    /**
     * 设置handleMessage方法来接受子线程任务执行中的信息
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // Runs on the main thread, since the no-argument Handler binds to the looper of the
            // thread that creates the activity; ChangeThread sends its messages here so the views
            // are only touched from that thread.
            switch (msg.what) {
                case CHANGIMAGE:
                    // The sound plays before the cell changes, once per tick, so a full spin
                    // sounds as many times as it has ticks.
                    if (isyy) {
                        playSound(1, 0);
                    }
                    // The value is the raw counter sum, not yet reduced; ChangeImage takes the
                    // remainder.
                    Bundle data = msg.getData();//获取bundle
                    int imageid = data.getInt("imageid");//获取“imageid”
                    //取模运算计算当前图片编号。
                    ChangeImage(imageid);

                    break;
                case CHANGSTARTBUT:
                    // Re-enabled here after the last tick, so a new draw cannot start while the
                    // board is still moving.
                    mIvLotteryGo.setEnabled(true);
                    // A reward with a positive coin amount opens the prize dialog; zero or less
                    // only shows a thank-you toast.
                    if (mPostDrawBean.getData().getReward().getCoin() > 0) {
                        getDialog();
                    }else {
                        BaseToast.showToast(""+ResUtils.getString(R.string.thank_you));
                    }

                    // Reloads score, rate and logs so the page reflects the draw just made.
                    getdraw();
                    break;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        // Read once here, so a change in preferences shows up only when the page is created again.
        adds = SPTool.getString(mContext, "qianbao");
        initView();
        //调用这个方法完成变量的初始化操作。
        initSoundPool();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the data is fetched
        // each time the page returns to the foreground.
        getdraw();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changeThread != null) {
            changeThread.stopThread();
        }
    }

    /**
     * Binds the views, wires the back, sound and start buttons, and picks the board background by
     * the stored language.
     */
    private void initView() {
        mIvLotteryBack = (ImageView) findViewById(R.id.iv_lottery_back);
        mIvLotteryBack.setOnClickListener(this);
        mTvLotteryJifen = (SuperTextView) findViewById(R.id.tv_lottery_jifen);
        mIvLotteryK1 = (ImageView) findViewById(R.id.iv_lottery_k1);
        mIvLotteryK2 = (ImageView) findViewById(R.id.iv_lottery_k2);
        mIvLotteryK3 = (ImageView) findViewById(R.id.iv_lottery_k3);
        mIvLotteryK8 = (ImageView) findViewById(R.id.iv_lottery_k8);
        mIvLotteryGo = (ImageView) findViewById(R.id.iv_lottery_go);
        iv_lottery_yy = (ImageView) findViewById(R.id.iv_lottery_yy);
        iv_lottery_yy.setOnClickListener(this);
        mIvLotteryGo.setOnClickListener(this);
        mIvLotteryK4 = (ImageView) findViewById(R.id.iv_lottery_k4);
        mIvLotteryK7 = (ImageView) findViewById(R.id.iv_lottery_k7);
        mIvLotteryK6 = (ImageView) findViewById(R.id.iv_lottery_k6);
        mIvLotteryK5 = (ImageView) findViewById(R.id.iv_lottery_k5);
        mTvLotteryGailv = (TextView) findViewById(R.id.tv_lottery_gailv);
        mRvLottery = (RecyclerView) findViewById(R.id.rv_lottery);
        mIvLotteryP1 = (ImageView) findViewById(R.id.iv_lottery_p1);
        mIvLotteryP2 = (ImageView) findViewById(R.id.iv_lottery_p2);
        mIvLotteryP3 = (ImageView) findViewById(R.id.iv_lottery_p3);
        mIvLotteryP8 = (ImageView) findViewById(R.id.iv_lottery_p8);
        mIvLotteryP4 = (ImageView) findViewById(R.id.iv_lottery_p4);
        mIvLotteryP7 = (ImageView) findViewById(R.id.iv_lottery_p7);
        mIvLotteryP6 = (ImageView) findViewById(R.id.iv_lottery_p6);
        mIvLotteryP5 = (ImageView) findViewById(R.id.iv_lottery_p5);
        rl_lottery_bg = (RelativeLayout) findViewById(R.id.rl_lotery);
        // Language "en" gets the English background; "zh" and any other value get the same default
        // background.
        if (SPTool.getString(mContext, "language").equals("zh")) {
            rl_lottery_bg.setBackground(ResUtils.getDrawable(R.drawable.bg_lottery_4));
        } else if (SPTool.getString(mContext, "language").equals("en")) {
            rl_lottery_bg.setBackground(ResUtils.getDrawable(R.drawable.bg_lottery_4_en));
        } else {
            rl_lottery_bg.setBackground(ResUtils.getDrawable(R.drawable.bg_lottery_4));
        }
        ScrollView sl_lottery = (ScrollView) findViewById(R.id.sl_lottery);
        //滚动到顶部
        sl_lottery.scrollTo(0, 0);
        // 当页面打开，列表获取焦点，引起上移。取消列表的焦点可解决
        mRvLottery.setFocusable(false);
    }

    /**
     * Fetches the page data for the address; a non-200 code, an empty body or a false status shows
     * nothing, and errors are ignored, so the last values stay on screen.
     */
    private void getdraw() {

        OkHttpUtils.get()
                .url("https://203.0.113.10/api/checkin/draw?address=" + adds)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        if (response.code() == 200) {
                            final String result = response.body().string();
                            Log.i("result", result);
                            if (!result.equals("")) {
                                JSONObject object = new JSONObject(result);
                                final Boolean status = object.optBoolean("status");
                                final String msg = object.optString("message");
                                Logger.d(msg + "\n" + status);
                                if (status) {
                                    // Parsed inside the network callback; only the view updates
                                    // below are handed to the main thread through mMyHandler.
                                    mDrawBean = JsonUtils.fromJson(result, GetDrawBean.class);
                                    mMyHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            mTvLotteryJifen.setText(ResUtils.getString(R.string.my_scores) + " " + mDrawBean.getData().getScore());
                                            mTvLotteryGailv.setText(mDrawBean.getData().getRate() + "%");

                                            // Images load by index from the server root plus each
                                            // relative path; the list must hold at least eight
                                            // entries, one per P view in order.
                                            ShowImageUtils.showImageView( mContext, "https://203.0.113.10/" + mDrawBean.getData().getRewards().get(0).getImage(), mIvLotteryP1); //显示图片
                                            ShowImageUtils.showImageView( mContext, "https://203.0.113.10/" + mDrawBean.getData().getRewards().get(1).getImage(), mIvLotteryP2); //显示图片
                                            ShowImageUtils.showImageView( mContext, "https://203.0.113.10/" + mDrawBean.getData().getRewards().get(2).getImage(), mIvLotteryP3); //显示图片
                                            ShowImageUtils.showImageView( mContext, "https://203.0.113.10/" + mDrawBean.getData().getRewards().get(3).getImage(), mIvLotteryP4); //显示图片
                                            ShowImageUtils.showImageView( mContext, "https://203.0.113.10/" + mDrawBean.getData().getRewards().get(4).getImage(), mIvLotteryP5); //显示图片
                                            ShowImageUtils.showImageView( mContext, "https://203.0.113.10/" + mDrawBean.getData().getRewards().get(5).getImage(), mIvLotteryP6); //显示图片
                                            ShowImageUtils.showImageView( mContext, "https://203.0.113.10/" + mDrawBean.getData().getRewards().get(6).getImage(), mIvLotteryP7); //显示图片
                                            ShowImageUtils.showImageView( mContext, "https://203.0.113.10/" + mDrawBean.getData().getRewards().get(7).getImage(), mIvLotteryP8); //显示图片
                                            // A null or empty log list hides the list; otherwise a
                                            // new Adapter is built on each load, so the rows match
                                            // the latest response.
                                            if (mDrawBean.getData().getLogs() == null || mDrawBean.getData().getLogs().size() == 0) {
                                                mRvLottery.setVisibility(View.GONE);

                                            } else {
                                                mRvLottery.setVisibility(View.VISIBLE);
                                                mAdapter = new Adapter(R.layout.item_dialog_lottery, mDrawBean.getData().getLogs());
                                                mRvLottery.setLayoutManager(new LinearLayoutManager(mContext));
                                                mRvLottery.setAdapter(mAdapter);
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

    /**
     * Builds a new centered, full-width dialog for each win, with a language-specific banner and a
     * confirm text that closes it.
     */
    private void getDialog() {
        mBaseDialog = new BaseDialog(mContext, 0, Gravity.CENTER);
        mBaseDialog.setFullScreenWidth();
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_lottery, null);
        ImageView iv_dialog_zj = (ImageView) dialogView.findViewById(R.id.iv_dialog_zj);
        // Same language rule as the board background: "en" gets the English banner, anything else
        // the default.
        if (SPTool.getString(mContext, "language").equals("zh")) {
            iv_dialog_zj.setBackground(ResUtils.getDrawable(R.drawable.pop_ups));
        } else if (SPTool.getString(mContext, "language").equals("en")) {
            iv_dialog_zj.setBackground(ResUtils.getDrawable(R.drawable.pop_ups_en));
        } else {
            iv_dialog_zj.setBackground(ResUtils.getDrawable(R.drawable.pop_ups));
        }
        TextView tv_item_choujiang_dh = (TextView) dialogView.findViewById(R.id.tv_pop_queren);
        tv_item_choujiang_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseDialog.cancel();
            }
        });
        mBaseDialog.setContentView(dialogView);
        mBaseDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_lottery_back:
                ActivityTool.finishActivity(mContext);
                break;
            // Flips isyy and swaps the icon to match: mute when off, volume when on.
            case R.id.iv_lottery_yy:
                if (isyy) {
                    isyy = false;
                    iv_lottery_yy.setImageDrawable(ResUtils.getDrawable(R.drawable.mute));
                } else {
                    isyy = true;
                    iv_lottery_yy.setImageDrawable(ResUtils.getDrawable(R.drawable.volume));
                }
                break;
            case R.id.iv_lottery_go:
                // Disabled before the request so repeated taps cannot send a second draw while
                // this one is pending.
                mIvLotteryGo.setEnabled(false);
                // POSTs the address as a form parameter; the reply is handled in
                // parseNetworkResponse and onResponse is left empty.
                OkHttpUtils.post()
                        .url("https://203.0.113.10/api/checkin/draw")
                        .addHeader("Content-Type", "application/json;charset=utf-8")
                        .addParams("address", ""+adds)
                        .build()
                        .execute(new com.zhy.http.okhttp.callback.Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                if (response.code() == 200) {
                                    final String result = response.body().string();
                                    Logger.i(result);
                                    if (!result.equals("")) {
                                        JSONObject object = new JSONObject(result);
                                        final Boolean status = object.optBoolean("status");
                                        final String msg = object.optString("message");
                                        Logger.d(msg+"\n"+status);
                                        // A true status starts the animation; a false status shows
                                        // the server message and re-enables the button so the user
                                        // can try again.
                                        if (status) {
                                            // Stored before the runnable is posted, so the timer
                                            // thread and CHANGSTARTBUT both read this draw's
                                            // reward.
                                            mPostDrawBean = JsonUtils.fromJson(result, PostDrawBean.class);
                                            mMyHandler.post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    mIvLotteryGo.setEnabled(false);
                                                    scrolling = true;
                                                    // Timer thread: lets the board spin at full speed
                                                    // for five seconds, then sets the target and clears
                                                    // scrolling, which ends ChangeThread's 50 ms loop.
                                                    new Thread() {
                                                        public void run() {
                                                            try {
                                                                sleep(5000);
                                                                // Reward order is one-based while cells are
                                                                // zero-based: order 5 gives fruit1 = 4, which
                                                                // ChangeImage draws on K5.
                                                                fruit1 = mPostDrawBean.getData().getReward().getOrder() - 1;
                                                                // fruit is set before scrolling is cleared, so when
                                                                // ChangeThread leaves its loop and calls checkfruit
                                                                // it takes the first branch, the server's cell.
                                                                fruit = 1;
                                                                scrolling = false;
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }.start();
                                                    // Starts right after the timer thread and shares
                                                    // sum, scrolling and fruit with it.
                                                    changeThread = new ChangeThread();
                                                    changeThread.start();
                                                }
                                            });
                                        } else {
                                            mMyHandler.post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    BaseToast.showToast(""+msg);
                                                    mIvLotteryGo.setEnabled(true);
                                                }
                                            });
                                        }
                                    }
                                }
                                return null;
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request re-enables the button so a new draw can be
                                // tried.
                                mIvLotteryGo.setEnabled(true);

                            }

                            @Override
                            public void onResponse(Object response, int id) {

                            }
                        });


                break;
        }
    }

    /**
     * 调用这个方法完成变量的初始化操作。
     */
    public void initSoundPool() {
        // Allows up to five streams on the music stream; each load below returns the sound id that
        // spMap keeps.
        sp = new SoundPool(5,  //第一个参数为同时播放数据流的最大个数
                AudioManager.STREAM_MUSIC,  //第二个参数为声音的类别 // 第三个参数为声音的品质(这个是个预留值，不管写啥都不影响)
                0);
        // Keys 1 and 2 map to the ids returned by load; this activity only plays key 1.
        spMap = new HashMap<>();  //这里是把要播放的声音放到map这个集合中
        spMap.put(1, sp.load(this, R.raw.di, 1));
        spMap.put(2, sp.load(this, R.raw.qrcode, 1));
    }

    /**
     * 调用这个方法完成音频播放
     *
     * @param sound:播放map中的哪个声音
     * @param number:循环次数，-1为无限循环，0为只播放一次
     */
    public void playSound(int sound, int number) {
        // Scales both channels by current over maximum music volume, e.g. 6 of 15 gives 0.4, so
        // the tick follows the system music level.
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        //根据当前系统音量和最大音量计算出当前的音量
        float volumeRatio = volumeCurrent / audioMaxVolume;
        //参数1：sound id
        // 参数2：左声道音量，范围为0--1
        //参数3：右声道音量，范围为0--1
        //参数4：流优先级
        // 参数5：重复次数，-1为无限循环
        //参数6：回放速度，0.5--2.0之间。1为正常速度
        sp.play((Integer) spMap.get(sound), volumeRatio, volumeRatio, 1, number, 1);

    }


    /**
     * 检查应该显示的格子，然后计算出停留在特定格子应该计算出的skip格数
     *
     * @return
     */
    public int checkfruit() {
        //目标格子编号
        int imageid;
        // Picks the target cell from fruit: 1, 2 or 3 select fruit1, fruit2 or fruit3; any other
        // value draws a random cell from 0 to 9 and moves it down by one when it lands on one of
        // those three.
        if (fruit == 1) {
            imageid = fruit1;
        }
        else if (fruit == 2) {
            imageid = fruit2;
        } else if (fruit == 3) {
            imageid = fruit3;
        } else {
            //取random整数除模数，表示为的随机数
            imageid = (int) (Math.random() * 100) % image_num;
            if (imageid == fruit1) imageid = imageid - 1;
            if (imageid == fruit2) imageid = imageid - 1;
            if (imageid == fruit3) imageid = imageid - 1;
        }
        //更新滚动结束跳转的格数。
        // 计算到达目标格子还需转动的步数，最后5步由减速和慢出完成
        int steps = image_num + imageid - (sum % image_num);
        // Counts ticks from the current cell to the target plus one full lap, adding another lap
        // when fewer than ten; sum is never reset, so the count starts where the last spin
        // stopped. E.g. sum 23 and target 4 give 10 + 4 - 3 = 11.
        if (steps < 10) steps = steps + image_num;
        // The last five ticks belong to Moreover and Finish, so 11 leaves 6 fast ticks; 6 + 4 + 1
        // moves sum from 23 to 34, and 34 % 10 = 4 is the target. With sum 28 and target 2, 4
        // becomes 14, leaving 9.
        steps = steps - 5;
        Log.i("计算再走几步", "当前图片编号+" + (sum % image_num) + " ;计算剩余步数：" + (steps + 5));
        return steps;
    }

    /**
     * 更新图片
     */
    protected void ChangeImage(int id) {
        // Reduces the counter to a cell and moves the highlight one step: the new cell gets the
        // aperture image and the previous cell the plain one; remainder 0 clears K8, closing the
        // ring from K8 back to K1.
        int imageid = id % image_num;
        //重新为第一格初始化图片
        if (imageid == 0) {
            mIvLotteryK1.setImageResource(R.drawable.lottery_aperture);
            mIvLotteryK8.setImageResource(R.drawable.bg_style_0000);
        } else if (imageid == 1) {
            mIvLotteryK2.setImageResource(R.drawable.lottery_aperture);
            mIvLotteryK1.setImageResource(R.drawable.bg_style_0000);
        } else if (imageid == 2) {
            mIvLotteryK3.setImageResource(R.drawable.lottery_aperture);
            mIvLotteryK2.setImageResource(R.drawable.bg_style_0000);
        } else if (imageid == 3) {
            mIvLotteryK4.setImageResource(R.drawable.lottery_aperture);
            mIvLotteryK3.setImageResource(R.drawable.bg_style_0000);
        } else if (imageid == 4) {
            mIvLotteryK5.setImageResource(R.drawable.lottery_aperture);
            mIvLotteryK4.setImageResource(R.drawable.bg_style_0000);
        } else if (imageid == 5) {
            mIvLotteryK6.setImageResource(R.drawable.lottery_aperture);
            mIvLotteryK5.setImageResource(R.drawable.bg_style_0000);
        } else if (imageid == 6) {
            mIvLotteryK7.setImageResource(R.drawable.lottery_aperture);
            mIvLotteryK6.setImageResource(R.drawable.bg_style_0000);
        } else if (imageid == 7) {
            mIvLotteryK8.setImageResource(R.drawable.lottery_aperture);
            mIvLotteryK7.setImageResource(R.drawable.bg_style_0000);
        }

    }

    /**
     * Fills one row per draw log with its creation time and the coin it earned, after a plus sign.
     */
    public class Adapter extends BaseQuickAdapter<GetDrawBean.DataBean.LogsBean, BaseViewHolder> {

        public Adapter(int layoutResId, @Nullable List<GetDrawBean.DataBean.LogsBean> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetDrawBean.DataBean.LogsBean item) {
            helper.setText(R.id.tv_item_choujiang_tiem, "" + item.getCreated_at());
            helper.setText(R.id.tv_item_choujiang_jifen, "+ " + item.getReward_coin());

        }

    }

    /**
     * Main-thread handler holding the activity only weakly; the network callbacks use its post to
     * run view updates, and its handleMessage returns early once the activity is gone and
     * otherwise handles no message codes.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LotteryActivity> mActivityWeakReference;

        MyHandler(LotteryActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            final LotteryActivity trafficDriverActivity = mActivityWeakReference.get();
            if (trafficDriverActivity == null) {
                return;
            }
            switch (msg.what) {

            }
        }

    }

    /**
     * 转动抽奖格子的线程
     */
    private class ChangeThread extends Thread {
        /**
         * Set by stopThread, by a finished spin or by an interruption; the outer loop exits once
         * it is true, so each thread runs one spin.
         */
        private boolean stopFlag = false;

        public ChangeThread() {

        }

        /**
         * Runs one spin in phases: five speeding ticks, 50 ms ticks while scrolling holds, the
         * computed fast ticks, four slowing ticks and one final tick, then CHANGSTARTBUT. Every
         * tick increments sum and sends its new value.
         */
        @Override
        public void run() {
            // 如果子线程没被终止则执行
            while (!stopFlag) {
                try {
                    // 启动循环
                    if (!stopFlag) {
                        for (int i = 0; i < StartUp.length; i++) {
                            sum++;
                            //生成一条消息
                            Message mes = new Message();
                            mes.what = CHANGIMAGE;
                            //使用bundle在消息中添加int数据
                            Bundle b = new Bundle();
                            b.putInt("imageid", sum);
                            mes.setData(b);
                            //将消息发送回UI线程
                            handler.sendMessage(mes);
                            //睡眠一段时间。
                            sleep(StartUp[i]);
                        }
                    }
                    if (!stopFlag) {
                        // Keeps the highlight at full speed until the timer thread clears
                        // scrolling, about five seconds after the draw started.
                        while (scrolling) {
                            sum++;
                            Message mes = new Message();
                            mes.what = CHANGIMAGE;
                            Bundle b = new Bundle();
                            b.putInt("imageid", sum);//将sum作为int参数添加
                            mes.setData(b);
                            handler.sendMessage(mes);
                            sleep(50);
                        }
                    }
                    // Reached only after scrolling ends, so checkfruit sees fruit1 already holding
                    // the server's cell.
                    if (!stopFlag) {

                        //调用check方法，确定当前停止的格子和转换的格数
                        int num = checkfruit();
                        //检查跳转返回的格子，计算转换的格数。
                        for (int i = 0; i < num; i++) {
                            sum++;
                            Message mes = new Message();
                            mes.what = CHANGIMAGE;
                            Bundle b = new Bundle();
                            b.putInt("imageid", sum);//将sum作为int参数添加
                            mes.setData(b);
                            handler.sendMessage(mes);
                            sleep(50);
                        }
                        for (int i = 0; i < Moreover.length; i++) {
                            sum++;
                            Message mes = new Message();
                            mes.what = CHANGIMAGE;
                            Bundle b = new Bundle();
                            b.putInt("imageid", sum);//将sum作为int参数添加
                            mes.setData(b);
                            handler.sendMessage(mes);
                            sleep(Moreover[i]);
                        }
                        for (int i = 0; i < Finish.length; i++) {
                            sum++;
                            Message mes = new Message();
                            mes.what = CHANGIMAGE;
                            Bundle b = new Bundle();
                            b.putInt("imageid", sum);//将sum作为int参数添加
                            mes.setData(b);
                            handler.sendMessage(mes);
                            sleep(Finish[i]);
                        }
                        // Sent after the final sleep, so the result appears only once the
                        // highlight has settled.
                        Message mes = new Message();
                        mes.what = CHANGSTARTBUT;
                        handler.sendMessage(mes);
                        // Ends the outer loop; without it the thread would start another spin.
                        stopFlag = true;
                    }
                } catch (InterruptedException e) {
                    // An interruption during any sleep ends the thread without sending
                    // CHANGSTARTBUT.
                    e.printStackTrace();
                    stopFlag = true;
                }
            }

        }

        /**
         * Only sets the flag and does not interrupt; ChangeThread checks it between phases, so a
         * phase under way still runs out its ticks and sleeps.
         */
        public void stopThread() {
            this.stopFlag = true;
        }
    }

}

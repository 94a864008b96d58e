/*
 * Form that starts a room. It reads "adds", "imgurl" and a list of day options from the intent and
 * shows the first option's day count. A bottom dialog lets the user pick another option with
 * single-check boxes. Submitting posts adds, the chosen day and the entered name through
 * MovieUtils.postmineroomcreate. The days string and the booleanlist check flags are shared by the
 * dialog adapter, its click handler and the submit button. The server reply is shown and the
 * screen closed through the weak-reference MyHandler, and the rule link opens RuleYKActivity with
 * imgurl.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.BindBean;
import io.telletra.wallet.bean.GetmineindexBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 发起
 */
public class InitiateZKActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvIzkGuize;
    private RelativeLayout mRlIzkTiem;
    private LinearLayout mLlPs;
    private ImageView mIvBack;
    private TextView mTvIzkFaqi;
    private EditText mTvIzkNicheng;
    private TextView mTvIzkTime;
    private String adds;
    /**
     * Replaced in onCreate by an unchecked cast of the intent extra. It must be non-null and
     * non-empty, because initView reads index 0.
     */
    private List<GetmineindexBean.DataBean.ConfigBean.RoomDaysBean> mRoomDaysBeans = new ArrayList<>();
    /**
     * One check flag per day option, indexed by adapter position. DialogAdapter.convert reads it,
     * and the item click rewrites it.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    private DialogAdapter mAdapter;
    /**
     * The chosen day count as text. It starts as the first option, changes on every dialog item
     * tap and is what the submit button sends.
     */
    private String days;
    private String imgurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_zk);
        ImmersionBar.with(this).
                transparentStatusBar().   //透明状态栏，不写默认透明色
                init();
        adds = getIntent().getStringExtra("adds");
        imgurl = getIntent().getStringExtra("imgurl");
        mRoomDaysBeans = (List<GetmineindexBean.DataBean.ConfigBean.RoomDaysBean>) getIntent().getSerializableExtra("mRoomDaysBeans");
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvIzkGuize = (TextView) findViewById(R.id.tv_izk_guize);
        mTvIzkGuize.setOnClickListener(this);
        mTvIzkNicheng = (EditText) findViewById(R.id.tv_izk_nicheng);
        mTvIzkTime = (TextView) findViewById(R.id.tv_izk_time);
        mRlIzkTiem = (RelativeLayout) findViewById(R.id.rl_izk_tiem);
        mRlIzkTiem.setOnClickListener(this);
        mLlPs = (LinearLayout) findViewById(R.id.ll_ps);
        mTvIzkFaqi = (TextView) findViewById(R.id.tv_izk_faqi);
        mTvIzkFaqi.setOnClickListener(this);
        days = String.valueOf(mRoomDaysBeans.get(0).getDay());
        // Label rule: "en" appends the literal " Day", while "zh" and any other value append
        // R.string.day.
        if (SPTool.getString(mContext, "language").equals("zh")) {
            mTvIzkTime.setText(days + ResUtils.getString(R.string.day));
        } else if (SPTool.getString(mContext, "language").equals("en")) {
            mTvIzkTime.setText(days + " Day");
        } else {
            mTvIzkTime.setText(days + ResUtils.getString(R.string.day));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.rl_izk_tiem:
                // A new dialog and adapter are built on every tap of the time row.
                final BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.BOTTOM);
                mBaseDialog.setFullScreenWidth();
                View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bl_xuanze, null);
                TextView tvDialogCheckQueren = mView.findViewById(R.id.tv_dialog_check_queren);
                TextView tvBlXuanzeTitle = (TextView) mView.findViewById(R.id.tv_bl_xuanze_title);
                tvBlXuanzeTitle.setText(ResUtils.getString(R.string.selecttiem) + "");
                RecyclerView rvDialogCheck = (RecyclerView) mView.findViewById(R.id.rv_dialog_check);

                // days was already set by the item tap, so this only refreshes the label, always
                // using R.string.day. The submit sends days whether or not the user confirmed.
                tvDialogCheckQueren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvIzkTime.setText(days + ResUtils.getString(R.string.day));
                        mBaseDialog.cancel();
                    }
                });

                // The adapter's constructor appends one false flag per option to booleanlist
                // without clearing it, so reopening with 3 options gives 6 flags. convert only
                // reads indices 0–2.
                mAdapter = new DialogAdapter(R.layout.item_dialog_bl_rv, mRoomDaysBeans);
                rvDialogCheck.setLayoutManager(new LinearLayoutManager(mContext));
                rvDialogCheck.setAdapter(mAdapter);


                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Clearing, refilling with false and then setting one index leaves exactly
                        // one box checked. For example, tapping row 1 of 3 gives [false, true,
                        // false].
                        booleanlist.clear();
                        addUncheckedFlags(mRoomDaysBeans);
                        booleanlist.set(position, true);
                        mAdapter.notifyDataSetChanged();
                        days = String.valueOf(mRoomDaysBeans.get(position).getDay());
                    }
                });
                mBaseDialog.setContentView(mView);
                mBaseDialog.show();
                break;
            case R.id.tv_izk_faqi:
                if (DataTool.isNullString(mTvIzkNicheng.getText().toString()))
                    Toast.makeText(mContext, "" + ResUtils.getString(R.string.pleaseenteraname), Toast.LENGTH_SHORT).show();
                else
                    getdata(days, mTvIzkNicheng.getText().toString());
                break;
            case R.id.tv_izk_guize:
                Bundle mBundle = new Bundle();
                mBundle.putString("imgurl", imgurl);
                ActivityTool.skipActivity(mContext, RuleYKActivity.class, mBundle);
                break;
        }
    }

    public class DialogAdapter extends BaseQuickAdapter<GetmineindexBean.DataBean.ConfigBean.RoomDaysBean, BaseViewHolder> {

        public DialogAdapter(int layoutResId, @Nullable List<GetmineindexBean.DataBean.ConfigBean.RoomDaysBean> data) {
            super(layoutResId, data);
            //将checkbox状态保存在集合中
            addUncheckedFlags(data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetmineindexBean.DataBean.ConfigBean.RoomDaysBean item) {
            // The layout position is the index into booleanlist, so both lists must stay aligned
            // with mRoomDaysBeans.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.tv_item_dialog_name, item.getDay() + ResUtils.getString(R.string.day));
            // The secondary text is blanked on each bind because the item layout has that field
            // but day options have nothing to show there.
            helper.setText(R.id.tv_item_dialog_adds, "");
            helper.setChecked(R.id.cb_item_dialog, booleanlist.get(position));
        }
    }

    /**
     * Appends and never clears; callers clear booleanlist first when they need exactly one flag
     * per option.
     */
    private void addUncheckedFlags(List<GetmineindexBean.DataBean.ConfigBean.RoomDaysBean> data) {
        for (int i = 0; i < data.size(); i++) {
            booleanlist.add(false);
        }
    }

    private void getdata(String day, String s) {
        MovieUtils.postmineroomcreate(adds, day, s, new BaseCallBack<BindBean>(BindBean.class, mContext, false) {
            @Override
            public void onResponse(final BindBean response, int id) {
                // The Runnable is posted to mMyHandler, which was created while the activity was
                // being built and so runs on the main thread; the toast and finish happen there.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The server message is shown and the screen closes whatever the reply
                        // says.
                        Toast.makeText(InitiateZKActivity.this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                        ActivityTool.finishActivity(mContext);
                    }
                });

            }

            @Override
            public void myError(Call call, Exception e, int id) {
            }
        });


    }

    private MyHandler mMyHandler = new MyHandler(this);

    /**
     * Static, with only a weak reference to the activity, so queued work does not keep a finished
     * activity alive. It handles no message codes; it exists to post Runnables.
     */
    private static class MyHandler extends Handler {

        private WeakReference<InitiateZKActivity> mActivityWeakReference;

        MyHandler(InitiateZKActivity activity) {
            this.mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InitiateZKActivity mActivity = mActivityWeakReference.get();
            if (mActivity != null) {
                switch (msg.what) {
                }
            }
        }
    }
}

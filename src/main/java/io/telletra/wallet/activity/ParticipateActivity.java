/*
 * Lists participant rows fetched page by page for the id and adds intent extras: a name with a
 * role label, a bet amount, and an address. initView sets up one adapter whose load-more callback
 * calls getdata with mInt. Each reply is posted to the main-thread handler and passed to setData,
 * which replaces the list when mInt is 1 and appends after that. Tapping a row's view button opens
 * getDialogewm for that row's address.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetCanyuBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.Utils;
import io.telletra.wallet.utils.ZXingUtils;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ParticipateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private DialogAdapter mAdapter;
    private RecyclerView mRvCanyu;
    private List<GetCanyuBean.DataBean> mDataBeans = new ArrayList<>();
    private MyHandler mMyHandler = new MyHandler(this);
    private String id;
    private String adds;
    private int ps;
    private static final int PAGE_SIZE = 10;
    /**
     * Next page to request. setData raises it on every reply, full or short, and a reply counts as
     * page 1 only if mInt is still 1 when it is handled.
     */
    private int mInt = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participate);
        id = getIntent().getStringExtra("id");
        adds = getIntent().getStringExtra("adds");
        initView();
        getdata(mInt);
    }

    private void initView() {

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mRvCanyu = (RecyclerView) findViewById(R.id.rv_canyu);
        // The adapter starts on the empty mDataBeans list and lasts for the life of the screen;
        // later replies change its data and do not replace it.
        mAdapter = new DialogAdapter(R.layout.item_canyu_rv, mDataBeans);
        mRvCanyu.setLayoutManager(new LinearLayoutManager(mContext));
        mRvCanyu.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getdata(mInt);
            }
        }, mRvCanyu);//关联加载更多的操作与对应的recyclerview
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<GetCanyuBean.DataBean> data = mAdapter.getData();
                // Only positions inside the adapter's data list open a dialog.
                if (position < data.size()) {
                    getDialogewm(data.get(position).getAddress());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:

                ActivityTool.finishActivity(mContext);
                break;
            default:
                break;
        }

    }

    /**
     * 二维码
     *
     * @param adds
     */

    private void getDialogewm(final String adds) {
        // A new bottom dialog spanning the full screen width is built on each tap.
        BaseDialog inst = new BaseDialog(mContext, 0f, Gravity.BOTTOM);
        inst.setFullScreenWidth();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_ewm_canyu, null);
        TextView tv_dialog_adds = inflate.findViewById(R.id.tv_dialog_adds);
        ImageView img_dialog_ewm = inflate.findViewById(R.id.img_dialog_ewm);
        tv_dialog_adds.setText("" + adds);
        tv_dialog_adds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.CopyText(mContext, adds);
            }
        });
        // Square QR bitmap: both sides are dip2px(300). Tapping the address text copies it.
        img_dialog_ewm.setImageBitmap(ZXingUtils.createQRImage(adds, Utils.dip2px(mContext, 300), Utils.dip2px(mContext, 300)));
        inst.setContentView(inflate);
        inst.show();
    }

    private void getdata(int page) {
        // The reply's status code is not checked, and whatever getData returns goes to setData. On
        // error, mInt is not raised, so the next load-more asks for the same page.
        MovieUtils.getmineroomswallets(id, adds, page, PAGE_SIZE + "", new BaseCallBack<GetCanyuBean>(GetCanyuBean.class, mContext, false) {
            @Override
            public void myError(Call call, Exception e, int id) {
                if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(final GetCanyuBean response, int id) {

                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDataBeans = response.getData();
                        boolean b;
                        // b comes from mInt at the time the reply runs, not from the page
                        // argument.
                        b = mInt == 1;//true刷新加载适配器，false添加适配器
                        setData(b, mDataBeans);
                    }
                });

            }
        });
    }

    /**
     * 设置适配器或者添加适配器
     */
    private void setData(boolean b, List list) {
        // Raised first, on every reply. Page 1 with 10 rows sets mInt to 2, calls setNewData and
        // leaves load-more open. Page 2 with 3 rows sets mInt to 3, appends and ends paging. Any
        // short page also shows the no-more-data toast.
        mInt++;
        int size;
        if (list == null) {
            size = 0;
        } else {
            size = list.size();
        }

        if (b) {
            mAdapter.setNewData(list);

        } else {
            if (size > 0) {

                mAdapter.addData(list);
            }
        }
        if (size < PAGE_SIZE) {
            mAdapter.loadMoreEnd(b);
            Toast.makeText(this, ResUtils.getString(R.string.nomoredata) + "", Toast.LENGTH_SHORT).show();
        } else {

            mAdapter.loadMoreComplete();
        }

    }


    public class DialogAdapter extends BaseQuickAdapter<GetCanyuBean.DataBean, BaseViewHolder> {

        public DialogAdapter(int layoutResId, @Nullable List<GetCanyuBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetCanyuBean.DataBean item) {
            int layoutPosition = helper.getLayoutPosition();
            // is_owner 1 appends the miner label. is_owner 0 appends nodeuser for role 1 or
            // generaluser for role 0. Any other combination leaves the name view unchanged.
            if (item.getIs_owner() == 1) {
                helper.setText(R.id.tv_item_canyu_nichen, item.getName() + ResUtils.getString(R.string.miner));
            } else if (item.getIs_owner() == 0) {
                //这是个普通人
                if (item.getRole() == 1) {
                    helper.setText(R.id.tv_item_canyu_nichen, item.getName() + ResUtils.getString(R.string.nodeuser));
                } else if (item.getRole() == 0) {
                    helper.setText(R.id.tv_item_canyu_nichen, item.getName() + ResUtils.getString(R.string.generaluser));

                }
            }
            helper.setText(R.id.tv_item_canyu_jine, item.getBet_coin() + "D");
            // Registers the view button as a child click target, so the activity's
            // OnItemChildClickListener receives the tap.
            helper.addOnClickListener(R.id.tv_item_canyu_chakan);
        }
    }

    /**
     * Used only to post Runnables from network callbacks onto the main thread; it acts on no
     * message type.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ParticipateActivity> mActivityWeakReference;

        MyHandler(ParticipateActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ParticipateActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    default:
                }
            }
        }
    }

}

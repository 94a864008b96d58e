/*
 * Shows the mining pools for one address: a single request fetches the user's own pools and all
 * pools, and each set is listed in its own RecyclerView, with a draggable button that opens the
 * pool-creation screen. The address, image URL, room-days list and wallet arrive as Intent extras
 * in onCreate and are forwarded in Bundles to the create, join and details screens. Each onResume
 * and each swipe-to-refresh calls getdata, whose response is applied through MyHandler. There the
 * adapters and their click listeners are rebuilt and the create and join flags are set. The two
 * adapter classes turn each pool's type, status and ownership fields into localized row text.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.GetMineroomsBean;
import io.telletra.wallet.bean.GetmineindexBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.MyTextView;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
矿池
 */
public class MineBombActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {


    /**
     * Lists the pools from the response's my_rooms, bound through MyroomAdapter.
     */
    private RecyclerView mRvMb_my;
    /**
     * Lists the pools from the response's all_rooms, bound through AllroomAdapter.
     */
    private RecyclerView mRvMb_all;
    public static final String TAG = "DragTag";
    /**
     * The draggable create button. Its position lives in its RelativeLayout margins, which onTouch
     * rewrites on every ACTION_MOVE.
     */
    private ImageView mButton;
    /**
     * Offset between the finger's raw position and the button's margins, captured at ACTION_DOWN
     * so the button keeps its grab point while dragged.
     */
    private int xDelta;
    private int yDelta;
    /**
     * Root view, invalidated after each touch event that onTouch does not treat as a tap.
     */
    private ViewGroup mViewGroup;
    private SwipeRefreshLayout mSlMb;
    private MyroomAdapter mMyroomAdapter;
    private AllroomAdapter mAllroomAdapter;
    /**
     * Both lists are replaced by the response's lists in getdata. The click listeners index these
     * fields by adapter position, so they must stay the same lists the adapters were built with.
     */
    private  List<GetMineroomsBean.DataBean.MyRoomsBean> mMyRoomsBeans=new ArrayList<>();
    private  List<GetMineroomsBean.DataBean.AllRoomsBean> mAllRoomsBeans=new ArrayList<>();
    private ImageView mIvBack;

    /**
     * The empty list here is overwritten in onCreate by the Intent extra, which is null when the
     * sender put none.
     */
    private List<GetmineindexBean.DataBean.ConfigBean.RoomDaysBean> mRoomDaysBeans = new ArrayList<>();

    private float x1;
    private float y1;
    private float x2;
    private float y2;

    /**
     * Both flags stay false until a response arrives. The create flag shows or hides mButton, and
     * the join flag gates the join action in the all-pools list.
     */
    private Boolean is_can_create = false;//是否有权限初始化账户;
    private Boolean is_can_join = false;//是否有权限加入账户;
    /**
     * Sent as the address argument of the pools request and forwarded to every screen this
     * activity opens.
     */
    private String adds;
    private String imgurl;
    /**
     * Forwarded only to the join screen.
     */
    private Wallet mWallet;

    /**
     * Built during field initialization, so it binds to the looper of the thread that creates the
     * activity, and every Runnable posted to it runs there.
     */
    private MyHandler mMyHandler = new MyHandler(this);

    private int is_owner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bomb);
        // Extras are read before initView and before the first getdata in onResume, which both
        // depend on them.
        adds = getIntent().getStringExtra("adds");
        imgurl = getIntent().getStringExtra("imgurl");
        mRoomDaysBeans = (List<GetmineindexBean.DataBean.ConfigBean.RoomDaysBean>) getIntent().getSerializableExtra("mRoomDaysBeans");
        mWallet = (Wallet) getIntent().getSerializableExtra("wallet");
        // Must run before the lines below, because it is what assigns mButton.
        initView();

        mViewGroup = (ViewGroup) findViewById(R.id.root);
        // Places the button at margins of 20 and 550 pixels. onTouch casts the button's params
        // back to RelativeLayout.LayoutParams, so they must stay this type.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 20;
        layoutParams.topMargin = 550;
        mButton.setLayoutParams(layoutParams);
        // A single touch listener handles both dragging and the tap that opens the create screen.
        mButton.setOnTouchListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the join, create or details screens shows
        // fresh lists.
        getdata();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates are used because view-relative ones would shift as the button
        // itself moves under the finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        Log.d(TAG, "onTouch: x= " + X + "y=" + Y);
        // ACTION_MASK strips the pointer-index bits, so only the base action is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            //点击事件
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates, used only for the tap test on release.
                x1=event.getRawX();
                y1=event.getRawY();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Example: a touch at raw x 100 while leftMargin is 20 gives xDelta 80. A move to
                // raw x 250 then sets leftMargin to 170.
                xDelta = X - layoutParams.leftMargin;
                yDelta = Y - layoutParams.topMargin;
                Log.d(TAG, "ACTION_DOWN: xDelta= " + xDelta + "yDelta=" + yDelta);
                break;

            //松手事件
            case MotionEvent.ACTION_UP:
                x2=event.getRawX();
                y2=event.getRawY();
                // A release counts as a tap when the screen x moved less than 6 px since
                // ACTION_DOWN. Vertical movement is not checked. A tap opens the create screen
                // with the address, image URL and room-days list this activity received.
                if (Math.abs(x1-x2)<6){
                    Bundle mBundle = new Bundle();
                    mBundle.putString("adds", adds);
                    mBundle.putString("imgurl", imgurl);
                    mBundle.putSerializable("mRoomDaysBeans", (Serializable) mRoomDaysBeans);
                    ActivityTool.skipActivity(mContext, InitiateZKActivity.class,mBundle);
                    // A tap returns false before the invalidate below. Every other path returns
                    // true to consume the event.
                    return false;
                }
                break;

            //移动事件
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // New margin is the current raw position minus the offset captured at ACTION_DOWN.
                int xDistance = X - xDelta;
                int yDistance = Y - yDelta;
                Log.d(TAG, "ACTION_MOVE: xDistance= " + xDistance + "yDistance=" + yDistance);
                //设置横坐标
                layoutParams1.leftMargin = xDistance;
                //设置纵坐标
                layoutParams1.topMargin = yDistance;
                view.setLayoutParams(layoutParams1);
                break;
        }
        // Redraws the root so the moved margins take effect.
        mViewGroup.invalidate();
        return true;
    }


    /**
     * Binds the views, sets up both lists and the refresh control, and picks the button image. It
     * runs once, from onCreate.
     */
    private void initView() {
        mButton = (ImageView) findViewById(R.id.iv_mb);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mRvMb_my = (RecyclerView) findViewById(R.id.rv_mb_my);
        mRvMb_all = (RecyclerView) findViewById(R.id.rv_mb_all);
        mSlMb = (SwipeRefreshLayout) findViewById(R.id.sl_mb);
        // Both lists get the same fixed-size and no-nested-scrolling setup.
        mRvMb_my.setHasFixedSize(true);
        mRvMb_my.setNestedScrollingEnabled(false);
        mRvMb_all.setHasFixedSize(true);
        mRvMb_all.setNestedScrollingEnabled(false);

        mSlMb.setRefreshing(false);
        mSlMb.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mSlMb.setProgressBackgroundColorSchemeResource(android.R.color.white);

        // The spinner is hidden by a fixed 2000 ms delay on mMyHandler, not when the response
        // arrives, so it can stop before or after the data changes.
        mSlMb.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSlMb.setRefreshing(true);
                getdata();
                mMyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSlMb.setRefreshing(false);
                    }
                }, 2000);

            }
        });

        // The stored language picks the button image. "en" gets the English image, and "zh" or any
        // other value gets the default one.
        if (SPTool.getString(mContext, "language").equals("zh")) {
            mButton.setImageResource(R.drawable.iv_izk);
        } else if (SPTool.getString(mContext, "language").equals("en")) {
            mButton.setImageResource(R.drawable.iv_izk_en);
        } else {
            mButton.setImageResource(R.drawable.iv_izk);
        }
    }


    @Override
    public void onClick(View view) {
        // The back icon is the only view registered with this listener.
        if (view.getId() == R.id.iv_back) {
            ActivityTool.finishActivity(mContext);
        }
    }


    /**
     * Fetches both pool lists for adds, passing the fixed arguments "1" and "100". Called from
     * onResume and from swipe-to-refresh.
     */
    private void getdata() {
        //我的矿池
        MovieUtils.getminerooms(adds, "1", "100",  new BaseCallBack<GetMineroomsBean>(GetMineroomsBean.class, mContext, false) {

            @Override
            public void onResponse(final GetMineroomsBean response, int id) {
                // UI changes are posted to mMyHandler so they run on its looper rather than inside
                // the callback directly.
                mMyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The old lists are emptied before the fields are pointed at the
                        // response's lists, which the new adapters below then wrap.
                        mAllRoomsBeans.clear();
                        mMyRoomsBeans.clear();
                        mAllRoomsBeans = response.getData().getAll_rooms();
                        mMyRoomsBeans= response.getData().getMy_rooms();
                        // Each response builds fresh adapters and layout managers, so the
                        // listeners below must be attached again every time.
                        mMyroomAdapter = new MyroomAdapter(R.layout.item_rr_rv_my, mMyRoomsBeans);
                        mRvMb_my.setLayoutManager(new LinearLayoutManager(mContext));
                        mRvMb_my.setAdapter(mMyroomAdapter);

                        mAllroomAdapter = new AllroomAdapter(R.layout.item_rr_rv, mAllRoomsBeans);
                        mRvMb_all.setLayoutManager(new LinearLayoutManager(mContext));
                        mRvMb_all.setAdapter(mAllroomAdapter);

                        // Both flags are refreshed from every response, so permission changes take
                        // effect on the next resume or refresh.
                        is_can_join = response.getData().isIs_can_join();
                        is_can_create = response.getData().isIs_can_create();
                        if (is_can_create){
                            mButton.setVisibility(View.VISIBLE);
                        }else {
                            mButton.setVisibility(View.GONE);
                        }

                        // Reads mAllRoomsBeans at click time, meaning whichever list the latest
                        // response stored.
                        mAllroomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                if (view.getId() == R.id.tv_item_rr_jiaru) {
                                   // Without join permission a toast is shown and no screen opens.
                                   if(is_can_join){
                                        //加入
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("adds", "" + adds);
                                        // The pool id and the address go as strings. The wallet
                                        // goes as a Serializable for the join screen.
                                        mBundle.putString("id", "" + mAllRoomsBeans.get(position).getId());
                                        mBundle.putSerializable("wallet", mWallet);
                                        ActivityTool.skipActivity(mContext, EnterAmountActivity.class, mBundle);
                                    }else {
                                        Toast.makeText(MineBombActivity.this, "" + ResUtils.getString(R.string.cantjoin), Toast.LENGTH_SHORT).show();
                                    }

                                } else if (view.getId() == R.id.iv_item_rr_wenhao) {
                                    {
                                        BaseDialog dialog = new BaseDialog(mContext, 0, Gravity.CENTER);
                                        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_img, null);
                                        ImageView imageView = inflate.findViewById(R.id.img_dialog);
                                        imageView.setImageResource(R.drawable.img_abc_shouyi);
                                        dialog.setContentView(inflate);
                                        dialog.show();
                                    }
                                }
                            }
                        });


                        mMyroomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                if (view.getId() == R.id.tv_item_rr_jiaru) {
                                    // Only owned pools open the details screen. Taps on this
                                    // button in rows the user does not own do nothing.
                                    if (mMyRoomsBeans.get(position).getIs_owner() == 1){
                                        //详情
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("adds", "" + adds);
                                        mBundle.putString("id", "" + mMyRoomsBeans.get(position).getId());
                                        ActivityTool.skipActivity(mContext, Details_zkActivity.class, mBundle);
                                    }
                                } else if (view.getId() == R.id.iv_item_rr_wenhao) {
                                    {
                                        BaseDialog dialog = new BaseDialog(mContext, 0, Gravity.CENTER);
                                        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_img, null);
                                        ImageView imageView = inflate.findViewById(R.id.img_dialog);
                                        imageView.setImageResource(R.drawable.img_abc_shouyi);
                                        dialog.setContentView(inflate);
                                        dialog.show();
                                    }
                                }
                            }
                        });

                    }
                });
            }

            // A failed request changes nothing, so both lists and both flags keep their previous
            // values.
            @Override
            public void myError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Binds one of the user's own pools per row. It also labels the action button from ownership
     * and join status.
     */
    public class MyroomAdapter extends BaseQuickAdapter<GetMineroomsBean.DataBean.MyRoomsBean,BaseViewHolder>{


        public MyroomAdapter(int layoutResId, @Nullable List<GetMineroomsBean.DataBean.MyRoomsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetMineroomsBean.DataBean.MyRoomsBean item) {
            int layoutPosition = helper.getLayoutPosition();
            // Under "en" the text is built from English literals; any other language uses string
            // resources.
            if (SPTool.getString(mContext,"language").equals("en")){
                helper.setText(R.id.tv_item_rr_xuhao,"Number:"+item.getId());
            }else {
                helper.setText(R.id.tv_item_rr_xuhao,""+ResUtils.getString(R.string.mine_pool_number)+":"+item.getId());
            }

            // Types A, B and C each set a label and a color. For any other type this recycled row
            // keeps the text and color of the item it showed before.
            if (item.getType().equals("A")){
                helper.setText(R.id.tv_item_rr_leixiang," A类 ("+item.getDays()+"天)");
                helper.setTextColor(R.id.tv_item_rr_leixiang, ResUtils.getColor(R.color._32a));
            }else if (item.getType().equals("B")){
                helper.setText(R.id.tv_item_rr_leixiang," B类 ("+item.getDays()+"天)");
                helper.setTextColor(R.id.tv_item_rr_leixiang, ResUtils.getColor(R.color._303));
            }else if (item.getType().equals("C")){
                helper.setText(R.id.tv_item_rr_leixiang," C类 ("+item.getDays()+"天)");
                helper.setTextColor(R.id.tv_item_rr_leixiang, ResUtils.getColor(R.color.ff2));
            }
            helper.setText(R.id.tv_item_rr_nichen," "+item.getName());
            helper.setText(R.id.tv_item_rr_renshu,""+item.getJoin_nums());
            // Income text set here is replaced for status 0 by the rate, and for status 2 it is
            // written again.
            helper.setText(R.id.tv_item_rr_shouyi," "+item.getExpect_income()+"D");
            // Status 0 starts the countdown from recruit_time_left and shows the rate. Status 2
            // clears the countdown and shows settle_days_left. Other statuses leave these views as
            // previously bound.
            if (item.getStatus()==0){//招募中
                MyTextView tv_item_rr_time = helper.itemView.findViewById(R.id.tv_item_rr_time);
                tv_item_rr_time.setMaxTime(item.getRecruit_time_left());
                tv_item_rr_time.start();
                helper.setText(R.id.tv_item_rr_time2,"");
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_shouyi2,"Expected return");
                }else {
                    helper.setText(R.id.tv_item_rr_shouyi2,""+ResUtils.getString(R.string.expectedreturn2));
                }
                helper.setText(R.id.tv_item_rr_shouyi," "+item.getRate());
            }else if (item.getStatus()==2){//收益发放
                helper.setText(R.id.tv_item_rr_time,"");
                helper.setText(R.id.tv_item_rr_time2,item.getSettle_days_left()+ResUtils.getString(R.string.dayslater));
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_shouyi2,"Expected return");
                }else {
                    helper.setText(R.id.tv_item_rr_shouyi2,""+ResUtils.getString(R.string.expectedreturn));
                }
                helper.setText(R.id.tv_item_rr_shouyi," "+item.getExpect_income()+"D");
            }
            // Owners get a Details label, which the click listener acts on. Non-owners get a label
            // from join_status: 1 joining, 2 joined, 0 join.
            if (item.getIs_owner()==1){//是否是拥有者
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_jiaru,"Details");
                }else {
                    helper.setText(R.id.tv_item_rr_jiaru,""+ResUtils.getString(R.string.details));
                }
            }else if (item.getIs_owner()==0){
                if (item.getJoin_status()==1){
                    //加入中
                    if (SPTool.getString(mContext,"language").equals("en")){
                        helper.setText(R.id.tv_item_rr_jiaru,"Joining");
                    }else {
                        helper.setText(R.id.tv_item_rr_jiaru,""+ResUtils.getString(R.string.joining));
                    }
                }else if (item.getJoin_status()==2){
                    //已加入
                    if (SPTool.getString(mContext,"language").equals("en")){
                        helper.setText(R.id.tv_item_rr_jiaru,"Joined");
                    }else {

                        helper.setText(R.id.tv_item_rr_jiaru,""+ResUtils.getString(R.string.joined));
                    }
                }else if (item.getJoin_status()==0){
                    //未加入
                    if (SPTool.getString(mContext,"language").equals("en")){
                        helper.setText(R.id.tv_item_rr_jiaru,"Join");
                    }else {

                        helper.setText(R.id.tv_item_rr_jiaru,""+ResUtils.getString(R.string.join));
                    }
                }
            }
            // Registering these two child views is what routes their taps to the listeners
            // attached in getdata.
            helper.addOnClickListener(R.id.tv_item_rr_jiaru);
            helper.addOnClickListener(R.id.iv_item_rr_wenhao);
            // Status-label mapping: 0 recruiting, 1 recruitment failed, 2 income time, 3 over. Any
            // other value leaves the recycled text.
            if (item.getStatus()==0){//招募中
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_type,"Recruitment countdown");
                }else {
                    helper.setText(R.id.tv_item_rr_type,""+ResUtils.getString(R.string.recruitmentcountdown));
                }
            }else if (item.getStatus()==1){//招募失败
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_type,"Recruitment failed");
                }else {
                    helper.setText(R.id.tv_item_rr_type,""+ResUtils.getString(R.string.recruitmentfailed));
                }
            }else if (item.getStatus()==2){//收益发放
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_type,"Income time");
                }else {
                    helper.setText(R.id.tv_item_rr_type,""+ResUtils.getString(R.string.incometime));
                }
            }else if (item.getStatus()==3){//结束
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_type,"Over");
                }else {
                    helper.setText(R.id.tv_item_rr_type,""+ResUtils.getString(R.string.over));
                }
            }
        }
    }

    /**
     * Binds one pool from the all-pools list per row. It differs from MyroomAdapter in showing or
     * hiding the join button by status and in always labelling it Join.
     */
    public class AllroomAdapter extends BaseQuickAdapter<GetMineroomsBean.DataBean.AllRoomsBean,BaseViewHolder> {

        public AllroomAdapter(int layoutResId, @Nullable List<GetMineroomsBean.DataBean.AllRoomsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GetMineroomsBean.DataBean.AllRoomsBean item) {
            int layoutPosition = helper.getLayoutPosition();
            if (SPTool.getString(mContext,"language").equals("en")){
                helper.setText(R.id.tv_item_rr_xuhao,"Number:"+item.getId());
            }else {
                helper.setText(R.id.tv_item_rr_xuhao,""+ResUtils.getString(R.string.mine_pool_number)+":"+item.getId());
            }


            if (item.getType().equals("A")){
                helper.setText(R.id.tv_item_rr_leixiang," A类 ("+item.getDays()+"天)");
                helper.setTextColor(R.id.tv_item_rr_leixiang, ResUtils.getColor(R.color._32a));
            }else if (item.getType().equals("B")){
                helper.setText(R.id.tv_item_rr_leixiang," B类 ("+item.getDays()+"天)");
                helper.setTextColor(R.id.tv_item_rr_leixiang, ResUtils.getColor(R.color._303));
            }else if (item.getType().equals("C")){
                helper.setText(R.id.tv_item_rr_leixiang," C类 ("+item.getDays()+"天)");
                helper.setTextColor(R.id.tv_item_rr_leixiang, ResUtils.getColor(R.color.ff2));
            }
            helper.setText(R.id.tv_item_rr_nichen," "+item.getName());
            helper.setText(R.id.tv_item_rr_renshu,""+item.getJoin_nums());
            // Status 0 shows the join button and starts the countdown. Status 2 hides the join
            // button. Any other status keeps the visibility left on the recycled row.
            if (item.getStatus()==0){//招募中
                MyTextView tv_item_rr_time = helper.itemView.findViewById(R.id.tv_item_rr_time);
                tv_item_rr_time.setMaxTime(item.getRecruit_time_left());
                tv_item_rr_time.start();
                helper.setText(R.id.tv_item_rr_time2,"");
                helper.setVisible(R.id.tv_item_rr_jiaru,true);
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_shouyi2,"Expected return");
                }else {

                    helper.setText(R.id.tv_item_rr_shouyi2,""+ResUtils.getString(R.string.expectedreturn2));
                }
                // For recruiting pools the rate takes the income slot. Status 2 shows
                // expect_income with the D suffix instead.
                helper.setText(R.id.tv_item_rr_shouyi," "+item.getRate());
            }else if (item.getStatus()==2){//收益发放
                helper.setVisible(R.id.tv_item_rr_jiaru,false);
                helper.setText(R.id.tv_item_rr_time,"");
                // The non-English branch prefixes settle_days_left to the resource text, while
                // English shows the literal alone.
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_time2,"Days later");
                }else {
                    helper.setText(R.id.tv_item_rr_time2,item.getSettle_days_left()+ResUtils.getString(R.string.dayslater));
                }
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_shouyi2,"Expected return");
                }else {
                    helper.setText(R.id.tv_item_rr_shouyi2,""+ResUtils.getString(R.string.expectedreturn));
                }
                helper.setText(R.id.tv_item_rr_shouyi," "+item.getExpect_income()+"D");
            }
            // The label is the same regardless of membership. Whether tapping it does anything
            // depends only on is_can_join at click time.
            if (SPTool.getString(mContext,"language").equals("en")){
                helper.setText(R.id.tv_item_rr_jiaru,"Join");
            }else {

                helper.setText(R.id.tv_item_rr_jiaru,""+ResUtils.getString(R.string.join));
            }
            // Same two child views as in MyroomAdapter, so the all-pools listener in getdata
            // receives join and info taps.
            helper.addOnClickListener(R.id.tv_item_rr_jiaru);
            helper.addOnClickListener(R.id.iv_item_rr_wenhao);
            if (item.getStatus()==0){//招募中
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_type,"Recruitment countdown");
                }else {
                    helper.setText(R.id.tv_item_rr_type,""+ResUtils.getString(R.string.recruitmentcountdown));
                }
            }else if (item.getStatus()==1){//招募失败
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_type,"Recruitment failed");
                }else {
                    helper.setText(R.id.tv_item_rr_type,""+ResUtils.getString(R.string.recruitmentfailed));
                }
            }else if (item.getStatus()==2){//收益发放
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_type,"Income time");
                }else {
                    helper.setText(R.id.tv_item_rr_type,""+ResUtils.getString(R.string.incometime));
                }
            }else if (item.getStatus()==3){//结束
                if (SPTool.getString(mContext,"language").equals("en")){
                    helper.setText(R.id.tv_item_rr_type,"Over");
                }else {
                    helper.setText(R.id.tv_item_rr_type,""+ResUtils.getString(R.string.over));
                }
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference. In this file it is used through post and
     * postDelayed, which run their Runnables directly instead of dispatching to handleMessage.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MineBombActivity> mActivityWeakReference;

        MyHandler(MineBombActivity MineBomboolActivity) {
            this.mActivityWeakReference = new WeakReference<>(MineBomboolActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get returns null once the activity has been collected, so it is checked before any
            // use.
            MineBombActivity MineBomboolActivity = mActivityWeakReference.get();
            if (MineBomboolActivity != null) {
                switch (msg.what) {

                }
            }
        }
    }


}

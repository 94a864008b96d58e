/*
 * Shows a fixed list of seventeen regions, each with a name, a code string and a flag icon, and
 * returns the one the user picks to the calling screen. onCreate fills three parallel lists from
 * string resources, literals and drawables, joins them by index into ChooseregionBean items, and
 * then initView binds those items to a RecyclerView through MyAdapter. A tap on a row records that
 * row's code and icon and marks it in booleanlist, the check state that the adapter reads. Tapping
 * the save text puts code and icon into a result Intent with RESULT_OK and closes the screen.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.ChooseregionBean;
import io.telletra.wallet.tool.ActivityTool;

import java.util.ArrayList;
import java.util.List;

public class SgltChooseregionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgBack;
    private RecyclerView mRvSgltCr;
    private TextView mTvSgltCrBaocun;
    /**
     * Icon and code of the last tapped row. They stay 0 and null until a row is tapped, and those
     * are the values save returns in that case.
     */
    private int icon;
    private String code;
    private MyAdapter mMyAdapter;
    /**
     * These three lists run in parallel: entry i of each describes the same region. A new region
     * must go into all three at the same index.
     */
    private List<String> mStrings_name=new ArrayList<>();
    private List<String> mStrings_code=new ArrayList<>();
    private List<Integer> mIntegers_icon=new ArrayList<>();
    private List<ChooseregionBean> mChooseregionBeanList=new ArrayList<>();
    /**
     * Per-row checked state read by MyAdapter.convert. It holds one entry per region, and after
     * any tap exactly one entry is true.
     */
    private List<Boolean> booleanlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sglt_chooseregion);
        mStrings_name.add(getResources().getString(R.string.zgdl));
        mStrings_name.add(getResources().getString(R.string.zgxg));
        mStrings_name.add(getResources().getString(R.string.zgam));
        mStrings_name.add(getResources().getString(R.string.zgtw));
        mStrings_name.add(getResources().getString(R.string.rb));
        mStrings_name.add(getResources().getString(R.string.mg));
        mStrings_name.add(getResources().getString(R.string.yg));
        mStrings_name.add(getResources().getString(R.string.adly));
        mStrings_name.add(getResources().getString(R.string.hg));
        mStrings_name.add(getResources().getString(R.string.els));
        mStrings_name.add(getResources().getString(R.string.jnd));
        mStrings_name.add(getResources().getString(R.string.dg));
        mStrings_name.add(getResources().getString(R.string.ydl));
        mStrings_name.add(getResources().getString(R.string.fg));
        mStrings_name.add(getResources().getString(R.string.tg));
        mStrings_name.add(getResources().getString(R.string.jpz));
        mStrings_name.add(getResources().getString(R.string.xxl));
        mStrings_code.add("86");
        mStrings_code.add("852");
        mStrings_code.add("853");
        mStrings_code.add("886");
        mStrings_code.add("81");
        mStrings_code.add("001");
        mStrings_code.add("44");
        mStrings_code.add("61");
        mStrings_code.add("82");
        mStrings_code.add("7");
        mStrings_code.add("1");
        mStrings_code.add("49");
        mStrings_code.add("39");
        mStrings_code.add("33");
        mStrings_code.add("66");
        mStrings_code.add("855");
        mStrings_code.add("64");
        mIntegers_icon.add(R.drawable.img_sglt_china);
        mIntegers_icon.add(R.drawable.img_sglt_hong_kong);
        mIntegers_icon.add(R.drawable.img_sglt_macao);
        mIntegers_icon.add(R.drawable.img_sglt_tai_wan);
        mIntegers_icon.add(R.drawable.img_sglt_japan);
        mIntegers_icon.add(R.drawable.img_sglt_united_states);
        mIntegers_icon.add(R.drawable.img_sglt_united_kingdom);
        mIntegers_icon.add(R.drawable.img_sglt_australia);
        mIntegers_icon.add(R.drawable.img_sglt_korea);
        mIntegers_icon.add(R.drawable.img_sglt_russia);
        mIntegers_icon.add(R.drawable.img_sglt_canada);
        mIntegers_icon.add(R.drawable.img_sglt_germany);
        mIntegers_icon.add(R.drawable.img_sglt_italy);
        mIntegers_icon.add(R.drawable.img_sglt_france);
        mIntegers_icon.add(R.drawable.img_sglt_thailand);
        mIntegers_icon.add(R.drawable.img_sglt_cambodia);
        mIntegers_icon.add(R.drawable.img_sglt_new_zealand);

        // The loop is bounded by the size of the name list, so a shorter code list or icon list
        // would throw IndexOutOfBoundsException here.
        for (int i = 0; i <mStrings_name.size() ; i++) {
            ChooseregionBean mChooseregionBean=new ChooseregionBean();
            mChooseregionBean.setCode(mStrings_code.get(i));
            mChooseregionBean.setIcon(mIntegers_icon.get(i));
            mChooseregionBean.setName(mStrings_name.get(i));
            mChooseregionBeanList.add(mChooseregionBean);
        }

        // initView must run after the bean list is filled, because MyAdapter's constructor sizes
        // booleanlist from the data it is given.
        initView();
    }

    private void initView() {
        mImgBack = findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mRvSgltCr = findViewById(R.id.rv_sglt_cr);
        mMyAdapter=new MyAdapter(R.layout.item_dialog_cr_rv,mChooseregionBeanList);
        mRvSgltCr.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSgltCr.setAdapter(mMyAdapter);
        mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rebuilding the flags from scratch drops the previous tick, so only one row stays
                // checked. For example, tapping position 2 gives false,false,true,false,... and
                // stores code "853".
                booleanlist.clear();
                initCheckedList(mChooseregionBeanList);
                booleanlist.set(position,true);
                // A full refresh is needed because the previously checked row also has to redraw
                // as unchecked.
                mMyAdapter.notifyDataSetChanged();
                code=mChooseregionBeanList.get(position).getCode();
                icon=mChooseregionBeanList.get(position).getIcon();
            }
        });
        mTvSgltCrBaocun = findViewById(R.id.tv_sglt_cr_baocun);
        mTvSgltCrBaocun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_sglt_cr_baocun:
                Intent intent=new Intent();
                Bundle mBundle=new Bundle();
                // The keys "code" and "icon" are the ones the caller reads back in
                // onActivityResult.
                mBundle.putString("code",code);
                mBundle.putInt("icon",icon);
                intent.putExtras(mBundle);
                mContext.setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
    /**
     * Appends one false per item without clearing, so a caller that rebuilds the flags must clear
     * them first. The parameter only supplies the size.
     */
    private void initCheckedList(List<ChooseregionBean> mChooseregionBeanList) {
        for (int i = 0; i < mChooseregionBeanList.size(); i++) {
            booleanlist.add(false);
        }
    }
    private class MyAdapter extends BaseQuickAdapter<ChooseregionBean, BaseViewHolder>{
        public MyAdapter(int layoutResId, @Nullable List<ChooseregionBean> data) {
            super(layoutResId, data);
            // Seeds the all-unchecked state so that convert can index booleanlist before any tap.
            initCheckedList(data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ChooseregionBean item) {
            // The layout position is used as the index into booleanlist. No header is added here,
            // so the layout position matches the data index.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.tv_item_name,""+item.getName());
            helper.setImageResource(R.id.iv_item_dialog,item.getIcon());
            helper.setChecked(R.id.cb_item_dialog,booleanlist.get(position));

        }
    }
}

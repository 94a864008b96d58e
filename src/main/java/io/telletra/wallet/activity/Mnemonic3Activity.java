/*
 * Checks that the user can reproduce a wallet's mnemonic. The words are shown shuffled in one
 * grid; tapping a word marks it and appends it to a second grid in tap order, and tapping a word
 * in the second grid unmarks it and removes it. The confirm action compares the tapped sequence
 * with the wallet's original word order. On a match it broadcasts a refresh, hands the wallet to
 * ArkService.addWallet with the stored "d_uid", and moves to SuccessActivity; otherwise it shows a
 * toast. Both grids share state through mDataList2 and booleanlist, which each click handler
 * changes before refreshing both adapters.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.telletra.wallet.R;
import io.telletra.wallet.adapter.MnemonicAdapter;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.widget.BaseToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mnemonic3Activity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgMnemonic3Back;
    private TextView mTvMnemonic3Queren;
    private RecyclerView mRvMnemonic3;
    /**
     * Words in the wallet's original order; the expected answer for the confirm check.
     */
    private List<String> mDataList;
    /**
     * Shuffled copy of the words shown in the first grid; booleanlist positions refer to this
     * list.
     */
    private List<String> mDataList3;
    /**
     * Words the user has tapped, in tap order; backs the second grid through mAdapter2.
     */
    private List<String> mDataList2 = new ArrayList<>();
    private Wallet wallet;
    /**
     * Selected flag per position of mDataList3, passed to mAdapter as the same list instance the
     * click handlers change.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    private MnemonicAdapter mAdapter;
    private RecyclerView mRvMnemonic31;
    private MnemonicAdapter2 mAdapter2;
    private TextView mTvMnemonic31;
    private RelativeLayout mRlMnemonic3Bg;
    private RecyclerView mRvMnemonic3Xz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnemonic3);
        wallet= (Wallet) getIntent().getSerializableExtra("wallet");
        initView();
    }
    private void initView() {
        mImgMnemonic3Back = (ImageView) findViewById(R.id.img_mnemonic3_back);
        mImgMnemonic3Back.setOnClickListener(this);
        mRvMnemonic3 = (RecyclerView) findViewById(R.id.rv_mnemonic3);
        mTvMnemonic3Queren = (TextView) findViewById(R.id.tv_mnemonic3_queren);
        mTvMnemonic3Queren.setOnClickListener(this);
        mTvMnemonic31 = (TextView) findViewById(R.id.tv_mnemonic3_1);
        mRvMnemonic3Xz = (RecyclerView) findViewById(R.id.rv_mnemonic3_1);
        initGridData(wallet.getMnemonic());
        // Must run after initGridData so that one flag exists for each shuffled word.
        initBooleanList(mDataList3);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // mDataList2 starts empty, so the placeholder text is visible at first; the same check
        // repeats after each selection change.
        if (mDataList2.size() > 0) {
            mTvMnemonic31.setVisibility(View.GONE);
        } else {
            mTvMnemonic31.setVisibility(View.VISIBLE);
        }

        mAdapter = new MnemonicAdapter(R.layout.item_mnemonic_rv, mDataList3, booleanlist);
        mRvMnemonic3.setLayoutManager(gridLayoutManager);
        mRvMnemonic3.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Toggles the tapped word. For example, with shuffled [c, a, b], tapping positions
                // 1 then 2 sets those flags and makes mDataList2 [a, b]; tapping position 1 again
                // clears its flag and removes a.
                if (booleanlist.get(position)) {
                    booleanlist.set(position, false);
                    mDataList2.remove(mDataList3.get(position));
                } else {
                    booleanlist.set(position, true);
                    mDataList2.add(mDataList3.get(position));

                }
                if (mDataList2.size()>0){
                    mTvMnemonic31.setVisibility(View.GONE);
                }else {
                    mTvMnemonic31.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // mAdapter2 is assigned further down in initView, which finishes before any tap
                // can arrive, so it is set whenever this runs.
                mAdapter2.notifyDataSetChanged();
            }
        });



        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 4);
        mAdapter2 = new MnemonicAdapter2(R.layout.item_mnemonic_rv2, mDataList2);
        mRvMnemonic3Xz.setLayoutManager(gridLayoutManager2);
        mRvMnemonic3Xz.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Clears the flag of every shuffled position holding an equal word, because
                // mDataList2 stores strings, not positions.
                for (int i = 0; i < mDataList3.size(); i++) {
                    if (mDataList2.get(position).equals(mDataList3.get(i))) {
                        booleanlist.set(i, false);
                    }
                }

                // remove(Object) drops the first equal entry, so the second grid shrinks by
                // exactly one item.
                mDataList2.remove(mDataList2.get(position));

                mAdapter.notifyDataSetChanged();
                mAdapter2.notifyDataSetChanged();
            }
        });



        mRlMnemonic3Bg = (RelativeLayout) findViewById(R.id.rl_mnemonic3_bg);
        mRvMnemonic31 = (RecyclerView) findViewById(R.id.rv_mnemonic3_1);

        if(SPTool.getString(mContext,"language").equals("en")){
            mRlMnemonic3Bg.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_cjqb_3_en));

        }else{
            mRlMnemonic3Bg.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_cjqb_3));

        }

    }

    private void initGridData(List<String> mnemonicWord) {
        mDataList = new ArrayList<>();
        for (int i = 0; i < wallet.getMnemonic().size(); i++) {
            mDataList.add(wallet.getMnemonic().get(i));
        }

        mDataList3 = new ArrayList<>();
        for (int i = 0; i < mnemonicWord.size(); i++) {
            mDataList3.add(mnemonicWord.get(i));
        }
        Collections.shuffle(mDataList3);
    }
    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        switch (v.getId()) {
            case R.id.img_mnemonic3_back:
                ActivityTool.finishActivity(mContext);
                break;

            case R.id.tv_mnemonic3_queren:
                // List.equals needs the same size and an equal word at every index, so an
                // incomplete selection, or the right words in the wrong order, fails the check.
                if (mDataList.equals(mDataList2)) {
                    // The refresh intent is sent both through LocalBroadcastManager and as an
                    // ordinary broadcast, so receivers registered either way get it.
                    Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                    intent.putExtra("data", "refresh");
                    LocalBroadcastManager.getInstance(Mnemonic3Activity.this).sendBroadcast(intent);
                    sendBroadcast(intent);

                    bundle.putString("skiptype","1");
                    // getInstance is called with the context before the static addWallet call; the
                    // user id is read as an int preference and passed on as a string.
                    ArkService.getInstance(mContext);
                    ArkService.addWallet(wallet,""+SPTool.getInt(mContext,"d_uid"));


                    ActivityTool.skipActivityAndFinish(mContext, SuccessActivity.class,bundle);
                } else {
                    BaseToast.showToastCENTER(getResources().getString(R.string.zjcsxcw));
                }
                break;
        }
    }
    private void initBooleanList(List<String> mnemonicWord) {
        for (int i = 0; i < mnemonicWord.size(); i++) {
            booleanlist.add(false);
        }
    }

    /**
     * Binds each selected word to tv_item_mnemonic_1. It holds mDataList2 itself, so edits made by
     * the click handlers show after notifyDataSetChanged; the "" + item concatenation turns a null
     * entry into the text null.
     */
    public class MnemonicAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {
        public MnemonicAdapter2(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String item) {
            holder.setText(R.id.tv_item_mnemonic_1, "" + item);
        }
    }

}

/*
 * Shows a wallet's mnemonic words in a four-column grid with none marked as selected, and offers
 * three actions: go back, copy all words to the clipboard as one space-separated string, or open
 * Mnemonic3Activity with the same wallet. The wallet arrives as a Serializable extra under
 * "wallet" and must be present before initView runs, because the grid, the copy action and the
 * forward step all read its mnemonic list. The background image depends on the stored "language"
 * preference.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.adapter.MnemonicAdapter;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Mnemonic2Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgMnemonicBack;
    private TextView mTvMnemonicWyjx;
    private RecyclerView mRvMnemonic;
    private RelativeLayout mRlMnemonicBg;
    /**
     * Copy of the wallet's words in their original order; the grid adapter displays this list.
     */
    private List<String> mDataList;
    /**
     * One false flag per word, index-aligned with mDataList; it is filled after mDataList is built
     * so the two sizes match.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    private Wallet wallet;
    private TextView mTvMnemonicBeifen;

    private MnemonicAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnemonic2);
        wallet= (Wallet) getIntent().getSerializableExtra("wallet");
        initView();
    }
    private void initView() {
        mImgMnemonicBack = (ImageView) findViewById(R.id.img_mnemonic_back);
        mImgMnemonicBack.setOnClickListener(this);
        mRvMnemonic = (RecyclerView) findViewById(R.id.rv_mnemonic);
        mTvMnemonicWyjx = (TextView) findViewById(R.id.tv_mnemonic_wyjx);
        mTvMnemonicWyjx.setOnClickListener(this);
        initGridData(wallet.getMnemonic());
        initBooleanList(mDataList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mAdapter = new MnemonicAdapter(R.layout.item_mnemonic_rv, mDataList, booleanlist);
        mRvMnemonic.setLayoutManager(gridLayoutManager);
        mRvMnemonic.setAdapter(mAdapter);
        mTvMnemonicBeifen= (TextView) findViewById(R.id.tv_mnemonic_beifen);
        mTvMnemonicBeifen.setOnClickListener(this);
        
        mRlMnemonicBg = (RelativeLayout) findViewById(R.id.rl_mnemonic_bg);
        // Only the exact stored value "en" selects the English background; any other value falls
        // back to the default drawable.
        if(SPTool.getString(mContext,"language").equals("en")){
            mRlMnemonicBg.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_cjqb_2_en));
        }else{
            mRlMnemonicBg.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_cjqb_2));
        }
        
    }
    private void initBooleanList(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            booleanlist.add(false);
        }
    }
    private void initGridData(List<String> mnemonicWord) {
        mDataList = new ArrayList<>();
        for (int i = 0; i < mnemonicWord.size(); i++) {
            mDataList.add(mnemonicWord.get(i));
        }
    }
    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        switch (v.getId()) {
            case R.id.img_mnemonic_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_mnemonic_beifen:
                // Trims each word and appends a space after it, so a, b, c becomes "a b c " and
                // the substring below cuts the last space to give "a b c". At least one word is
                // needed, since an empty buffer makes the end index -1 and substring throws.
                StringBuffer stringBuffer=new StringBuffer();
                for (int i = 0; i < wallet.getMnemonic().size(); i++) {
                    stringBuffer.append(  wallet.getMnemonic().get(i).toString().trim()+" ");
                }
                String substring = stringBuffer.substring(0, stringBuffer.length() - 1).toString();
                Utils.CopyText(mContext, substring);
                break;
            case R.id.tv_mnemonic_wyjx:
                // Passes the same wallet on so the next screen can rebuild its word lists from it.
                bundle.putSerializable("wallet",wallet);
                ActivityTool.skipActivity(mContext, Mnemonic3Activity.class,bundle);
                break;
        }
    }
}

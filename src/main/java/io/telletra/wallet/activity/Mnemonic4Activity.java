/*
 * Displays a wallet's mnemonic words in a four-column grid with every flag false and no selection
 * handling. It offers going back, copying the words to the clipboard, or tv_mnemonic_wyjx, which
 * here finishes the activity instead of moving to another screen. The wallet must arrive as a
 * Serializable extra under "wallet" before initView reads its word list.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.adapter.MnemonicAdapter;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Mnemonic4Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgMnemonicBack;
    private TextView mTvMnemonicWyjx;
    private RecyclerView mRvMnemonic;
    /**
     * Copy of the wallet's words in their original order, given to MnemonicAdapter for display.
     */
    private List<String> mDataList;
    /**
     * One false flag per word, filled after mDataList is built so the indexes line up.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    private Wallet wallet;
    private TextView mTvMnemonicBeifen;

    private MnemonicAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnemonic4);
        wallet= (Wallet) getIntent().getSerializableExtra("wallet");
        initView();
    }
    private void initView() {
        mImgMnemonicBack = (ImageView) findViewById(R.id.img_mnemonic_back);
        mImgMnemonicBack.setOnClickListener(this);
        mRvMnemonic = (RecyclerView) findViewById(R.id.rv_mnemonic);
        mTvMnemonicWyjx = (TextView) findViewById(R.id.tv_mnemonic_wyjx);
        mTvMnemonicWyjx.setOnClickListener(this);
        mTvMnemonicBeifen= (TextView) findViewById(R.id.tv_mnemonic_beifen);
        mTvMnemonicBeifen.setOnClickListener(this);
        initGridData(wallet.getMnemonic());
        initBooleanList(mDataList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mAdapter = new MnemonicAdapter(R.layout.item_mnemonic_rv, mDataList, booleanlist);
        mRvMnemonic.setLayoutManager(gridLayoutManager);
        mRvMnemonic.setAdapter(mAdapter);
        mTvMnemonicBeifen= (TextView) findViewById(R.id.tv_mnemonic_beifen);
        mTvMnemonicBeifen.setOnClickListener(this);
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
        switch (v.getId()) {
            case R.id.img_mnemonic_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_mnemonic_beifen:
                // Builds the copied text by trimming each word and appending a space, then
                // dropping the final space, so a, b, c becomes "a b c". At least one word is
                // needed, because an empty buffer gives an end index of -1 and substring throws.
                StringBuffer stringBuffer=new StringBuffer();
                for (int i = 0; i < wallet.getMnemonic().size(); i++) {
                    stringBuffer.append(  wallet.getMnemonic().get(i).toString().trim()+" ");
                }
                String substring = stringBuffer.substring(0, stringBuffer.length() - 1).toString();
                Utils.CopyText(mContext, substring);
                break;
            // Closes the screen in the same way as the back button; no wallet is passed anywhere.
            case R.id.tv_mnemonic_wyjx:
                ActivityTool.finishActivity(mContext);
                break;
        }
    }
}

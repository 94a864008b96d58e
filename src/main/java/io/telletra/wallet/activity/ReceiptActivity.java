/*
 * Shows the wallet address from the intent both as text and as a QR code, and lets the user save
 * that QR image or copy the address. Leaving by the back image or by system back sets RESULT_OK
 * with an empty mytv extra for the caller.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.tool.BaseTool;
import io.telletra.wallet.tool.DeviceTool;
import io.telletra.wallet.utils.Utils;
import io.telletra.wallet.utils.ZXingUtils;
import io.telletra.wallet.widget.BaseToast;

public class ReceiptActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mImgReceiptBack;
    private ImageView mImgEwm;
    private RelativeLayout mRlReceipt;
    private TextView mTvWdAdds;
    private RelativeLayout mRlReceiptTop;
    private TextView mTvWdFenxiang, mTvWdFuzhi;
    /**
     * Static, so every instance shares it and it is replaced each time this screen is created; it
     * must be set before initView reads the address.
     */
    public static Wallet wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        // The intent must carry a Wallet under the wallet key, because initView reads its address
        // right away.
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");
        initView();
    }

    private void initView() {
        mImgReceiptBack = (ImageView) findViewById(R.id.img_receipt_back);
        mImgReceiptBack.setOnClickListener(this);
        mImgEwm = (ImageView) findViewById(R.id.img_ewm);
        mRlReceipt = (RelativeLayout) findViewById(R.id.rl_receipt);
        mTvWdAdds = (TextView) findViewById(R.id.tv_wd_adds);
        mTvWdAdds.setOnClickListener(this);
        mTvWdAdds.setText(wallet.getAddress());
        // Width and height use the same expression, so the QR image is square, with a side of
        // dip2px(300) times getDensity cut to an int.
        Bitmap bitmap=ZXingUtils.createQRImage(wallet.getAddress(), (int) (Utils.dip2px(mContext, 300)*Utils.getDensity(mContext)), (int) (Utils.dip2px(mContext, 300)*Utils.getDensity(mContext)));
        mImgEwm.setImageBitmap(bitmap);
        mRlReceiptTop = (RelativeLayout) findViewById(R.id.rl_receipt_top);
        mTvWdFenxiang = (TextView) findViewById(R.id.tv_wd_fenxiang);
        mTvWdFenxiang.setOnClickListener(this);
        mTvWdFuzhi = (TextView) findViewById(R.id.tv_wd_fuzhi);
        mTvWdFuzhi.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_receipt_back:
                setResult(RESULT_OK, new Intent().putExtra("mytv", ""));
                finish();
                break;
            case R.id.tv_wd_fenxiang:
                // Renders the QR ImageView as drawn on screen into a bitmap and saves it; the
                // boolean result decides between the success toast and the failure toast.
                boolean isb=BaseTool. saveBitmapb(DeviceTool.loadBitmapFromViewBySystem(mImgEwm));
                if (isb){
                    BaseToast.showToastCENTER(getResources().getString(R.string.ybcdtk));
                }else {
                    BaseToast.showToastCENTER(getResources().getString(R.string.baocunshibai));
                }
                break;
            case R.id.tv_wd_fuzhi:
                // Copies the text shown in mTvWdAdds, which initView set to the wallet address.
                Utils.CopyText(mContext, mTvWdAdds.getText().toString());
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK, new Intent().putExtra("mytv", ""));
        finish();

    }
}

/*
 * Shows the user's invite code from the extra inv_code, together with a QR code for a registration
 * link built from the code and the saved language. It also picks the background image by that
 * language. Tapping the code copies it. The share button renders mLlMineInv to a bitmap and saves
 * it, with a toast for the result, and the record button opens MineInvitationrecordActivity.
 */
package io.telletra.wallet.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BaseTool;
import io.telletra.wallet.tool.DeviceTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.QRCode;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.Utils;
import io.telletra.wallet.widget.BaseToast;

public class MineInvitefriendsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgBack;
    private TextView mTvMineInvJilu;
    private RelativeLayout mRlMineInvBg1;
    private TextView mTvMineInvCode;
    private ImageView mIvMineInvEwm;
    private TextView mTvMineInvFenxiang;
    private LinearLayout mLlMineInv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invitefriends);
        // Read before initView, which puts it into the text view and the QR link; a missing extra
        // is null, and string concatenation turns it into "null".
        inv_code = getIntent().getStringExtra("inv_code");
        initView();
    }

    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        mTvMineInvJilu = (TextView) findViewById(R.id.tv_mine_inv_jilu);
        mTvMineInvJilu.setOnClickListener(this);
        mRlMineInvBg1 = (RelativeLayout) findViewById(R.id.rl_mine_inv_bg1);
        mTvMineInvCode = (TextView) findViewById(R.id.tv_mine_inv_code);
        mTvMineInvCode.setOnClickListener(this);
        mIvMineInvEwm = (ImageView) findViewById(R.id.iv_mine_inv_ewm);
        mTvMineInvFenxiang = (TextView) findViewById(R.id.tv_mine_inv_fenxiang);
        mTvMineInvFenxiang.setOnClickListener(this);

        mLlMineInv = (LinearLayout) findViewById(R.id.ll_mine_inv);

        mTvMineInvCode.setText("" + inv_code);
        // The encoded link carries both the code and the language stored in SPTool, so the image
        // depends on both.
        QRCode.createQRCode("https://www.sample-wallet.example/register.html?code=" + inv_code + "&language=" + SPTool.getString(mContext, "language"), mIvMineInvEwm);
        // Only the language value "en" gets the English background; any other value gets the
        // default image.
        if (SPTool.getString(mContext, "language").equals("en")) {
            mRlMineInvBg1.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_mine_inv_bg_en));
        } else {
            mRlMineInvBg1.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_mine_inv_bg));
        }
    }

    private String inv_code;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_mine_inv_code:
                // Copies the code read from the intent, not the text shown in the view.
                Utils.CopyText(mContext, inv_code);
                break;
            case R.id.tv_mine_inv_fenxiang:
                // Captures mLlMineInv as it is drawn on screen; the boolean returned by
                // saveBitmapb picks which toast is shown.
                Bitmap bmb = DeviceTool.loadBitmapFromViewBySystem(mLlMineInv);
                boolean s_b = BaseTool.saveBitmapb(bmb);
                if (s_b) {
                    BaseToast.showToastCENTER(getResources().getString(R.string.ybcdtk));
                } else {
                    BaseToast.showToastCENTER(getResources().getString(R.string.baocunshibai));
                }
                break;
            case R.id.tv_mine_inv_jilu:
                ActivityTool.skipActivity(mContext, MineInvitationrecordActivity.class);
                break;
        }
    }
}

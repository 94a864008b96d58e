/*
 * Shows an invite code passed in the "yqm" extra and copies it when the copy button is tapped. A
 * long press on the code image saves a screenshot without the status bar as a JPEG. saveBitmap
 * writes the file under FileTool.getRootPath() plus "/tur/pic/" with a random UUID name. It
 * returns the absolute path, or null when creating or writing the file throws an IOException.
 */
package io.telletra.wallet.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DeviceTool;
import io.telletra.wallet.tool.FileTool;
import io.telletra.wallet.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Mycode2Activity extends BaseActivity implements View.OnClickListener {

    private TextView mTvMycodeYaoqingma;
    private TextView mTvMycodeFuzhi;
    private String yqm;
    private ImageView mIvBack;
    private static final String  SD_PATH = "/sdcard/tur/pic/";
    private static final String IN_PATH =  "/tur/pic/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycode2);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        // This is read before initView, which prints and copies it; a missing extra is shown as
        // "邀请码:null" through string concatenation.
        yqm = getIntent().getStringExtra("yqm");
        initView();
    }

    private void initView() {
        mTvMycodeYaoqingma = (TextView) findViewById(R.id.tv_mycode_yaoqingma);
        mTvMycodeFuzhi = (TextView) findViewById(R.id.tv_mycode_fuzhi);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvMycodeYaoqingma.setText("邀请码:"+yqm);


        mTvMycodeYaoqingma.setOnClickListener(this);
        mTvMycodeFuzhi.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        ImageView scan = (ImageView) findViewById(R.id.iv_mc_ewm);
        scan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Bitmap bitmap = DeviceTool.captureWithoutStatusBar(Mycode2Activity.this);
                // The toast shows the saved path, or the text "null" when saveBitmap fails.
                String s = saveBitmap(mContext, bitmap);
                Toast.makeText(mContext, ""+s, Toast.LENGTH_SHORT).show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_mycode_fuzhi:
                Utils.CopyText(mContext,yqm);
                break;
            // A tap on the code text is received but does nothing.
            case R.id.tv_mycode_yaoqingma:
                break;
        }
    }

    /**
     * 生成文件名
     * @return
     */
    private  static String generateFileName() {
        // A random UUID gives each screenshot its own file name, so repeated saves do not
        // overwrite one another.
        return UUID.randomUUID().toString();
    }



    /**
     * 保存图片到本地文件
     *
     * @param context
     * @param bmp
     * @return 文件路径，失败时为 null
     */
    public static String saveBitmap(Context context, Bitmap bmp) {
        File appDir = new File(FileTool.getRootPath()+"/tur/pic/" + generateFileName() + ".jpg");
        if (!appDir.exists()) {
            try {
                // mkdirs creates any missing folders first, so createNewFile has a parent to make
                // the empty file in.
                appDir.getParentFile().mkdirs();
                appDir.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            // JPEG quality 100 is the highest setting; the bytes go straight into the open stream,
            // which is flushed and closed before the path is returned.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
        return appDir.getAbsolutePath();
    }
}

/*
 * Shows a hosted verification page in a WebView and hands its outcome back to the caller. The
 * "sk_log" extra picks the scene: 1 loads the login scene, any other value loads the message
 * scene, and both append the stored language. The page reports back through the JavaScript bridge
 * "testInterface". When the reported JSON has a non-empty nc_token, the token, sig and session id
 * are returned as RESULT_OK extras and the activity finishes.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.webBean;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvWebTitle;
    private ImageView mImgBack;
    private WebView testWebview;
    private int sk_log = 0;
    private String nc_token;
    private String nc_sig;
    private String nc_sessionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Defaults to 0 when the caller sets no extra, which selects the message scene.
        sk_log = getIntent().getIntExtra("sk_log", 0);
        initView();
    }

    private void initView() {
        mTvWebTitle = (TextView) findViewById(R.id.tv_web_title);
        mTvWebTitle.setOnClickListener(this);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        testWebview = (WebView) findViewById(R.id.webview);
        testWebview.getSettings().setUseWideViewPort(true);
        testWebview.getSettings().setLoadWithOverviewMode(true);
        testWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        testWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        testWebview.getSettings().setJavaScriptEnabled(true);
        // The page calls getSlideData under this name, which is why JavaScript is enabled on the
        // line before.
        testWebview.addJavascriptInterface(new testJsInterface(), "testInterface");
        if (sk_log == 1) {
            testWebview.loadUrl("https://www.wallet-verify.example/verification.html?scene=nc_login_h5&platform=android&language=" + SPTool.getString(mContext,"language"));
        } else {
            testWebview.loadUrl("https://www.wallet-verify.example/verification.html?scene=nc_message_h5&platform=android&language=" + SPTool.getString(mContext,"language"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                ActivityTool.finishActivity(mContext);
                break;
        }
    }

    public class testJsInterface {
        @JavascriptInterface
        public void getSlideData(String data) {
            Logger.d(data);
            Gson gson = new Gson();
            webBean bean = gson.fromJson(data, webBean.class);
            if (!DataTool.isNullString(bean.getNc_token())) {
                nc_token = bean.getNc_token();
                nc_sig = bean.getSig();
                nc_sessionid = bean.getSessionid();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("nc_token", nc_token);
                bundle.putString("nc_sig", nc_sig);
                bundle.putString("nc_sessionid", nc_sessionid);
                intent.putExtras(bundle);
                // The three values are returned as extras named nc_token, nc_sig and nc_sessionid
                // for the caller to read in its result handler.
                mContext.setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}

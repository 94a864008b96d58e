/*
 * Sets the title text and the back button first, then sets up the WebView and loads the url extra
 * as the last step.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;

/**
 * Shows the page of the "url" extra under the "title" extra; links open in the same view.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tv_web_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTool.finishActivity(mContext);
            }
        });
        WebView webView = findViewById(R.id.webview);
        // JavaScript is off by default in a WebView, so pages that rely on scripts need this line.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without any client set, a WebView offers clicked links to another app; the default
        // client keeps navigation in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

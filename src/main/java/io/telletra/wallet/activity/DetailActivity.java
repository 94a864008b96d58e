/*
 * Fills one text view per extra straight from the launching Intent; nothing is fetched, parsed or
 * formatted, so each value shows exactly as the caller put it. The back image closes the screen
 * through ActivityTool.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;

/**
 * One transaction of a wallet, as the wallet details lists hand it over in their extras: type,
 * amount (jine), fee (shouxufei), recipient (soukuanren), sender (fukuanren), id (jyid) and time
 * (tiem).
 */
public class DetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; a missing extra gives null,
        // and TextView shows null as empty text, so the screen still opens with that field blank.
        setContentView(R.layout.activity_detail);
        findViewById(R.id.img_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTool.finishActivity(mContext);
            }
        });
        ((TextView) findViewById(R.id.tv_detail_type)).setText(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.tv_detail_jine)).setText(getIntent().getStringExtra("jine"));
        ((TextView) findViewById(R.id.tv_detail_shouxufei)).setText(getIntent().getStringExtra("shouxufei"));
        ((TextView) findViewById(R.id.tv_detail_soukuanren)).setText(getIntent().getStringExtra("soukuanren"));
        ((TextView) findViewById(R.id.tv_detail_fukuanren)).setText(getIntent().getStringExtra("fukuanren"));
        ((TextView) findViewById(R.id.tv_detail_jyid)).setText(getIntent().getStringExtra("jyid"));
        ((TextView) findViewById(R.id.tv_detail_tiem)).setText(getIntent().getStringExtra("tiem"));
    }
}

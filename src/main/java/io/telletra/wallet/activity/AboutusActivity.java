/*
 * Shows an about screen made of a back image and a column of tappable rows, all wired to one click
 * handler. initView looks each view up in the inflated activity_aboutus layout and registers this
 * activity as its listener. onClick then dispatches on the clicked view's id: the back image
 * closes the screen and the rl_about_guanwang row opens WebActivity.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;

public class AboutusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references filled once by initView; they stay null until onCreate has run it.
     */
    private ImageView mImgAboutusBack;
    private RelativeLayout mRlAboutGuanwang;
    private RelativeLayout mRlAboutYoutube;
    private RelativeLayout mRlAboutTwitter;
    private RelativeLayout mRlAboutFb;
    private RelativeLayout mRlAboutWeixingongzhonghao;
    private RelativeLayout mRlAboutWeibo;
    private RelativeLayout mRlAboutKefu;
    private RelativeLayout mRlAboutQqkefu;
    private RelativeLayout mRlAboutDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        initView();
    }

    /**
     * Has to run after setContentView, because findViewById searches the layout that call
     * inflated; an id missing from that layout would give null, and the following
     * setOnClickListener would then throw.
     */
    private void initView() {
        mImgAboutusBack = (ImageView) findViewById(R.id.img_aboutus_back);
        mImgAboutusBack.setOnClickListener(this);
        mRlAboutGuanwang = (RelativeLayout) findViewById(R.id.rl_about_guanwang);
        mRlAboutGuanwang.setOnClickListener(this);
        mRlAboutYoutube = (RelativeLayout) findViewById(R.id.rl_about_youtube);
        mRlAboutYoutube.setOnClickListener(this);
        mRlAboutTwitter = (RelativeLayout) findViewById(R.id.rl_about_twitter);
        mRlAboutTwitter.setOnClickListener(this);
        mRlAboutFb = (RelativeLayout) findViewById(R.id.rl_about_fb);
        mRlAboutFb.setOnClickListener(this);
        mRlAboutWeixingongzhonghao = (RelativeLayout) findViewById(R.id.rl_about_weixingongzhonghao);
        mRlAboutWeixingongzhonghao.setOnClickListener(this);
        mRlAboutWeibo = (RelativeLayout) findViewById(R.id.rl_about_weibo);
        mRlAboutWeibo.setOnClickListener(this);
        mRlAboutKefu = (RelativeLayout) findViewById(R.id.rl_about_kefu);
        mRlAboutKefu.setOnClickListener(this);
        mRlAboutQqkefu = (RelativeLayout) findViewById(R.id.rl_about_qqkefu);
        mRlAboutQqkefu.setOnClickListener(this);
        mRlAboutDb = (RelativeLayout) findViewById(R.id.rl_about_db);
        mRlAboutDb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_aboutus_back:
                // Closes this screen through ActivityTool.
                ActivityTool.finishActivity(this);
                break;
            case R.id.rl_about_guanwang:
                String aboutus_guanwang = getResources().getString(R.string.official_website);
                Intent aboutus_guanwang_intent = new Intent(mContext, WebActivity.class);
                // The page address travels under the "url" key and the header text under "title";
                // these key strings have to match the ones WebActivity reads.
                aboutus_guanwang_intent.putExtra("url", "https://www.official-site.example");
                aboutus_guanwang_intent.putExtra("title",getResources().getString(R.string.official_website));
                startActivity(aboutus_guanwang_intent);
                break;
        }
    }
}

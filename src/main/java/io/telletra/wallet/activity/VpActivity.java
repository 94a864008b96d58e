/*
 * Presents a full-screen swipeable banner of four drawables. When a scroll reports position 3, it
 * stores the first flag and moves on to SgltLoginActivity. The stored language picks one of three
 * branches, and each branch adds the same four images. GlideImageLoader loads each list entry, a
 * drawable resource id, into the banner's image views, and auto play is off so only the user's
 * swipes move the pages.
 */
package io.telletra.wallet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BarTool;
import io.telletra.wallet.tool.SPTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VpActivity extends BaseActivity {

    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Drawable resource ids in display order; Glide receives each one as the load path.
     */
    private List<Integer> mIntegers = new ArrayList<>();
    private int num = 0;
    /**
     * Guards the hand-off so it runs once, because onPageScrolled fires many times during a single
     * drag.
     */
    private Boolean isopen = true;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarTool.FLAG_FULLSCREEN(mContext);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_vp);
        Logger.i(SPTool.getString(mContext, "language"));

        if (SPTool.getString(mContext, "language").equals("zh")) {
            mIntegers.add(R.drawable.img_vp1);
            mIntegers.add(R.drawable.img_vp2);
            mIntegers.add(R.drawable.img_vp3);
            mIntegers.add(R.drawable.img_vp4);
        } else if (SPTool.getString(mContext, "language").equals("en")) {
            mIntegers.add(R.drawable.img_vp1);
            mIntegers.add(R.drawable.img_vp2);
            mIntegers.add(R.drawable.img_vp3);
            mIntegers.add(R.drawable.img_vp4);
        } else {
            mIntegers.add(R.drawable.img_vp1);
            mIntegers.add(R.drawable.img_vp2);
            mIntegers.add(R.drawable.img_vp3);
            mIntegers.add(R.drawable.img_vp4);

        }


        Banner banner = (Banner) findViewById(R.id.banner);
        // The later setBannerStyle(0) replaces this value, since both calls come before start().
        banner.setBannerStyle(4);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(mIntegers);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerStyle(0);
        banner.isAutoPlay(false);

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                Logger.i("onPageScrolled:" + position + "\n" + positionOffset + "\n" + positionOffsetPixels);
            // Position 3 is the last index of the four-item list. Reaching it turns off further
            // paging, stores first as true and replaces this screen with the login screen.
            if (position==3){



                if(isopen) {
                    isopen =false;
                    banner.setViewPagerIsScroll(false);
                    SPTool.putBoolean(mContext, "first", true);
                    ActivityTool.skipActivityAndFinish(mContext, SgltLoginActivity.class);
                }
            }
            }

            @Override
            public void onPageSelected(int position) {
                Logger.i(position + "");
                num = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called last, after the images, loader, animation and listener are all set.
        banner.start();

    }

    /**
     * Glide is bound to the context Banner passes in and loads whatever object it receives as
     * path.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);

        }
    }

    /**
     * Holds the activity weakly; no work is posted to it in this screen, and handleMessage returns
     * early once the activity has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<VpActivity> mActivityWeakReference;

        MyHandler(VpActivity splashActivity) {
            mActivityWeakReference = new WeakReference<VpActivity>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VpActivity mbb = mActivityWeakReference.get();
            if (mbb == null) {
                return;
            }
            switch (msg.what) {

            }
        }
    }
}

/*
 * Main screen. It hosts the four fragments from DataFragment.getHomeFragments in a ViewPager that
 * is linked both ways with a TabLayout, and each tab gets a custom icon-and-title view. On
 * creation it asks ActivityTool to end the other activities. It then opens the page whose index
 * came in the "sk_type" extra, or page 0 if none was given. The back button needs two presses
 * within TIME_INTERVAL to leave.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.utils.DataFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeActivity extends BaseActivity {

    private TabLayout mTabHome;
    private ViewPager mVpHome;
    private Fragment[] mFragmensts;
    List<String> titles = new ArrayList<>();
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Page index to show first; it must be within the adapter's count to take effect.
     */
    private int sk_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        sk_type = getIntent().getIntExtra("sk_type", 0);
        mFragmensts = DataFragment.getHomeFragments();
        ActivityTool.killOthersActivity(this);

        initView();
        initData();
        // This runs after initData because ViewPager ignores setCurrentItem while it has no
        // adapter.
        setCurrentItem(sk_type);
    }

    private void initView() {
        mVpHome = (ViewPager) findViewById(R.id.vp_home_);
        mTabHome = (TabLayout) findViewById(R.id.tab_home_);
    }

    /**
     * 首次启动选择默认fragemnt
     *
     * @param position
     */
    public void setCurrentItem(int position) {
        mVpHome.setCurrentItem(position);
    }


    private void initData() {
        // The title order must match the fragment array order and the icon cases in getTabView:
        // wallet, pool, transaction, setting.
        titles.add(getResources().getString(R.string.wallet));
        titles.add(getResources().getString(R.string.pool));
        titles.add(getResources().getString(R.string.transaction));
        titles.add(getResources().getString(R.string.setting));
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmensts, titles);
        mVpHome.setAdapter(adapter);
        mVpHome.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabHome));
        // A limit of 4 pages on each side keeps all four fragments created, so switching tabs does
        // not destroy their views.
        mVpHome.setOffscreenPageLimit(4);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are set after
        // it. getTabAt(i) finds a tab for each index because getCount returns the same array
        // length.
        mTabHome.setupWithViewPager(mVpHome);
        for (int i = 0; i < mFragmensts.length; i++) {
            mTabHome.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        mVpHome.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabHome));
        // Tab taps drive the pager, and the page-change listeners above move the tab indicator
        // when the user swipes.
        mTabHome.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mVpHome.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        Fragment[] mFragments;
        List<String> titles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, Fragment[] fragments, List<String> titles) {
            super(fm);
            this.mFragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0–3 are mapped. getCount returns the array length, so an array longer
            // than four would give null here for the extra pages.
            switch (position) {
                case 0:
                    return mFragments[0];
                case 1:
                    return mFragments[1];
                case 2:
                    return mFragments[2];
                case 3:
                    return mFragments[3];
            }
            return null;
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        public View getTabView(int position) {
            // The view is inflated with no parent, so it takes the tab's layout params. mContext
            // comes from the outer activity because this is an inner class.
            View v = LayoutInflater.from(mContext).inflate(R.layout.home_tab_item, null);
            ImageView tabIv = (ImageView) v.findViewById(R.id.icon);
            TextView tabtv = (TextView) v.findViewById(R.id.tv_title);
            tabtv.setText(titles.get(position));
            switch (position) {
                case 0:
                    tabIv.setImageResource(R.drawable.main_tab_wallet);
                    break;
                case 1:
                    tabIv.setImageResource(R.drawable.main_tab_pool);
                    break;
                case 2:
                    tabIv.setImageResource(R.drawable.main_tab_transaction);
                    break;
                case 3:
                    tabIv.setImageResource(R.drawable.main_tab_setting);
                    break;
            }
            return v;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at t=10000 with mBackPressed=0 fails 2000 > 10000, so a toast
        // shows and 10000 is stored. A press at 11500 passes 12000 > 11500 and exits. A press at
        // 12500 would instead toast and store 12500.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            Toast.makeText(mContext, "" + getResources().getString(R.string.zcdjfhhtc), Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

}

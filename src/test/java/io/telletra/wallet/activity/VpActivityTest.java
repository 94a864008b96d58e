/*
 * Walks the intro ViewPager that the Banner holds and checks which page starts the login screen.
 * Pages 1 and 2 must start nothing. Moving to index 3, the last of four, must start
 * SgltLoginActivity, finish the intro and store the "first" flag as true. Idling the main looper
 * after each page change runs the listener work the Banner posts.
 */
package io.telletra.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.Banner;

import io.telletra.wallet.R;
import io.telletra.wallet.tool.SPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro pages: four pages; reaching the last one opens the login screen once. */
@RunWith(RobolectricTestRunner.class)
public class VpActivityTest {

    @Test
    public void lastOfTheFourPagesOpensLogin() {
        VpActivity activity = Robolectric.buildActivity(VpActivity.class).setup().get();
        // The Banner keeps its ViewPager as its first child, so the pages are reached through
        // getChildAt(0).
        ViewPager pages = (ViewPager) ((Banner) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(4, pages.getAdapter().getCount());

        // Page 0 is where the pager opens, so only indices 1 and 2 are checked for starting
        // nothing.
        for (int page = 1; page < 3; page++) {
            pages.setCurrentItem(page, false);
            // Page-change handling runs through the main looper, so it is idled before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        pages.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SgltLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The flag is written true when the last page is reached.
        assertTrue(SPTool.getBoolean(activity, "first"));
    }
}

/*
 * Hosts NewsFragment in a bare FragmentActivity and checks it against the server's feed. There
 * must be three articles with the expected one first. A refresh is driven by calling the layout's
 * private listener, and must bring a new adapter with the spinner stopped. Opening the first
 * article shows its title, its body text and an image span scaled to the screen. Each step that
 * depends on a reply or an image load is awaited.
 */
package io.telletra.wallet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.telletra.wallet.R;
import io.telletra.wallet.activity.NewsDetailsActivity;
import localserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** News: the feed's articles newest first, pull to refresh, and an article with its text and image. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRefreshesAndOpensAnArticle() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewsFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_news);
        // Waits until the adapter is set and the third row is laid out, so all three rows can be
        // read.
        ServerRule.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] titles = new String[3];
        for (int i = 0; i < 3; i++) {
            titles[i] = text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_item_news_title);
        }
        assertEquals("Delegate round 1024 closes with all 25 forgers online", titles[0]);

        SwipeRefreshLayout pull = host.findViewById(R.id.sl_news);
        // A refresh replaces the adapter, so a different adapter object shows that the reload has
        // finished.
        RecyclerView.Adapter before = list.getAdapter();
        // a pull ends in the layout's listener once its spinner settles (an animation that does not run here)
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(pull, "mListener")).onRefresh();
        // Both conditions must hold: new data has arrived and the spinner has been turned off.
        ServerRule.await(() -> list.getAdapter() != before && !pull.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, opened).setup().get();
        // The title is searched from the activity's content root.
        assertEquals(titles[0], text(article.findViewById(android.R.id.content), R.id.tv_nd_title));
        TextView body = article.findViewById(R.id.tv_nd_c);
        assertTrue(body.getText().toString().startsWith("Every delegate in the equity list forged its block"));
        // the image is drawn at the screen's width, in its own proportions (160 x 120) once loaded
        Rect bounds = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0].getDrawable().getBounds();
        // Integer arithmetic: a bounds width of 1080 must give a height of 1080 * 120 / 160 = 810.
        ServerRule.await(() -> bounds.height() == bounds.width() * 120 / 160);
        assertEquals(bounds.width() * 120 / 160, bounds.height());
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Always reads the field from SwipeRefreshLayout itself, whatever the owner's runtime
        // class.
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

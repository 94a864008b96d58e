/*
 * Checks where the splash sends the user and what the home screen shows. With no saved token the
 * splash opens the login screen. After a real login through the ServerRule server, the token is
 * stored and the splash opens HomeActivity. Home is then built from that same intent and checked
 * for its four titled tabs and for the UID line in its settings tab. Both tests depend on
 * afterSplash running the main looper's delayed tasks, because that is how the splash hands off.
 */
package io.telletra.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.PostauthregisterBean;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.SPTool;
import localserver.ServerRule;

import okhttp3.Call;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash routes by the saved token, and the home screen shows its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Gives each test its own server to answer the app's network calls; its static await blocks
     * until a condition becomes true.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The activity the splash opens once its wait has passed. */
    private Intent afterSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts its next screen after a delay, so the paused main looper's clock is
        // moved on two seconds to run that delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This is null if nothing was started, and the callers' getComponent() would then throw.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withoutTokenOpensLogin() {
        // A fresh application has no "access_token" stored, so this is the no-token route.
        assertEquals(SgltLoginActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void withTokenOpensHomeWithItsFourTabs() throws Exception {
        // A one-slot array, so the anonymous callback can hand the token back to the test thread.
        String[] token = new String[1];
        MovieUtils.Postauthlogin("", "en", "13800000001", "86", "test1234", "nc-token", "nc-session", "nc-sig", "",
                new BaseCallBack<PostauthregisterBean>(PostauthregisterBean.class, app) {
                    @Override
                    public void onResponse(PostauthregisterBean response, int id) {
                        token[0] = response.getData().getAccess_token();
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
                    }
                });
        // The reply comes back on another thread, so the test waits for it before the token is
        // stored.
        ServerRule.await(() -> token[0] != null);
        // This is the key the splash reads; with it set, afterSplash must route to home.
        SPTool.putString(app, "access_token", token[0]);

        Intent home = afterSplash();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Built from the splash's own intent, so home gets whatever extras the splash put on it.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_home_);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Wallet", "Pool", "Trade", "Settings"};
        for (int i = 0; i < 4; i++) {
            // Each tab's title sits in the tv_title of its custom view, not in the tab's own text.
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        }
        // the settings tab shows the account the token belongs to
        TextView uid = activity.findViewById(R.id.tv_setting_uid);
        // The UID is filled in from a later server reply, so the text is awaited rather than read
        // at once.
        ServerRule.await(() -> uid.getText().toString().equals("UID:10001"));
        assertEquals("UID:10001", uid.getText().toString());
    }
}

/*
 * Logs in through AccountTest.logIn and drives the settings screens under Robolectric against the
 * ServerRule server, checking what the screens show and what the server then accepts. open here
 * only runs setup and does not wait for requests, so each step waits with ServerRule.await on a
 * visible result: a panel, a toast, a row count or a finishing screen. Screens started by a click
 * are picked up with AccountTest.startedForResult or next and opened from their intent.
 * verifyFundPassword asks the server directly whether a fund password holds for the saved token,
 * so changes are checked beyond what the screens show.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.AccountTest.CHINA;
import static io.telletra.wallet.activity.AccountTest.HONG_KONG;
import static io.telletra.wallet.activity.AccountTest.logIn;
import static io.telletra.wallet.activity.AccountTest.next;
import static io.telletra.wallet.activity.AccountTest.slide;
import static io.telletra.wallet.activity.AccountTest.startedForResult;
import static io.telletra.wallet.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.fragment.SettingFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens of a logged-in user: the settings tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A new rule instance per test, as JUnit builds the class anew for each test method.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Some tests pass a null intent for screens that need no extras; unlike PoolTest, nothing
     * waits for the requests setup starts.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What user/asset/password/verify answers for the saved token and this password: 200, or 0 for a refusal. */
    private int verifyFundPassword(String password) throws InterruptedException {
        // -1 marks no reply yet; the error path stores 0, so a refusal also ends the wait, while a
        // reply keeps its own status code.
        int[] status = {-1};
        MovieUtils.Postuserassetpasswordverify(SPTool.getString(app, "access_token"), "en", password,
                new BaseCallBack<SgltBean>(SgltBean.class, app) {
                    @Override
                    public void onResponse(SgltBean response, int id) {
                        status[0] = response.getStatus_code();
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
                        status[0] = 0;
                    }
                });
        ServerRule.await(() -> status[0] >= 0);
        return status[0];
    }

    @Test
    public void languageScreenSwitchesTheAppToChineseThroughTheServer() throws Exception {
        logIn(CHINA, "13800000001", "test1234");
        LanguageActivity language = open(LanguageActivity.class, null);
        // Choosing Chinese then done; the screen finishing is what the await waits for.
        language.findViewById(R.id.rl_l_zhongwen).performClick();
        language.findViewById(R.id.tv_l_wancheng).performClick();
        ServerRule.await(language::isFinishing);

        assertEquals("zh", SPTool.getString(app, "language"));
        // Home is opened from the intent the language screen started, so its first tab title comes
        // out in Chinese.
        HomeActivity home = open(HomeActivity.class, startedForResult(language, HomeActivity.class).intent);
        TabLayout tabs = home.findViewById(R.id.tab_home_);
        assertEquals("钱包", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void fundPasswordIsSetThenChangedWithAnSmsCode() throws Exception {
        logIn(HONG_KONG, "61234567", "test1234");
        // pw false with an empty xgwc opens the screen on its not-set state.
        SgltFundpasswordActivity fund = open(SgltFundpasswordActivity.class,
                new Intent(app, SgltFundpasswordActivity.class).putExtra("pw", false).putExtra("xgwc", ""));
        type(fund, R.id.et_sglt_fp_mm, "246810");
        type(fund, R.id.et_sglt_fp_qrmm, "246810");
        fund.findViewById(R.id.tv_sglt_fp_qr).performClick();
        // The ysz panel appears only after the reply, hence the wait.
        ServerRule.await(() -> shown(fund, R.id.ll_sglt_fp_ysz));
        assertTrue(shown(fund, R.id.ll_sglt_fp_ysz));
        // The server itself accepts the new password, not just the screen.
        assertEquals(200, verifyFundPassword("246810"));

        fund.findViewById(R.id.ll_sglt_fp_xg).performClick();
        SgltChangePasswordActivity change = open(SgltChangePasswordActivity.class, startedForResult(fund, SgltChangePasswordActivity.class).intent);
        change.findViewById(R.id.tv_sglt_cp_fs).performClick();
        slide(change);
        // The reset code shows up on the server only after the send goes through, so the test
        // waits for it.
        ServerRule.await(() -> server.smsCode("reset", "852", "61234567") != null);
        type(change, R.id.et_sglt_cp_yzm, server.smsCode("reset", "852", "61234567"));
        type(change, R.id.tv_sglt_cp_mm, "112233");
        change.findViewById(R.id.tv_sglt_cp_qd).performClick();
        ServerRule.await(change::isFinishing);

        // The fund screen started after the change opens on its xgwc panel.
        SgltFundpasswordActivity done = open(SgltFundpasswordActivity.class, startedForResult(change, SgltFundpasswordActivity.class).intent);
        assertTrue(shown(done, R.id.ll_sglt_fp_xgwc));
        assertEquals(200, verifyFundPassword("112233"));
        // 0 means the server now refuses the old password.
        assertEquals(0, verifyFundPassword("246810"));
    }

    @Test
    public void identityCheckFailsForAnUnknownIdThenPassesAndShowsTheDonePanel() throws Exception {
        logIn(CHINA, "13800000002", "test1234");
        SgltVerifiedActivity verified = open(SgltVerifiedActivity.class, null);
        // The rz panel is the entry form, shown once the user's state has loaded.
        ServerRule.await(() -> shown(verified, R.id.ll_sglt_ver_rz));
        type(verified, R.id.et_sglt_ver_name, "王芳");
        type(verified, R.id.et_sglt_ver_code, "310104199203142021");
        verified.findViewById(R.id.et_sglt_ver_xyb).performClick();
        // rzsb is the failure panel.
        ServerRule.await(() -> shown(verified, R.id.ll_sglt_ver_rzsb));
        // Three tries a day, as the next test uses up, so one failure leaves two.
        assertEquals("2 attempts left today", text(verified, R.id.tv_sglt_ver_rzcs));

        // Fifteen seconds later the failure panel gives way to the form again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(shown(verified, R.id.ll_sglt_ver_rz));
        // Only the ID number is typed again; the name from the first try stays.
        type(verified, R.id.et_sglt_ver_code, "310104199203142020");
        verified.findViewById(R.id.et_sglt_ver_xyb).performClick();
        ServerRule.await(() -> shown(verified, R.id.ll_sglt_ver_rzwc));
        assertEquals("王芳", text(verified, R.id.tv_sglt_ver_name));
        assertEquals("310104199203142020", text(verified, R.id.tv_sglt_ver_code));
    }

    @Test
    public void differingFundPasswordsAndAnUnknownIdentityAreRefused() throws Exception {
        logIn(CHINA, "13800000002", "test1234");
        SgltFundpasswordActivity fund = open(SgltFundpasswordActivity.class,
                new Intent(app, SgltFundpasswordActivity.class).putExtra("pw", false).putExtra("xgwc", ""));
        type(fund, R.id.et_sglt_fp_mm, "246810");
        type(fund, R.id.et_sglt_fp_qrmm, "246801");
        fund.findViewById(R.id.tv_sglt_fp_qr).performClick();
        ServerRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The password confirmation does not match.", ShadowToast.getTextOfLatestToast());
        // A mismatch keeps the wsz panel, the not-set state, on screen.
        assertTrue(shown(fund, R.id.ll_sglt_fp_wsz));

        // three failed checks use up the day's tries
        SgltVerifiedActivity verified = open(SgltVerifiedActivity.class, null);
        ServerRule.await(() -> shown(verified, R.id.ll_sglt_ver_rz));
        // Each round waits for the failure panel, then 15 seconds for the form to come back; after
        // the third round the failure panel stays with the limit texts.
        for (int i = 0; i < 3; i++) {
            type(verified, R.id.et_sglt_ver_name, "陈伟");
            type(verified, R.id.et_sglt_ver_code, "440305199508223574");
            verified.findViewById(R.id.et_sglt_ver_xyb).performClick();
            ServerRule.await(() -> shown(verified, R.id.ll_sglt_ver_rzsb));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        }
        assertTrue(shown(verified, R.id.ll_sglt_ver_rzsb));
        assertEquals(verified.getString(R.string.renzhengxianzhi), text(verified, R.id.tv_sglt_ver_rzsb));
        assertEquals(verified.getString(R.string.jryzcsyyw), text(verified, R.id.tv_sglt_ver_rzcs));
    }

    @Test
    public void noticesComeInPagesAndClearEmptiesThem() throws Exception {
        logIn(CHINA, "13800000001", "test1234");
        ActivityController<SgltNoticeActivity> shown = Robolectric.buildActivity(SgltNoticeActivity.class).setup();
        SgltNoticeActivity notices = shown.get();
        RecyclerView list = notices.findViewById(R.id.rv_sglt_not);
        // The adapter may not be set before the first page arrives, hence the null check.
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling to row 9 and then past the end asks for page 2, which adds two rows.
        list.scrollToPosition(9);
        list.scrollBy(0, 10000);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
        // leaving the screen and coming back reloads it from page 1
        shown.pause().stop().restart().start().resume();
        ServerRule.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());

        // Clearing leaves no rows and brings up the empty view.
        notices.findViewById(R.id.tv_sglt_qk).performClick();
        ServerRule.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shown(notices, R.id.tv_nodata));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        logIn(CHINA, "13800000002", "test1234");
        SgltFeedbackActivity feedback = open(SgltFeedbackActivity.class, null);
        type(feedback, R.id.et_sglt_fb_fk, "The transfer list should show the fee.");
        type(feedback, R.id.et_sglt_fb_name, "Wang");
        type(feedback, R.id.et_sglt_fb_fs, "13800000002");
        feedback.findViewById(R.id.tv_sglt_fb_tjfk).performClick();
        // The screen finishes only once the feedback is accepted.
        ServerRule.await(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aUserInfoReplyAfterTheSettingsTabIsGoneIsDropped() throws Exception {
        logIn(CHINA, "13800000002", "test1234");
        HomeActivity home = open(HomeActivity.class, null);
        OtcMarketTest.settle();
        ((TabLayout) home.findViewById(R.id.tab_home_)).getTabAt(3).select();
        // get() fails if home holds no SettingFragment; the tab is removed right after it is
        // selected, so its user-info reply can still be pending.
        Fragment settings = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SettingFragment).findFirst().get();
        home.getSupportFragmentManager().beginTransaction().remove(settings).commitNow();
        // The second settle lets any pending reply run against the detached fragment, which must
        // not crash.
        OtcMarketTest.settle();
        assertFalse(settings.isAdded());
    }

    @Test
    public void settingsEntriesOpenTheirScreensAndLogoutEndsTheToken() throws Exception {
        logIn(CHINA, "13800000001", "test1234");
        HomeActivity home = open(HomeActivity.class, null);
        // The name on the settings tab proves the user info has loaded before any entry is
        // clicked.
        ServerRule.await(() -> text(home, R.id.tv_setting_name).equals("李明"));
        // entries and screens are paired by index, so both arrays must change together.
        int[] entries = {R.id.rl_setting_guanyuwomen, R.id.tv_setting_lianxiren, R.id.rl_setting_yuyan, R.id.rl_setting_zijinmima,
                R.id.tv_setting_shimingrenzhen, R.id.tv_setting_xttz, R.id.rl_setting_yijianfankui, R.id.rl_setting_yinsizhengce,
                R.id.tv_setting_liulanqi};
        Class<?>[] screens = {AboutusActivity.class, ContactActivity.class, LanguageActivity.class, SgltFundpasswordActivity.class,
                SgltVerifiedActivity.class, SgltNoticeActivity.class, SgltFeedbackActivity.class, ProtocolActivity.class, WebActivity.class};
        for (int i = 0; i < screens.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Idling runs the work the click posted, so the start is recorded before next reads
            // it.
            shadowOf(Looper.getMainLooper()).idle();
            // next from AccountTest gives the start the click made; its class must match the
            // paired screen.
            Intent started = next(home).intent;
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each started screen is also built, so it must come up from that intent.
            open(screens[i].asSubclass(Activity.class), started);
            // Index 3 is the fund password entry; this user has one set, so pw is true.
            if (i == 3) {
                assertTrue(started.getBooleanExtra("pw", false));
            }
        }
        AboutusActivity about = open(AboutusActivity.class, null);
        about.findViewById(R.id.rl_about_guanwang).performClick();
        // The site entry on the about screen starts a web screen whose webview loads the site
        // address.
        WebActivity site = open(WebActivity.class, startedForResult(about, WebActivity.class).intent);
        assertEquals("https://www.official-site.example", shadowOf((WebView) site.findViewById(R.id.webview)).getLastLoadedUrl());

        // The token is kept so the ended one can be put back after logout.
        String token = SPTool.getString(app, "access_token");
        home.findViewById(R.id.tv_setting_tuichudenglu).performClick();
        ServerRule.await(home::isFinishing);
        startedForResult(home, SgltLoginActivity.class);
        // Logout empties the saved token after starting the login screen.
        assertEquals("", SPTool.getString(app, "access_token"));

        // the token logout ended meets a 401: the login-expired dialog leads back to login
        SPTool.putString(app, "access_token", token);
        // Home opened with the ended token, so its requests meet the 401.
        HomeActivity stale = open(HomeActivity.class, null);
        // Checking for tv_dialog_riht waits for the two-button expired dialog rather than any
        // dialog shown before it.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_riht) != null);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals(stale.getString(R.string.zhysx), ((TextView) expired.findViewById(R.id.tv_tv_dialog_con)).getText().toString());
        expired.findViewById(R.id.tv_dialog_riht).performClick();
        startedForResult(stale, SgltLoginActivity.class);
        // Leaving through the expired dialog empties the saved token again.
        assertEquals("", SPTool.getString(app, "access_token"));
    }
}

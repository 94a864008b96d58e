/*
 * Drives the pre-login screens against the local server from ServerRule, clicking views by id and
 * handing each started screen's result back to its caller by hand. The static helpers build on one
 * another: next finds the started screen and startedForResult checks its class. slide and
 * pickRegion build that screen, act on it and return its result, and logIn chains them into a full
 * login. SMS codes are read from the server, and outcomes are checked through toasts, the screens
 * started and the values SPTool saved.
 */
package io.telletra.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.SgltBean;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens before login: register, log in, forgotten password, the login screen's language. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Row positions in the region picker's list, passed to pickRegion; HONG_KONG goes with the 852
     * code the tests ask the server about.
     */
    static final int CHINA = 0;
    static final int HONG_KONG = 1;

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The next screen started, passing over permission requests (Robolectric lists each start twice: with and without its request code). */
    static IntentForResult next(Activity caller) {
        IntentForResult started;
        // Each round takes one entry from each listing and keeps the for-result one. It repeats
        // while that entry has no component, such as a permission request. A null result means
        // nothing else was started.
        do {
            shadowOf(caller).getNextStartedActivity();
            started = shadowOf(caller).getNextStartedActivityForResult();
        } while (started != null && started.intent.getComponent() == null);
        return started;
    }

    /** The next activity the caller started, which must be of the given class. */
    static IntentForResult startedForResult(Activity caller, Class<? extends Activity> screen) {
        // Requires that the caller started a screen; the started class name is compared with the
        // expected screen's.
        IntentForResult started = next(caller);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** Plays the slide captcha: the page's script hands its result to WebViewActivity, which answers the caller. */
    static void slide(Activity caller) {
        IntentForResult started = startedForResult(caller, WebViewActivity.class);
        // The captcha page is built from the intent the caller started, so it receives the same
        // extras.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        WebViewActivity.testJsInterface script = (WebViewActivity.testJsInterface)
                shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("testInterface");
        // Calls the page's script interface with a fixed JSON holding nc_token, sig and sessionid
        // fields, as the page's script would.
        script.getSlideData("{\"nc_token\":\"FFFF0N00000000009A2B:1716280000000:0.84\",\"sig\":\"05XqrtZ0EaFgmmqIQes-s-CB\",\"sessionid\":\"01uRsmZ8rcdnsl1\"}");
        // Delivers the page's result code and intent to the caller as the answer to the intent it
        // started.
        shadowOf(caller).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Picks the region at row of the region picker the caller opened. */
    static void pickRegion(Activity caller, int row) {
        IntentForResult started = startedForResult(caller, SgltChooseregionActivity.class);
        SgltChooseregionActivity picker = Robolectric.buildActivity(SgltChooseregionActivity.class, started.intent).setup().get();
        // Runs pending main-thread work before the row's view holder is looked up. Clicking the
        // row selects it, and the save view returns the choice.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) picker.findViewById(R.id.rv_sglt_cr)).findViewHolderForAdapterPosition(row).itemView.performClick();
        picker.findViewById(R.id.tv_sglt_cr_baocun).performClick();
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen (region, agreement, captcha); the screen it opens, or null with the toast shown. */
    static Intent logIn(int region, String mobile, String password) throws InterruptedException {
        // Reset first so that the wait below isn't satisfied by a toast from an earlier step.
        ShadowToast.reset();
        SgltLoginActivity login = Robolectric.buildActivity(SgltLoginActivity.class).setup().get();
        // The area-code icon opens the region picker, which must be answered before anything else
        // is started.
        login.findViewById(R.id.iv_sglt_dl_code).performClick();
        pickRegion(login, region);
        type(login, R.id.et_sglt_dl_ph, mobile);
        type(login, R.id.et_sglt_dl_mm, password);
        ((CheckBox) login.findViewById(R.id.cb_sglt_zc)).setChecked(true);
        // The login tap starts the captcha page, so slide has to come after it; the wait then
        // covers the server's reply.
        login.findViewById(R.id.btn_sglt_dl_dl).performClick();
        slide(login);
        // Either the screen finishes after a successful login or a toast reports the refusal. next
        // then returns the started screen, or null.
        ServerRule.await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        IntentForResult started = next(login);
        return started == null ? null : started.intent;
    }

    @Test
    public void registerWithRegionCaptchaAndSmsCodeOpensHome() throws Exception {
        SgltRegisteredActivity register = Robolectric.buildActivity(SgltRegisteredActivity.class).setup().get();
        register.findViewById(R.id.iv_sglt_zc_code).performClick();
        pickRegion(register, HONG_KONG);
        type(register, R.id.et_sglt_zc_ph, "98765432");
        register.findViewById(R.id.tv_sglt_zc_hqyzm).performClick();
        slide(register);
        // The server keeps the code it would have sent, so its appearing shows that the request
        // was accepted.
        ServerRule.await(() -> server.smsCode("register", "852", "98765432") != null);
        type(register, R.id.et_sglt_zc_yzm, server.smsCode("register", "852", "98765432"));
        type(register, R.id.et_sglt_zc_mm, "pass5678");
        type(register, R.id.et_sglt_zc_yqm, "TL1002");
        ((CheckBox) register.findViewById(R.id.cb_sglt_zc)).setChecked(true);
        register.findViewById(R.id.btn_sglt_zc).performClick();
        ServerRule.await(register::isFinishing);

        startedForResult(register, HomeActivity.class);
        // After the id check the token is cleared, so the login that follows has to obtain and
        // save a new one.
        assertEquals(10004, SPTool.getInt(app, "d_uid"));
        // the new account is the one in the picked region
        SPTool.remove(app, "access_token");
        assertEquals(HomeActivity.class.getName(), logIn(HONG_KONG, "98765432", "pass5678").getComponent().getClassName());
        assertTrue(SPTool.getString(app, "access_token").length() > 0);
    }

    @Test
    public void codeAskedForWithoutTheCaptchaIsRefused() throws Exception {
        // A one-element array lets the anonymous callback record the refusal message.
        String[] refused = new String[1];
        // a missing captcha value goes out as "null"
        MovieUtils.Postverificationcode("", "en", "98765432", "852", "register", null, null, null, "",
                new BaseCallBack<SgltBean>(SgltBean.class, app) {
                    @Override
                    public void onResponse(SgltBean response, int id) {
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
                        refused[0] = e.getMessage();
                    }
                });
        // Both the error callback and the toast are awaited, since either may arrive first. No
        // code may have been recorded for the number.
        ServerRule.await(() -> refused[0] != null && ShadowToast.getLatestToast() != null);
        assertEquals("Please complete the slide verification.", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("register", "852", "98765432"));
    }

    @Test
    public void loginNeedsTheAgreementAndShowsTheServersMessageForAWrongPassword() throws Exception {
        SgltLoginActivity login = Robolectric.buildActivity(SgltLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_yhxy).performClick();
        startedForResult(login, ProtocolActivity.class);
        type(login, R.id.et_sglt_dl_ph, "13800000001");
        type(login, R.id.et_sglt_dl_mm, "test1234");
        // Without the agreement checked, the tap only shows a toast and starts nothing.
        login.findViewById(R.id.btn_sglt_dl_dl).performClick();
        assertEquals(login.getString(R.string.please_agree_to_the_user_greement), ShadowToast.getTextOfLatestToast());
        assertNull(next(login));

        // test12345 is refused with the server's message. test1234 logs in and saves the mobile
        // number and user id 10001.
        assertNull(logIn(CHINA, "13800000001", "test12345"));
        assertEquals("The phone number or password is incorrect.", ShadowToast.getTextOfLatestToast());
        Intent home = logIn(CHINA, "13800000001", "test1234");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("13800000001", SPTool.getString(app, "mobile"));
        assertEquals(10001, SPTool.getInt(app, "d_uid"));
    }

    @Test
    public void forgottenPasswordIsResetForThePickedRegionAndWorksAtTheNextLogin() throws Exception {
        SgltForgetpasswordActivity forget = Robolectric.buildActivity(SgltForgetpasswordActivity.class).setup().get();
        forget.findViewById(R.id.iv_sglt_fb_code).performClick();
        pickRegion(forget, HONG_KONG);
        type(forget, R.id.et_sglt_fp_ph, "61234567");
        // The code is requested under find, not register, for the Hong Kong number.
        forget.findViewById(R.id.tv_sglt_fp_hqyzm).performClick();
        slide(forget);
        ServerRule.await(() -> server.smsCode("find", "852", "61234567") != null);
        type(forget, R.id.et_sglt_fp_yzm, server.smsCode("find", "852", "61234567"));
        type(forget, R.id.et_sglt_fp_mm, "newpass99");
        forget.findViewById(R.id.btn_sglt_fp).performClick();
        ServerRule.await(forget::isFinishing);
        assertTrue(forget.isFinishing());

        // After the reset, the old password test1234 is refused and the new one opens
        // HomeActivity.
        assertNull(logIn(HONG_KONG, "61234567", "test1234"));
        assertEquals(HomeActivity.class.getName(), logIn(HONG_KONG, "61234567", "newpass99").getComponent().getClassName());
    }

    @Test
    public void loginScreensLanguageDialogSwitchesTheScreensToChinese() {
        // Starts in English so that the switch to Chinese is visible on the same button.
        SPTool.putString(app, "language", "en");
        SgltLoginActivity login = Robolectric.buildActivity(SgltLoginActivity.class).setup().get();
        assertEquals("Log in", ((Button) login.findViewById(R.id.btn_sglt_dl_dl)).getText().toString());
        login.findViewById(R.id.tv_sglt_dl_zhongwen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looper time is advanced after the dialog opens and after the row is picked, before save
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.rl_l_zhongwen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.tv_dlg_sglt_dyy_bc).performClick();

        // Saving stores zh and restarts the login screen. The rebuilt screen, and the register
        // screen it opens, both show Chinese labels.
        assertEquals("zh", SPTool.getString(app, "language"));
        Intent again = startedForResult(login, SgltLoginActivity.class).intent;
        SgltLoginActivity chinese = Robolectric.buildActivity(SgltLoginActivity.class, again).setup().get();
        assertEquals("登录", ((Button) chinese.findViewById(R.id.btn_sglt_dl_dl)).getText().toString());
        chinese.findViewById(R.id.btn_sglt_dl_zc).performClick();
        SgltRegisteredActivity register = Robolectric.buildActivity(SgltRegisteredActivity.class, next(chinese).intent).setup().get();
        assertEquals("注册", ((Button) register.findViewById(R.id.btn_sglt_zc)).getText().toString());
    }
}

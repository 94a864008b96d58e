/*
 * Drives the PIN screens under Robolectric. register types two entries into RegisterActivity,
 * ticks the agreement box and clicks, then returns whatever screen that click started; the
 * returned Intent then opens LoginActivity. EnterCodeActivity is checked just by typing into its
 * field. A refusal shows up as a null next screen plus the latest toast text. The stored "userid"
 * preference is read back to check that it does not hold the typed digits.
 */
package io.telletra.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import io.telletra.wallet.R;
import io.telletra.wallet.tool.SPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The local PIN: RegisterActivity saves it, LoginActivity and EnterCodeActivity accept only it. */
@RunWith(RobolectricTestRunner.class)
public class LocalPinTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers pin (typed twice as first and second), ticking the agreement; the screen it opens, or null. */
    private static Intent register(String first, String second) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.et_register_sr, first);
        type(activity, R.id.et_register_qr, second);
        ((CheckBox) activity.findViewById(R.id.cb_register_)).setChecked(true);
        // Dropping whatever setup already started means the getNextStartedActivity after the click
        // sees only what the register button opened, so a refused PIN yields null.
        shadowOf(activity).clearNextStartedActivities(); // its permission request
        activity.findViewById(R.id.btn_register_zc).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Accepts the Intent register returned or a bare one; the second test passes a bare Intent and
     * is still refused only because of the wrong PIN.
     */
    private static Intent login(Intent intent, String pin) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(activity, R.id.et_login_sr, pin);
        ((CheckBox) activity.findViewById(R.id.cb_login_)).setChecked(true);
        activity.findViewById(R.id.btn_login_dl).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Nothing is clicked: typing the digits alone makes the screen finish with RESULT_OK on a
     * match, while a wrong PIN leaves it open with a toast.
     */
    private static EnterCodeActivity enterCode(String pin) {
        EnterCodeActivity activity = Robolectric.buildActivity(EnterCodeActivity.class).setup().get();
        type(activity, R.id.login_edit, pin);
        return activity;
    }

    @Test
    public void savedPinUnlocksLoginAndEnterCode() {
        Intent login = register("135790", "135790");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        // The PIN must not appear inside the saved value, so storing it as plain text would fail
        // this check.
        assertFalse(SPTool.getString(RuntimeEnvironment.getApplication(), "userid").contains("135790"));

        assertEquals(HomeActivity.class.getName(), login(login, "135790").getComponent().getClassName());

        EnterCodeActivity code = enterCode("135790");
        assertTrue(code.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
    }

    @Test
    public void pinThatDiffersOrIsNotSixDigitsIsRefused() {
        // Mismatched entries start no screen, and neither do five digits; each case leaves its own
        // toast as the latest one.
        assertNull(register("135790", "135791"));
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertNull(register("13579", "13579"));
        assertEquals("The unlock code must be 6 digits", ShadowToast.getTextOfLatestToast());

        register("135790", "135790");
        // The PIN registered just above is the one compared, so one changed digit is enough to be
        // refused.
        assertNull(login(new Intent(), "135791"));
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        EnterCodeActivity code = enterCode("135791");
        assertFalse(code.isFinishing());
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
    }
}

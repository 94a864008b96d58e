/*
 * Walks the app's screens one after another under Robolectric. Each started intent that names a
 * component is built into an activity and run on the paused main looper. Its visible texts, any
 * showing dialog and the latest toast are then printed. The next intent comes from the
 * application's record of started activities, so the walk follows whichever screen was started
 * next and stops when none was.
 */
package io.telletra.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host of the app (run on its own, not with the tests): starts the manifest's launcher activity,
 * lets each screen run for 3 s (the splash wait, replies of the server set by "wallet.server"),
 * prints the texts it shows, then follows the activities it started, until one starts none.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            if (intent.getComponent() == null) {
                // not a screen of the app, e.g. the system's permission request
                System.out.println("  [starts] " + intent.getAction());
                // Such an intent is only printed, and the walk moves on to the next started one.
                intent = shadowOf(app).getNextStartedActivity();
                continue;
            }
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Thirty rounds of 100 ms of looper time make up the 3 s. The 30 ms real sleep in each
            // round gives background threads time to post their replies to the main looper.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
            }
            System.out.println("=== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  [dialog]");
                print(dialog.getWindow().getDecorView());
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            }
            // Cleared so that a toast from this screen isn't printed again for the next one.
            ShadowToast.reset();
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** The texts (or, in an empty field, the hints) of the text views within the window's bounds. */
    private static void print(View view) {
        // Skips views that are hidden or lie wholly outside the window, and all their children
        // with them.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field's hint is printed in its place. Line breaks become spaces so each
            // text stays on one output line.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

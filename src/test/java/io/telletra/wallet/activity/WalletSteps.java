/*
 * Holds the steps that the wallet screen tests share. FreshStatics resets the app's long-lived
 * statics around each test. login and reply go through the app's own MovieUtils calls and wait for
 * the server. login stores the token and d_uid, and keep and kept then use that uid as the key of
 * the wallet list. The rest open screens, check started intents, find rows by their text, slide
 * rows open and read private fields. ArkService.getInstance is called before each use of the store
 * because FreshStatics nulls its instance.
 */
package io.telletra.wallet.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import io.telletra.wallet.bean.PostauthregisterBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.BaseTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import localserver.ServerRule;

import okhttp3.Call;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the wallet screens' tests share: the seeded user logged in, wallets kept, list rows found and slid open. */
final class WalletSteps {

    private WalletSteps() {
    }

    /**
     * Robolectric makes a new application for each test, but the app's statics outlive it: the wallet store's
     * preferences, the last click time and ButterKnife's one-tap-at-a-time flag go back to their first state before
     * and after each test.
     */
    static final class FreshStatics extends ExternalResource {
        @Override
        protected void before() throws Exception {
            // Each row gives a class, a static field name and the value that field is put back to;
            // f.set(null, ...) works because the fields are static.
            for (Object[] field : new Object[][]{{ArkService.class, "sp", null}, {ArkService.class, "arkService", null},
                    {BaseTool.class, "lastClickTime", 0L}, {DebouncingOnClickListener.class, "enabled", true}}) {
                Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
                f.setAccessible(true);
                f.set(null, field[2]);
            }
        }

        @Override
        protected void after() {
            try {
                // After the test runs the same resets again; a reflective failure is rethrown
                // unchecked because after() cannot throw checked exceptions.
                before();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs the seeded user 13800000001 in through the server and keeps the token and uid as the login screen does. */
    static void logIn() throws Exception {
        login("13800000001");
    }

    /** Sends one call of the app's and waits for its reply: the bean, or null for a failure. */
    static <T> T reply(Class<T> type, Consumer<BaseCallBack<T>> call) throws InterruptedException {
        // The slot holds either the typed bean or the exception, and it stays null until one of
        // the two callbacks runs.
        Object[] reply = new Object[1];
        call.accept(new BaseCallBack<T>(type, app()) {
            @Override
            public void onResponse(T response, int id) {
                reply[0] = response;
            }

            @Override
            public void myError(Call c, Exception e, int id) {
                reply[0] = e;
            }
        });
        ServerRule.await(() -> reply[0] != null);
        // A failure leaves an exception, which is not an instance of type, so the caller gets
        // null.
        return type.isInstance(reply[0]) ? type.cast(reply[0]) : null;
    }

    /** Logs a seeded user in through the server and keeps the token as the login screen does. */
    static void login(String mobile) throws InterruptedException {
        // A failed login returns null here, so getData() throws and the test stops at this point.
        PostauthregisterBean.DataBean data = reply(PostauthregisterBean.class,
                cb -> MovieUtils.Postauthlogin("", "en", mobile, "86", "test1234", "nc-token", "nc-session", "nc-sig", "", cb)).getData();
        SPTool.putString(app(), "access_token", data.getAccess_token());
        // d_uid is the key that uid(), keep and kept use for the wallet list.
        SPTool.putInt(app(), "d_uid", data.getUid());
    }

    /** The seeded chain wallet kept in the user's wallet list, named name, as an import keeps it. */
    static Wallet keep(JsonObject seeded, String name) {
        // No balance is set here, so the screens read the balance from the node.
        Wallet wallet = new Wallet();
        wallet.setAddress(seeded.get("address").getAsString());
        wallet.setPublicKey(seeded.get("publicKey").getAsString());
        wallet.setMnemonic(words(seeded));
        wallet.setUsername(name);
        ArkService.getInstance(app());
        ArkService.addWallet(wallet, uid());
        return wallet;
    }

    static List<String> words(JsonObject seeded) {
        // Splits the seeded mnemonic on single spaces, one list entry per word.
        return Arrays.asList(seeded.get("mnemonic").getAsString().split(" "));
    }

    /** The wallets kept for the logged-in user. */
    static List<Wallet> kept() {
        ArkService.getInstance(app());
        return ArkService.getWallets(uid());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String uid() {
        return SPTool.getInt(app(), "d_uid") + "";
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity the app started last, checked to be screen. */
    static Intent started(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Fails when nothing was started or when a different screen was; getNextStartedActivity
        // also takes the intent off the queue.
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
        }
        return intent;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets the main looper's clock run on (past the screens' one-second guard against repeated taps). */
    static void pass(long millis) {
        // Runs every main-looper task that falls due within the time passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list's laid-out row that shows text, or null. */
    static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches depth first and needs the whole text to match exactly; the first row that matches
     * is returned.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Slides a wallet row of the home list open, as a finger let go past half of its buttons does. */
    static void slideOpen(View row) {
        // Scrolls by the row's full width, which is past any halfway point. ACTION_UP then lets
        // the row's own touch handling settle it open.
        row.scrollTo(row.getWidth(), 0);
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** What a screen keeps in a private field without showing it. */
    static Object field(Object screen, String name) {
        try {
            // Looks only at fields declared by the runtime class itself; a field from a superclass
            // fails with IllegalStateException.
            Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the payment screen's balance from the node, which it fetches on a thread of its own when it opens. */
    static void awaitBalance(PaymentActivity payment) throws InterruptedException {
        // Waits until the stored balance is above zero, so a wallet with a balance of zero never
        // passes this wait.
        ServerRule.await(() -> (Long) field(payment, "Balance") > 0);
    }
}

/*
 * Runs the check-in flow end to end against ServerRule's seeded data. A seeded wallet is stored
 * locally, and the check-in screen is opened from ApplyFragment with the phone permission granted
 * and a chosen device id. The bound wallet then checks in, moves on to the next server day and
 * spends score on a draw. Each step waits for the screen's texts to change, since server replies
 * arrive asynchronously. The final draw is checked against the ring cell left highlighted and the
 * log's first row.
 */
package io.telletra.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.identities.Address;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.fragment.ApplyFragment;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import localserver.CheckinRoutes;
import localserver.ServerRule;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The check-in: bind a local wallet on this device, check in on two days, draw a prize. */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest {

    /** The seeded prizes' coins, by order. */
    private static final int[] COINS = {0, 1, 2, 5, 10, 20, 50, 100};

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Saves the seeded chain wallet as the app's import does, under the name given. */
    private String importWallet(int index, String name) throws Exception {
        // The private key is the SHA-256 of the mnemonic's bytes, and the public key is its
        // compressed hex form. The address is derived from that key with the argument 30.
        String mnemonic = server.wallet(index).get("mnemonic").getAsString();
        String publicKey = ECKey.fromPrivate(Sha256Hash.hash(mnemonic.getBytes()), true).getPublicKeyAsHex();
        Wallet wallet = new Wallet();
        wallet.setAddress(Address.fromPublicKey(publicKey, 30));
        wallet.setPublicKey(publicKey);
        // The mnemonic is stored as its space-separated words.
        wallet.setMnemonic(Arrays.asList(mnemonic.split(" ")));
        wallet.setUsername(name);
        ArkService.getInstance(app);
        // The wallet is filed under the current d_uid, turned into a string.
        ArkService.addWallet(wallet, SPTool.getInt(app, "d_uid") + "");
        return wallet.getAddress();
    }

    /** The check-in screen as the check-in image opens it, after the user grants the phone permission. */
    private CheckActivity openCheckIn(String deviceId) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ApplyFragment is hosted in a bare AppCompatActivity only to reach its check-in image.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ApplyFragment.newInstance()).commitNow();
        host.findViewById(R.id.iv_app_qiandao).performClick();
        CheckActivity check = (CheckActivity) start(CheckActivity.class, shadowOf(host).getNextStartedActivity()).get();
        // The permission and device id are set before the permission result is delivered, so the
        // screen sees this device id when it carries on. The result uses the request code the
        // screen asked with.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
        check.onRequestPermissionsResult(shadowOf(check).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_GRANTED});
        return check;
    }

    private static ActivityController<? extends Activity> start(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits up to 15 s (a draw's wheel turns for about 10 s). */
    private static void awaitLong(BooleanSupplier done) throws InterruptedException {
        // Calls ServerRule.await at most three times, stopping early once done holds. It asserts
        // nothing itself, so the caller's next check decides the outcome.
        for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
            ServerRule.await(done);
        }
    }

    @Test
    public void bindCheckInOnTwoDaysAndDraw() throws Exception {
        String address = importWallet(1, "Main");
        CheckActivity check = openCheckIn("860000000000099");

        // pick the wallet, give the seeded user's invitation code, bind
        check.findViewById(R.id.rl_check_xuanzeqianbao).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView wallets = dialog.findViewById(R.id.rv_dialog_check);
        // The list is measured and laid out by hand so that its rows have view holders. The row
        // whose address text matches the imported wallet is clicked.
        wallets.measure(0, 0);
        wallets.layout(0, 0, 1000, 1000);
        for (int i = 0; i < wallets.getAdapter().getItemCount(); i++) {
            if (address.equals(((TextView) wallets.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_item_dialog_adds)).getText().toString())) {
                wallets.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        dialog.findViewById(R.id.tv_dialog_check_queren).performClick();
        assertEquals(address, text(check, R.id.tv_check_xuanzeqiabao));
        ((EditText) check.findViewById(R.id.et_check_yaoqingma)).setText("CK1001");
        check.findViewById(R.id.tv_check_bangding).performClick();
        ServerRule.await(() -> check.findViewById(R.id.ll_check_denglu).getVisibility() == View.VISIBLE);
        assertEquals("Binding succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals("Main", text(check, R.id.tv_check_qianbaoming));

        // day 1: check in; a second tap the same day is refused on the screen
        check.findViewById(R.id.tv_check_denglu).performClick();
        ActivityController<? extends Activity> checkIn = start(Check2Activity.class, shadowOf(check).getNextStartedActivity());
        Activity check2 = checkIn.get();
        // The count is 0 days before the first check-in, and the screen shows the first day's
        // reward as + 5.
        ServerRule.await(() -> text(check2, R.id.tv_check2_leiji).equals("0 days"));
        assertEquals("+ 5", text(check2, R.id.tv_check2_day1));
        check2.findViewById(R.id.tv_check2_qiandao).performClick();
        ServerRule.await(() -> text(check2, R.id.tv_check2_leiji).equals("1 days"));
        // The check-in adds the day's 5 to the score and relabels the button 已签到.
        assertEquals("5", text(check2, R.id.tv_check2_jifen));
        assertEquals("已签到", text(check2, R.id.tv_check2_qiandao));
        check2.findViewById(R.id.tv_check2_qiandao).performClick();
        assertEquals("Already checked in today", ShadowToast.getTextOfLatestToast());

        // day 2: the streak goes on
        CheckinRoutes.dayOffset = 1;
        // Pausing and resuming the screen after the server's day has moved on makes it show 今日签到
        // again.
        checkIn.pause().resume();
        ServerRule.await(() -> text(check2, R.id.tv_check2_qiandao).equals("今日签到"));
        check2.findViewById(R.id.tv_check2_qiandao).performClick();
        ServerRule.await(() -> text(check2, R.id.tv_check2_leiji).equals("2 days"));
        // Day two adds 10, so the score is 5 + 10 = 15.
        assertEquals("15", text(check2, R.id.tv_check2_jifen));

        // a draw spends 5 of the 15 and stops on the prize the server drew, which its log shows
        check2.findViewById(R.id.tv_check2_choujiang).performClick();
        Activity lottery = start(LotteryActivity.class, shadowOf(check2).getNextStartedActivity()).get();
        // The test waits for the 60% text before reading the score.
        ServerRule.await(() -> text(lottery, R.id.tv_lottery_gailv).equals("60%"));
        assertEquals("My score 15", text(lottery, R.id.tv_lottery_jifen));
        lottery.findViewById(R.id.iv_lottery_go).performClick();
        awaitLong(() -> text(lottery, R.id.tv_lottery_jifen).equals("My score 10"));
        RecyclerView log = lottery.findViewById(R.id.rv_lottery);
        log.measure(0, 0);
        log.layout(0, 0, 1000, 1000);
        // The text of the log's first row is what the highlighted cell is compared against.
        String won = ((TextView) log.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_choujiang_jifen)).getText().toString();
        int[] ring = {R.id.iv_lottery_k1, R.id.iv_lottery_k2, R.id.iv_lottery_k3, R.id.iv_lottery_k4,
                R.id.iv_lottery_k5, R.id.iv_lottery_k6, R.id.iv_lottery_k7, R.id.iv_lottery_k8};
        int stop = -1;
        // The cell still showing lottery_aperture is where the wheel stopped. Its index selects
        // the coins from COINS, so index 3 expects + 5.
        for (int i = 0; i < ring.length; i++) {
            ImageView cell = lottery.findViewById(ring[i]);
            if (cell.getDrawable() != null && shadowOf(cell.getDrawable()).getCreatedFromResId() == R.drawable.lottery_aperture) {
                stop = i;
            }
        }
        assertEquals("+ " + COINS[stop], won);
    }

    @Test
    public void aBoundDeviceLogsInOnItsFirstRunAndCannotDrawWithoutScore() throws Exception {
        // the seeded device's wallet: bound on the server, unknown to this install
        CheckActivity check = openCheckIn("860000000000001");
        // Device 860000000000001 is already bound, so the login part shows without choosing a
        // wallet or binding. It shows the seeded wallet's name and address.
        ServerRule.await(() -> check.findViewById(R.id.ll_check_denglu).getVisibility() == View.VISIBLE);
        assertEquals("Savings", text(check, R.id.tv_check_qianbaoming));
        assertEquals(server.wallet(3).get("address").getAsString(), text(check, R.id.tv_check_qianbao));

        check.findViewById(R.id.tv_check_denglu).performClick();
        Activity check2 = start(Check2Activity.class, shadowOf(check).getNextStartedActivity()).get();
        check2.findViewById(R.id.tv_check2_choujiang).performClick();
        Activity lottery = start(LotteryActivity.class, shadowOf(check2).getNextStartedActivity()).get();
        ServerRule.await(() -> text(lottery, R.id.tv_lottery_jifen).equals("My score 0"));
        lottery.findViewById(R.id.iv_lottery_go).performClick();
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // With a score of 0, the draw is refused with a toast and the go button stays enabled.
        assertEquals("Not enough score: a draw costs 5", ShadowToast.getTextOfLatestToast());
        assertTrue(lottery.findViewById(R.id.iv_lottery_go).isEnabled());
    }
}

/*
 * Runs the mining-server screens end to end against the local server from ServerRule. Before each
 * test the PIN's salted hash is saved, and each test saves wallets derived from the server's
 * seeded mnemonics before opening MeServerActivity with a wallet address. Navigation goes through
 * next: it clicks a view, waits with ServerRule.await until the screen has started another
 * activity, and builds that activity from the recorded Intent. pay then types the PIN on
 * EnterPasswordActivity's keypad. Server-side effects are read back by building a fresh dashboard,
 * because each helper call creates a new activity instance rather than refreshing an old one.
 */
package io.telletra.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.identities.Address;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.tool.EncryptTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import localserver.ServerRule;

import java.time.LocalDate;
import java.util.Arrays;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mining-server jobs through their screens, started as the host starts them (MeServerActivity
 * with a local wallet's address): the dashboard and its rankings, buying, deploying and renewing
 * a server paid with the local PIN, binding a reward server, rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class MiningTest {

    /**
     * Six digits, the length the registration screen accepts; pay presses them one key at a time.
     */
    private static final String PIN = "135790";
    /**
     * Keypad view ids indexed by digit value, so KEYS[digit - '0'] is the key for that digit, e.g.
     * '3' gives R.id.tv_ep_3.
     */
    private static final int[] KEYS = {R.id.tv_ep_0, R.id.tv_ep_1, R.id.tv_ep_2, R.id.tv_ep_3, R.id.tv_ep_4,
            R.id.tv_ep_5, R.id.tv_ep_6, R.id.tv_ep_7, R.id.tv_ep_8, R.id.tv_ep_9};

    /**
     * Supplies the seeded wallets that saveWallet reads by index, and the replies that every await
     * here waits for.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test because every payment compares the typed PIN with this stored value,
     * produced by encryptCode with a fresh random salt.
     */
    @Before
    public void savePin() {
        // the local PIN, as RegisterActivity saves it
        SPTool.putString(app, "userid", EncryptTool.encryptCode(PIN));
    }

    @Test
    public void dashboardShowsTheServerIncomeAndProgressAndOpensRankingRulesSolutionAndCode() throws Exception {
        // Wallet index 0 already has a running server, so its dashboard shows server figures at
        // once.
        MeServerActivity dashboard = dashboard(saveWallet(0, "Li Ming"));
        assertEquals("IP:198.51.100.21", text(dashboard, R.id.tv_ms_ip));
        assertEquals("Running", text(dashboard, R.id.tv_ms_zhengzaiyunxing));
        assertEquals("63", text(dashboard, R.id.tv_ms_zongshouyi));
        assertEquals("40%", text(dashboard, R.id.tv_ms_xinyunzhi));
        assertEquals("65%", text(dashboard, R.id.tv_ms_renwudu));
        assertEquals(3, ((RecyclerView) dashboard.findViewById(R.id.rv_ms_shouyi)).getAdapter().getItemCount());

        // The ranking list is filled after the screen opens, so the adapter is awaited before its
        // rows are counted.
        RevenueRankingActivity ranking = next(dashboard, R.id.tv_ms_paihangbang);
        RecyclerView ranks = ranking.findViewById(R.id.rv_rr);
        ServerRule.await(() -> ranks.getAdapter() != null);
        assertEquals(3, ranks.getAdapter().getItemCount());
        assertEquals("2 Li Ming 63", text(ranking, R.id.tv_rr_paiming) + " " + text(ranking, R.id.tv_rr_nicheng) + " " + text(ranking, R.id.tv_rr_shouyi));
        // After these two clicks the shown earnings change only when the other list's reply
        // arrives, hence the await on the text instead of a direct assertion.
        ranking.findViewById(R.id.iv_rr_xia).performClick();
        ranking.findViewById(R.id.tv_rr_title2).performClick();
        ServerRule.await(() -> text(ranking, R.id.tv_rr_shouyi).equals("3"));
        assertEquals("Promotion list", text(ranking, R.id.tv_rr_title1));

        // started only clicks and reads the recorded Intent without building the screen, which is
        // enough to check the extra handed to it.
        assertEquals("http://203.0.113.10/images/rule.png", started(dashboard, R.id.tv_ms_guize).getStringExtra("imgurl"));
        SolutionActivity solution = next(dashboard, R.id.iv_ms_kuangnan);
        assertEquals("60%", text(solution, R.id.tv_solution_jindu));
        Mycode2Activity code = next(solution, R.id.tv_solution_quyaoqing);
        assertEquals("邀请码:TM1001", text(code, R.id.tv_mycode_yaoqingma));
    }

    @Test
    public void buysDeploysAndRenewsAServerPayingEachOrderWithThePin() throws Exception {
        // Wallet index 1 has no server yet, so the left server icon opens PurchaseServerActivity;
        // after the purchase the same icon opens RenewActivity.
        Wallet wallet = saveWallet(1, "Wang Fang");
        PurchaseServerActivity buy = next(dashboard(wallet), R.id.iv_ms_server_l);
        buy.findViewById(R.id.rl_ps_time).performClick();
        // pick selects the dialog row whose text matches; with three months chosen the price line
        // reads 270D.
        pick("3 month(s)");
        assertEquals("Price：270D", text(buy, R.id.tv_ps_jiage));
        // Each pay call waits until the pay screen knows the balance, types the PIN and waits for
        // the screen to finish; if it stays open, the latest toast becomes the failure message.
        pay(next(buy, R.id.tv_ps_lijigoumai));

        // A new dashboard is built to see the purchase, since the earlier instance is not
        // refreshed.
        MeServerActivity dashboard = dashboard(wallet);
        assertEquals("Not deployed", text(dashboard, R.id.tv_ms_zhengzaiyunxing));
        // Two nested next calls: the deploy icon opens one screen, and its auto-deploy button
        // opens the pay screen.
        pay(next(next(dashboard, R.id.iv_ms_server_bushu), R.id.tv_si_zidongbushu));

        dashboard = dashboard(wallet);
        assertEquals("Running", text(dashboard, R.id.tv_ms_zhengzaiyunxing));
        RenewActivity renew = next(dashboard, R.id.iv_ms_server_l);
        // The three-month purchase left 90 days on the server.
        assertEquals("90 days", text(renew, R.id.tv_renew_shengyu));
        pay(next(renew, R.id.tv_renew_xuya));

        dashboard = dashboard(wallet);
        // The expiry lies 120 days from today after the renewal, 30 days beyond the 90 bought
        // first.
        assertEquals("Expires on " + LocalDate.now().plusDays(120), text(dashboard, R.id.tv_ms_yaoqing10));
        assertEquals(3, ((RecyclerView) dashboard.findViewById(R.id.rv_ms_shouyi)).getAdapter().getItemCount());
    }

    @Test
    public void bindsTheRewardServerToAnotherLocalWallet() throws Exception {
        Wallet owner = saveWallet(0, "Li Ming");
        Wallet other = saveWallet(1, "Wang Fang");
        // The permission is granted before BindNewActivity opens, so the bind screen runs with it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        BindNewActivity bind = next(dashboard(owner), R.id.tv_ms_bindnewserver);
        bind.findViewById(R.id.rl_bl_qianbaodizhi).performClick();
        // The address dialog lists the local wallets; pick matches the row by its address text.
        pick(other.getAddress());
        assertEquals(other.getAddress(), text(bind, R.id.tv_bl_qianbaodizhi));
        bind.findViewById(R.id.tv_bl_button).performClick();
        // The screen finishes only after the server answers the bind, so the await comes before
        // the assertion.
        ServerRule.await(bind::isFinishing);
        assertTrue(bind.isFinishing());

        MeServerActivity dashboard = dashboard(other);
        assertEquals("Not deployed", text(dashboard, R.id.tv_ms_zhengzaiyunxing));
        // After binding, the other wallet has a server that is not deployed, and the owner's
        // dashboard hides the bind button.
        assertEquals(View.GONE, dashboard(owner).findViewById(R.id.tv_ms_bindnewserver).getVisibility());
    }

    @Test
    public void opensARoomThatAnotherWalletJoinsAndShowsItsDetailAndParticipants() throws Exception {
        Wallet owner = saveWallet(0, "Li Ming");
        Wallet joiner = saveWallet(1, "Wang Fang");
        MineBombActivity rooms = rooms(owner);
        // The open-room button is draggable, so a synthetic down/up pair is sent instead of
        // performClick.
        InitiateZKActivity open = tap(rooms, rooms.findViewById(R.id.iv_mb));
        ((TextView) open.findViewById(R.id.tv_izk_nicheng)).setText("Night shift");
        open.findViewById(R.id.tv_izk_faqi).performClick();
        ServerRule.await(open::isFinishing);
        assertEquals("The room is open", ShadowToast.getTextOfLatestToast());

        rooms = rooms(joiner);
        RecyclerView all = rooms.findViewById(R.id.rv_mb_all);
        // The joining wallet sees four rooms; the join button of the first row is used, and the
        // owner's detail screen later shows that this was the room just opened.
        assertEquals(4, all.getAdapter().getItemCount());
        EnterAmountActivity amount = next(rooms, all.getChildAt(0).findViewById(R.id.tv_item_rr_jiaru));
        ((TextView) amount.findViewById(R.id.et_ea)).setText("1.15");
        amount.findViewById(R.id.tv_ea_fukuan).performClick();
        // Confirming the amount dialog opens the pay screen for 1.15 D, which pay completes with
        // the PIN.
        pay(next(amount, ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_queren)));

        rooms = rooms(owner);
        RecyclerView mine = rooms.findViewById(R.id.rv_mb_my);
        assertEquals(2, mine.getAdapter().getItemCount());
        Details_zkActivity detail = next(rooms, mine.getChildAt(0).findViewById(R.id.tv_item_rr_jiaru));
        // Details arrive from the server after the screen opens; waiting for a non-empty nickname
        // avoids reading blank fields.
        ServerRule.await(() -> text(detail, R.id.tv_dzk_nichen).length() > 0);
        assertEquals("Night shift / A (7 days) / Participants: 1", text(detail, R.id.tv_dzk_nichen) + " / "
                + text(detail, R.id.tv_dzk_leixing) + " / " + text(detail, R.id.tv_dzk_renshu));
        ParticipateActivity participants = next(detail, R.id.rl_dzk_canyu);
        RecyclerView list = participants.findViewById(R.id.rv_canyu);
        // The participant list fills after its reply, so two rows are awaited before row 1 is
        // read.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        // the server knows a wallet's name once a server is bound to it; until then it shows the address
        assertEquals(joiner.getAddress() + " (user) 1.15D", text(list.getChildAt(1), R.id.tv_item_canyu_nichen) + " " + text(list.getChildAt(1), R.id.tv_item_canyu_jine));
    }

    @Test
    public void aWrongPinPaysNothing() throws Exception {
        // Two next calls reach the purchase's pay screen; pay is not used, because the PIN here
        // must be wrong.
        EnterPasswordActivity pay = next(next(dashboard(saveWallet(1, "Wang Fang")), R.id.iv_ms_server_l), R.id.tv_ps_lijigoumai);
        // Six presses of the 1 key form 111111, which differs from PIN, so the screen refuses it
        // and stays open.
        for (int i = 0; i < 6; i++) {
            pay.findViewById(R.id.tv_ep_1).performClick();
        }
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aTransferThatDoesNotPayTheOrderChangesNothing() throws Exception {
        Wallet wallet = saveWallet(1, "Wang Fang");
        PurchaseServerActivity buy = next(dashboard(wallet), R.id.iv_ms_server_l);
        buy.findViewById(R.id.tv_ps_lijigoumai).performClick();
        // Only the Intent is awaited, so its coin extra can be overwritten before open builds the
        // pay screen from it.
        ServerRule.await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        // the order asks 100 D; this pay screen sends 1 D for it
        pay(open(shadowOf(buy).getNextStartedActivity().putExtra("coin", "1")));
        // The status text stays empty, unlike the "Not deployed" that a paid purchase produces.
        assertEquals("", text(dashboard(wallet), R.id.tv_ms_zhengzaiyunxing));
    }

    @Test
    public void onlyARunningServerOpensARoomAndTheOwnerOfAnOpenRoomJoinsNoOther() throws Exception {
        // Wallet index 1 has no server and index 2 is refused when it joins, so both get the
        // open-room button hidden.
        assertEquals(View.GONE, rooms(saveWallet(1, "Wang Fang")).findViewById(R.id.iv_mb).getVisibility());
        MineBombActivity rooms = rooms(saveWallet(2, "genesis_1"));
        assertEquals(View.GONE, rooms.findViewById(R.id.iv_mb).getVisibility());
        ((RecyclerView) rooms.findViewById(R.id.rv_mb_all)).getChildAt(0).findViewById(R.id.tv_item_rr_jiaru).performClick();
        assertEquals("This wallet cannot join a room now", ShadowToast.getTextOfLatestToast());
    }

    /** The local wallet the app's import makes from a seeded wallet's mnemonic, under the user's d_uid. */
    private Wallet saveWallet(int index, String name) throws Exception {
        String mnemonic = server.wallet(index).get("mnemonic").getAsString();
        ECKey key = ECKey.fromPrivate(Sha256Hash.hash(mnemonic.getBytes()), true);
        Wallet wallet = new Wallet();
        wallet.setAddress(Address.fromPublicKey(key.getPublicKeyAsHex(), 30));
        wallet.setPublicKey(key.getPublicKeyAsHex());
        wallet.setMnemonic(Arrays.asList(mnemonic.split(" ")));
        wallet.setUsername(name);
        ArkService.getInstance(app);
        ArkService.addWallet(wallet, SPTool.getInt(app, "d_uid") + "");
        return wallet;
    }

    /** The dashboard as the host opens it, once the server's reply is shown. */
    private MeServerActivity dashboard(Wallet wallet) throws Exception {
        // The address travels in the adds extra; the dashboard counts as loaded once the
        // total-income text is non-empty.
        MeServerActivity dashboard = Robolectric.buildActivity(MeServerActivity.class, new Intent().putExtra("adds", wallet.getAddress())).setup().get();
        ServerRule.await(() -> text(dashboard, R.id.tv_ms_zongshouyi).length() > 0);
        return dashboard;
    }

    private MineBombActivity rooms(Wallet wallet) throws Exception {
        // The right server icon opens the room list; a set adapter on the all-rooms list marks its
        // data as loaded.
        MineBombActivity rooms = next(dashboard(wallet), R.id.iv_ms_server_r);
        ServerRule.await(() -> ((RecyclerView) rooms.findViewById(R.id.rv_mb_all)).getAdapter() != null);
        return rooms;
    }

    /** Types the PIN on the pay screen once it has the wallet's balance, and waits for the payment to be confirmed. */
    private void pay(EnterPasswordActivity pay) throws Exception {
        // Balance is a private field read by reflection; the PIN is typed only once it is
        // positive, so a wallet with zero balance never satisfies this wait.
        java.lang.reflect.Field balance = EnterPasswordActivity.class.getDeclaredField("Balance");
        balance.setAccessible(true);
        ServerRule.await(() -> {
            try {
                return balance.getLong(pay) > 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        for (char digit : PIN.toCharArray()) {
            // digit - '0' turns a char such as '5' into 5 to index KEYS.
            pay.findViewById(KEYS[digit - '0']).performClick();
        }
        ServerRule.await(pay::isFinishing);
        // The latest toast is the assertion message, so a refused payment reports the screen's own
        // reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), pay.isFinishing());
    }

    /** Picks the row of the open choice dialog that shows this text, and confirms it. */
    private static void pick(String shown) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_dialog_check);
        // Measuring and laying out a 1000×1000 area makes the RecyclerView create its rows, which
        // do not exist before a layout pass.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Matching by name or by address lets pick serve both the period dialog and the wallet
            // dialog; every matching row is clicked, not only the first.
            if (text(row, R.id.tv_item_dialog_name).equals(shown) || text(row, R.id.tv_item_dialog_adds).equals(shown)) {
                row.performClick();
            }
        }
        dialog.findViewById(R.id.tv_dialog_check_queren).performClick();
    }

    /** A tap on the draggable button: down and up at the same point. */
    private <T extends Activity> T tap(Activity screen, View button) throws Exception {
        // Both events share one timestamp and one point, so the drag handling sees no movement and
        // no elapsed time.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        return open(shadowOf(screen).getNextStartedActivity());
    }

    private <T extends Activity> T next(Activity screen, int id) throws Exception {
        return next(screen, screen.findViewById(id));
    }

    /** Clicks the view and opens the screen it starts, waiting for a server reply when one comes first. */
    private <T extends Activity> T next(Activity screen, View view) throws Exception {
        view.performClick();
        // peek leaves the Intent in place, so the poll does not consume what
        // getNextStartedActivity takes next.
        ServerRule.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return open(shadowOf(screen).getNextStartedActivity());
    }

    private Intent started(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Builds whatever class the Intent names and passes the Intent on, so its extras reach the
        // new screen; the cast to T is unchecked, so a wrong T fails only where the caller assigns
        // the result.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

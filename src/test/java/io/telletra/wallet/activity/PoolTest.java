/*
 * Drives the pool screens under Robolectric against the local server from ServerRule, logging in a
 * seeded user and then checking what the screens show and what the server or node holds
 * afterwards. Most steps go through tap, which waits out the screens' repeat guard, clicks, and
 * then runs settle so the OkHttp calls end and their replies run on the main looper before any
 * assertion. Wallet-based tests store a seeded node wallet with keepWallet, pick it in the wallet
 * dialog with pickWallet, confirm with fundPassword and read node balances in 1e-8 D through
 * balance. next checks which screen the app started and opens it from that intent.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.WalletSteps.login;
import static io.telletra.wallet.activity.WalletSteps.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.GetmineindexDBean;
import io.telletra.wallet.bean.GetmineuserwithdrawlogsBean;
import io.telletra.wallet.bean.PostauthregisterBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.fragment.PoolFragment;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import localserver.ServerRule;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Dispatcher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pool: the pool tab, the mining account (withdraw, recharge, records), rewards and invitations. */
@RunWith(RobolectricTestRunner.class)
public class PoolTest {

    /**
     * JUnit builds the class anew for each test method, so every test gets its own rule instance;
     * server.wallet and server.smsCode read seeded wallets and sent codes back from it.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    /** Keeps the seeded chain wallet at index on the device, as importing it does. */
    private String keepWallet(int index) throws Exception {
        // The save uses the uid stored under d_uid, so every test that calls this logs in first;
        // the username is only a label built from the index.
        JsonObject seeded = server.wallet(index);
        Wallet wallet = new Wallet();
        wallet.setAddress(seeded.get("address").getAsString());
        wallet.setUsername("wallet " + index);
        // The seed gives the mnemonic as one space-separated string, while Wallet keeps it as a
        // word list.
        wallet.setMnemonic(Arrays.asList(seeded.get("mnemonic").getAsString().split(" ")));
        // ArkService is obtained with the app before the static saveWallet call.
        ArkService.getInstance(app);
        ArkService.saveWallet(wallet, SPTool.getInt(app, "d_uid") + "");
        return wallet.getAddress();
    }

    /** The wallet's balance on the node, in 1e-8 D. */
    static long balance(String address) throws Exception {
        // A one-slot array lets the callback hand the balance out, since a lambda cannot assign a
        // local; null means no reply yet, which is what the await below checks.
        Long[] got = new Long[1];
        ArkService.getWallet(address, (balance, vote, nonce) -> got[0] = balance);
        ServerRule.await(() -> got[0] != null);
        return got[0];
    }

    /** Until the app's requests are answered and their replies handled. */
    private static void settle() throws InterruptedException {
        // The first idle runs main-thread work that may still start requests; the wait lets every
        // running OkHttp call end; the second idle runs the replies those calls handed back to the
        // main looper. Without the second idle, assertions would see the screen before the reply
        // is applied.
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        shadowOf(Looper.getMainLooper()).idle();
        ServerRule.await(() -> requests.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap a second after the last one (the screens drop quicker repeats), then the replies. */
    private static void tap(View view) throws InterruptedException {
        // Moving the clock one second puts this click past the repeat window of the previous one;
        // without it a quick follow-up, such as submit right after picking a wallet, would be
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the local wallet with this address in the wallet dialog that the view opens. */
    static void pickWallet(Activity activity, int opener, String address) throws InterruptedException {
        tap(activity.findViewById(opener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView wallets = dialog.findViewById(R.id.rv_dlg_otc_xuanze);
        // Robolectric does not lay views out by itself; measuring and laying out at 480 by 800
        // makes the RecyclerView bind child views, so getChildAt can return a row. The row lookup
        // then depends on the wanted wallet fitting inside those 800 pixels.
        wallets.measure(0, 0);
        wallets.layout(0, 0, 480, 800);
        // the balances come from the node one by one
        List<Wallet> rows = ((BaseQuickAdapter<Wallet, ?>) wallets.getAdapter()).getData();
        // A row's nonce is filled in once its node reply arrives, so only when every row has one
        // are all balances in.
        ServerRule.await(() -> rows.stream().allMatch(wallet -> wallet.getNonce() != null));
        // The child index equals the data index because rows are laid out from the top; get()
        // fails the test when no row has the address.
        tap(wallets.getChildAt(rows.indexOf(rows.stream().filter(wallet -> wallet.getAddress().equals(address)).findFirst().get())));
        tap(dialog.findViewById(R.id.tv_dlg_otc_xuanze_queren));
    }

    /** Types the fund password into the password dialog and confirms. */
    private static void fundPassword(String password) throws InterruptedException {
        // Reads the newest dialog, so it must be called right after the tap that opens the
        // password dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_mm)).setText(password);
        tap(dialog.findViewById(R.id.tv_dlg_pubg_qd));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        // setup runs create, start and resume; settle then lets the requests those callbacks
        // started be answered.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A wrong navigation fails here, at the click that caused it, rather than at a later
        // lookup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    @Test
    public void poolTabShowsTheAccountFigures() throws Exception {
        login("13800000001");
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        ((TabLayout) home.findViewById(R.id.tab_home_)).getTabAt(1).select();
        // Selecting tab 1 brings up the pool fragment, whose index request settle waits out before
        // the figures are read.
        settle();
        assertEquals("20.0000", text(home, R.id.tv_mine_kezhuanyi));
        assertEquals("1520.0000", text(home, R.id.tv_mine_gongyu));
        assertEquals("5000.0000", text(home, R.id.tv_mine_mytopyue));
        // 11 confirmations of 0.12 D and one stage reward of 3 D; the stage is 1 of 10
        assertEquals("4.3200", text(home, R.id.tv_mine_qequanvalue));
        // Eleven confirmations at 0.12 D give 1.32 D, and the 3 D stage reward brings the total to
        // the 4.3200 checked above.
        assertEquals("11", text(home, R.id.tv_mine_yiquequanci));
        assertEquals("9 more confirmations until the next reward", text(home, R.id.tv_mine_haixuci));
        assertEquals("0.6450", text(home, R.id.tv_mine_liebian));
        assertEquals("0.0800", text(home, R.id.tv_mine_shangciliebian));
        RecyclerView ranking = home.findViewById(R.id.rv_mine);
        assertEquals(1, ranking.getAdapter().getItemCount());
    }

    /** Removes the pool tab's fragment, as leaving the home screen does. */
    private static void removePool(HomeActivity home) {
        // get() fails the test when home holds no PoolFragment; commitNow removes it at once
        // rather than on a later looper pass.
        Fragment pool = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PoolFragment).findFirst().get();
        home.getSupportFragmentManager().beginTransaction().remove(pool).commitNow();
    }

    @Test
    public void thePoolTabGoneBeforeOrAfterItsIndexReplyNeitherCrashesNorCountsDown() throws Exception {
        login("13800000001");
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        ((TabLayout) home.findViewById(R.id.tab_home_)).getTabAt(1).select();
        // Removed before settle, so the index reply arrives for a fragment that is no longer
        // added; settle must then finish without a crash.
        removePool(home);
        settle();

        // Second round: a fresh home whose pool fragment does receive its reply before it is
        // removed.
        home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        ((TabLayout) home.findViewById(R.id.tab_home_)).getTabAt(1).select();
        settle();
        TextView seconds = home.findViewById(R.id.tv_mine_miao);
        removePool(home);
        // Read after removal; three seconds later the text must be unchanged, so no countdown tick
        // still writes to the removed fragment's view.
        String shown = seconds.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, seconds.getText().toString());
    }

    @Test
    public void withdrawPaysTheWalletLessTheFee() throws Exception {
        login("13800000001");
        String address = keepWallet(1);
        long before = balance(address);
        // The center screen is opened directly with keyong and withdraw_fee extras instead of
        // through the pool tab.
        MineCenterActivity center = open(MineCenterActivity.class, new Intent(app, MineCenterActivity.class)
                .putExtra("keyong", 200000).putExtra("withdraw_fee", "2"));
        tap(center.findViewById(R.id.rl_mine_cen_tixian));
        MinewithdrawActivity withdraw = next(MinewithdrawActivity.class);
        pickWallet(withdraw, R.id.tv_mine_wit_xuanzeqianbao, address);
        ((EditText) withdraw.findViewById(R.id.et_mine_wit_shuliang)).setText("2.5");
        // The deduction matches withdraw_fee as a percent of the amount: 2 percent of 2.5 D is
        // 0.0500 D.
        assertEquals("0.0500 D", text(withdraw, R.id.tv_mine_wit_kouchunum));
        tap(withdraw.findViewById(R.id.tv_mine_wit_tijiao));
        fundPassword("135790");

        assertTrue(withdraw.isFinishing());
        // 2.5 D less the 0.05 D fee is 2.45 D, which is 245000000 in the 1e-8 D units of balance.
        assertEquals(before + 245000000L, balance(address));
    }

    @Test
    public void recordsPageOnAndComeBackFromADetailWithoutRepeats() throws Exception {
        login("13800000001");
        String address = server.wallet(1).get("address").getAsString();
        // Eleven withdrawals of 1000 up to 11000 go straight through MovieUtils, not the screen;
        // the detail below shows the 1000 one as 0.1000D, so these amounts count 1e-4 D.
        for (int i = 1; i <= 11; i++) {
            String amount = i * 1000 + "";
            assertNotNull(reply(SgltBean.class, cb -> MovieUtils.Postminewithdraw(SPTool.getString(app, "access_token"), "en",
                    amount, address, "135790", "", cb)));
        }
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MineRechargerecordActivity> screen = Robolectric.buildActivity(MineRechargerecordActivity.class,
                new Intent(app, MineRechargerecordActivity.class).putExtra("sk_type", 1)).setup();
        settle();
        RecyclerView records = screen.get().findViewById(R.id.rv_mine_recr);
        // Ten rows make the first page; scrolling far down asks for page 2, which holds only the
        // eleventh.
        assertEquals(10, records.getAdapter().getItemCount());
        records.scrollBy(0, 10000);
        settle();
        assertEquals(11, records.getAdapter().getItemCount());
        // the first withdrawal, of 0.1 D, is the last row
        records.scrollBy(0, 10000);
        // The second scroll keeps the end of the list laid out, so the last child is the oldest
        // withdrawal.
        tap(records.getChildAt(records.getChildCount() - 1));
        MineDetailsActivity details = next(MineDetailsActivity.class);
        assertEquals("0.1000D", text(details, R.id.tv_mine_det_shuliang));
        // 2 percent of 0.1 D is 0.0020 D, which leaves the 0.0980 D paid out.
        assertEquals("0.0020D", text(details, R.id.tv_mine_det_shouxufei));
        assertEquals("0.0980D", text(details, R.id.tv_mine_det_shiji));

        // Pausing and resuming reloads the list; the distinct-id check after it fails if a reload
        // appends page 1 to rows already shown.
        screen.pause().resume();
        settle();
        List<GetmineuserwithdrawlogsBean.DataBean> rows =
                ((BaseQuickAdapter<GetmineuserwithdrawlogsBean.DataBean, ?>) records.getAdapter()).getData();
        assertEquals(rows.size(), rows.stream().mapToInt(GetmineuserwithdrawlogsBean.DataBean::getId).distinct().count());
    }

    @Test
    public void rechargeSendsTheTypedAmountAndIsCredited() throws Exception {
        login("13800000001");
        String address = keepWallet(0);
        long before = balance(address);
        MineRechargeActivity recharge = open(MineRechargeActivity.class, new Intent(app, MineRechargeActivity.class));
        pickWallet(recharge, R.id.tv_mine_rec_xuanzeqianbao, address);
        ((EditText) recharge.findViewById(R.id.et_mine_rec_shuliang)).setText("2.3");
        tap(recharge.findViewById(R.id.et_mine_rec_chongzhi));
        fundPassword("135790");

        // The screen may still be running when settle returns, so the test waits for it to finish
        // before reading the balances.
        ServerRule.await(recharge::isFinishing);
        assertTrue(recharge.isFinishing());
        // 2.3 D and the transfer fee of 0.1 D left the wallet, and 2.3 D reached the account
        assertEquals(before - 240000000L, balance(address));
        GetmineindexDBean index = reply(GetmineindexDBean.class,
                cb -> MovieUtils.Getmineindex(SPTool.getString(app, "access_token"), "en", "", cb));
        // The account held 200000, as the wrong-password test reads, and 2.3 D adds 23000, so
        // available_coin counts 1e-4 D.
        assertEquals(223000, index.getData().getAvailable_coin());
        MineRechargerecordActivity records = open(MineRechargerecordActivity.class,
                new Intent(app, MineRechargerecordActivity.class).putExtra("sk_type", 2));
        assertEquals("2.3000D", text(records, R.id.tv_item_otc_jine));
    }

    @Test
    public void withdrawWithAWrongFundPasswordKeepsTheScreenAndTheCoins() throws Exception {
        login("13800000001");
        String address = keepWallet(1);
        MinewithdrawActivity withdraw = open(MinewithdrawActivity.class, new Intent(app, MinewithdrawActivity.class)
                .putExtra("keyong", "20.0000").putExtra("withdraw_fee", "2"));
        pickWallet(withdraw, R.id.tv_mine_wit_xuanzeqianbao, address);
        // no amount typed: the submit button does nothing
        tap(withdraw.findViewById(R.id.tv_mine_wit_tijiao));
        // No toast at all shows the click was ignored rather than refused with a message.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The all button fills in an amount, so the next submit reaches the password dialog.
        tap(withdraw.findViewById(R.id.tv_mine_wit_all));
        tap(withdraw.findViewById(R.id.tv_mine_wit_tijiao));
        fundPassword("123456");

        assertEquals("The fund password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
        GetmineindexDBean index = reply(GetmineindexDBean.class,
                cb -> MovieUtils.Getmineindex(SPTool.getString(app, "access_token"), "en", "", cb));
        // 200000 is the balance untouched, the same 20 D the pool tab shows as transferable.
        assertEquals(200000, index.getData().getAvailable_coin());
    }

    @Test
    public void rechargeChecksTheWalletBeforeAskingThePassword() throws Exception {
        login("13800000001");
        String address = keepWallet(1);
        MineRechargeActivity recharge = open(MineRechargeActivity.class, new Intent(app, MineRechargeActivity.class));
        ((EditText) recharge.findViewById(R.id.et_mine_rec_shuliang)).setText("1");
        // An amount but no wallet: the wallet check is the one that answers.
        tap(recharge.findViewById(R.id.et_mine_rec_chongzhi));
        assertEquals("Please select a wallet", ShadowToast.getTextOfLatestToast());
        pickWallet(recharge, R.id.tv_mine_rec_xuanzeqianbao, address);
        tap(recharge.findViewById(R.id.tv_mine_rec_all));
        // With a wallet picked and the all amount, the balance check refuses it.
        tap(recharge.findViewById(R.id.et_mine_rec_chongzhi));
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());
        // The newest dialog is still the wallet picker, which has no password field, so no
        // password dialog opened.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_mm));
    }

    @Test
    public void withoutAFundPasswordTheAccountOffersToSetOne() throws Exception {
        // This seeded user has no fund password set.
        login("13800000002");
        MineCenterActivity center = open(MineCenterActivity.class, new Intent(app, MineCenterActivity.class)
                .putExtra("keyong", 50000).putExtra("withdraw_fee", "2"));
        tap(center.findViewById(R.id.rl_mine_cen_chongzhi));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You have not set a fund password yet", ((TextView) dialog.findViewById(R.id.tv_tv_dialog_con)).getText().toString());
        tap(dialog.findViewById(R.id.tv_dialog_riht));
        Intent set = shadowOf(app).getNextStartedActivity();
        assertEquals(SgltFundpasswordActivity.class.getName(), set.getComponent().getClassName());
        // The default of true means the assert fails unless pw is present and false, the value
        // used in SettingsTest to set a first password.
        assertFalse(set.getBooleanExtra("pw", true));
    }

    @Test
    public void rewardsPageOnToTheSecondPage() throws Exception {
        login("13800000001");
        // sk_type 1 and sk_type 2 open the same screen on two different reward lists; the
        // controller is kept for the pause and resume below.
        ActivityController<MineFissionActivity> shown = Robolectric.buildActivity(MineFissionActivity.class,
                new Intent(app, MineFissionActivity.class).putExtra("sk_type", 1)).setup();
        MineFissionActivity confirm = shown.get();
        settle();
        RecyclerView rewards = confirm.findViewById(R.id.rv_mine_fis);
        // Ten rows per page; the scroll fetches page 2, which adds two.
        assertEquals(10, rewards.getAdapter().getItemCount());
        rewards.scrollBy(0, 10000);
        settle();
        assertEquals(12, rewards.getAdapter().getItemCount());
        assertEquals("3.0000", text(confirm, R.id.tv_mine_fis_my));
        // coming back to the screen shows the list from page 1 again
        shown.pause().resume();
        settle();
        assertEquals(10, rewards.getAdapter().getItemCount());

        MineFissionActivity fission = open(MineFissionActivity.class, new Intent(app, MineFissionActivity.class).putExtra("sk_type", 2));
        // The fission total here equals the figure the pool tab shows in tv_mine_liebian.
        assertEquals("0.6450", text(fission, R.id.tv_mine_fis_all));
        assertEquals("Fission reward", text(fission, R.id.tv_item_otc_type));
    }

    @Test
    public void anInvitationByTheCodeShowsInTheInvitersRecords() throws Exception {
        login("13800000001");
        MineInvitefriendsActivity invite = open(MineInvitefriendsActivity.class,
                new Intent(app, MineInvitefriendsActivity.class).putExtra("inv_code", "TL1001"));
        assertEquals("TL1001", text(invite, R.id.tv_mine_inv_code));
        // The code must be shown as a bitmap image.
        assertTrue(((ImageView) invite.findViewById(R.id.iv_mine_inv_ewm)).getDrawable() instanceof BitmapDrawable);
        tap(invite.findViewById(R.id.tv_mine_inv_fenxiang));
        assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());

        // someone registers with the code
        reply(SgltBean.class, cb -> MovieUtils.Postverificationcode("", "en", "13800000009", "86", "register", "nc-token", "nc-session", "nc-sig", "", cb));
        // The server keeps the code the verification request produced, so the test reads it back
        // instead of receiving an SMS.
        String code = server.smsCode("register", "86", "13800000009");
        // Registering with TL1001 as the inviter code is what ties the new user to this account.
        assertNotNull(reply(PostauthregisterBean.class,
                cb -> MovieUtils.Postauthregister("", "en", "13800000009", "86", "test1234", code, "TL1001", "", cb)));

        tap(invite.findViewById(R.id.tv_mine_inv_jilu));
        MineInvitationrecordActivity records = next(MineInvitationrecordActivity.class);
        RecyclerView invitees = records.findViewById(R.id.rv_mine_invr);
        // the new user and 10002; the team counts 10003 too, whom 10002 invited
        assertEquals("3", text(records, R.id.tv_mine_invr_renshu));
        assertEquals(2, invitees.getAdapter().getItemCount());
        // Row 0 is the new user, so row 1 is the older invitee, whose own count of 1 is the one it
        // invited.
        assertEquals("UID:10002", ((TextView) invitees.getChildAt(1).findViewById(R.id.tv_item_mine_yqjl_uid)).getText().toString());
        assertEquals("22.48%", ((TextView) invitees.getChildAt(1).findViewById(R.id.tv_item_mine_yqjl_lv)).getText().toString());
        assertEquals("1", ((TextView) invitees.getChildAt(1).findViewById(R.id.tv_item_mine_yqjl_renshu)).getText().toString());
    }
}

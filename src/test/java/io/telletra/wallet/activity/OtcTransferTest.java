/*
 * Drives the transfer screen between a wallet kept on the device and a seller's OTC account,
 * checking the chain balance from PoolTest.balance in units of 0.00000001 D and the account's
 * available coin in units of 0.0001 D. Type 2 sends coins from the wallet to the account, and type
 * 1 pays them back to a wallet. transfer fills the screen up to the password sheet, and
 * fundPassword confirms it and settles. The last test pages the transfer records and opens one
 * record.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.OtcMarketTest.asset;
import static io.telletra.wallet.activity.OtcMarketTest.click;
import static io.telletra.wallet.activity.OtcMarketTest.dialogView;
import static io.telletra.wallet.activity.OtcMarketTest.rows;
import static io.telletra.wallet.activity.OtcMarketTest.settle;
import static io.telletra.wallet.activity.OtcMarketTest.text;
import static io.telletra.wallet.activity.OtcMarketTest.token;
import static io.telletra.wallet.activity.PoolTest.balance;
import static io.telletra.wallet.activity.PoolTest.pickWallet;
import static io.telletra.wallet.activity.WalletSteps.app;
import static io.telletra.wallet.activity.WalletSteps.keep;
import static io.telletra.wallet.activity.WalletSteps.login;
import static io.telletra.wallet.activity.WalletSteps.open;
import static io.telletra.wallet.activity.WalletSteps.reply;
import static io.telletra.wallet.activity.WalletSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.okhttp.MovieUtils;
import localserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Transfers between a wallet kept on the device and the OTC account of 13800000001 (fund password
 * 135790, 200000 D in the OTC account): to the account by a signed transfer on the chain, back to the
 * wallet paid from the market's chain wallet, and the records of both.
 */
@RunWith(RobolectricTestRunner.class)
public class OtcTransferTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    /** The transfer screen (type 2 to the OTC account, 1 to a wallet) with a wallet picked and the amount typed, up to the fund password. */
    private static Activity transfer(int type, String address, String amount) throws InterruptedException {
        // The extras give the direction and a fixed available amount to the screen.
        Activity screen = open(OtcTransferActivity.class, new Intent(app(), OtcTransferActivity.class).putExtra("type", type).putExtra("keyong", "200000.0000"));
        // pickWallet chooses the kept wallet by its address.
        pickWallet(screen, R.id.tv_otc_tra_xuanzeqianbao, address);
        ((EditText) screen.findViewById(R.id.et_otc_tra_shuliang)).setText(amount);
        // Submitting opens the fund-password sheet, which the caller fills in.
        click(screen.findViewById(R.id.tv_otc_tra_tijiao));
        return screen;
    }

    private static void fundPassword(String password) throws InterruptedException {
        ((EditText) dialogView(R.id.et_mm)).setText(password);
        // Settling lets the password check and the transfer's first answers reach the screen.
        click(dialogView(R.id.tv_dlg_pubg_qd));
        settle();
    }

    @Test
    public void rechargeSendsTheTypedAmountOnTheChainAndCreditsIt() throws Exception {
        login("13800000001");
        String address = keep(server.wallet(0), "first").getAddress();
        // A second kept wallet means the picker must choose by address.
        keep(server.wallet(1), "second");
        long before = balance(address);

        Activity screen = transfer(2, address, "2.3");
        assertEquals("first", text(screen, R.id.tv_otc_tra_name));
        fundPassword("135790");
        // The screen finishes only after the chain send and its report are done, so the test
        // polls.
        ServerRule.await(screen::isFinishing);
        assertEquals("Transferred", ShadowToast.getTextOfLatestToast());
        // 2.3 D and the 0.1 D fee left the wallet; the account has 2.3 D more
        assertEquals(before - 240000000, balance(address));
        assertEquals(2000000000 + 23000, asset().getAvailable_coin());

        // all four decimals reach the chain and the account, below a cent too
        Activity small = transfer(2, address, "0.0075");
        fundPassword("135790");
        ServerRule.await(small::isFinishing);
        // 0.0075 D is 750000 chain units plus the 10000000-unit fee, so the total drop is
        // 240000000 + 10750000 = 250750000, and the account gains 75 units, to 23075.
        assertEquals(before - 250750000, balance(address));
        assertEquals(2000000000 + 23075, asset().getAvailable_coin());

        // the coins are sent but their report to the market fails: the screen says so and stays
        Activity lost = transfer(2, address, "1");
        ((EditText) dialogView(R.id.et_mm)).setText("135790");
        // No settle here, so the test controls when queued main-looper tasks run.
        click(dialogView(R.id.tv_dlg_pubg_qd));
        // once the order is back the transfer is broadcast; the server goes away before its answer is handled
        ServerRule.await(() -> ReflectionHelpers.getField(lost, "trade_no") != null);
        // Waits up to 500 × 10 ms = 5 seconds for a task to be queued on the main looper.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        String server = System.getProperty("wallet.server");
        System.setProperty("wallet.server", "http://127.0.0.1:9");
        // The queued work runs while requests fail, so the report to the market fails.
        settle();
        System.setProperty("wallet.server", server);
        assertEquals("Submission failed", ShadowToast.getTextOfLatestToast());
        // After the failed report the screen stays open.
        assertFalse(lost.isFinishing());
    }

    @Test
    public void withdrawPaysTheWalletOnTheNodeOnlyWithTheFundPassword() throws Exception {
        login("13800000001");
        String address = keep(server.wallet(1), "second").getAddress();
        long before = balance(address);
        Activity empty = open(OtcTransferActivity.class, new Intent(app(), OtcTransferActivity.class).putExtra("type", 1));
        click(empty.findViewById(R.id.tv_otc_tra_tijiao));
        // With no wallet or amount, submitting opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        Activity screen = transfer(1, address, "12.5");
        fundPassword("111111");
        assertEquals("The fund password is incorrect.", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the screen open.
        assertFalse(screen.isFinishing());
        click(screen.findViewById(R.id.tv_otc_tra_tijiao));
        fundPassword("135790");
        // Withdrawal finishes within settle, so no polling is needed.
        assertTrue(screen.isFinishing());
        assertEquals(before + 1250000000, balance(address));
        // 12.5 D arrives in full as 1250000000 chain units, and 125000 units leave the account.
        assertEquals(2000000000 - 125000, asset().getAvailable_coin());
    }

    @Test
    public void recordsPageOnAndComeBackFromARecordWithoutRepeats() throws Exception {
        login("13800000001");
        String address = server.wallet(1).get("address").getAsString();
        for (int i = 1; i <= 11; i++) {
            String amount = i * 10000 + "";
            // Eleven withdrawals of 1 D to 11 D, the last one the newest.
            assertNotNull(reply(SgltBean.class, cb -> MovieUtils.Postotcuserwithdraw(token(), "en", amount, address, "135790", "", cb)));
        }
        // A controller is used so the test can take the screen through a lifecycle round.
        ActivityController<OtcTransferrecordActivity> controller = Robolectric.buildActivity(OtcTransferrecordActivity.class,
                new Intent(app(), OtcTransferrecordActivity.class).putExtra("sk_type", 1)).setup();
        settle();
        RecyclerView list = controller.get().findViewById(R.id.rv_otc_tr);
        // The newest record is listed first.
        assertTrue(rows(list, R.id.tv_item_otc_jine).startsWith("11.0000 D;10.0000 D;"));
        list.scrollToPosition(9);
        settle();
        // Page two adds the one remaining record: 10 + 1 = 11.
        assertEquals(11, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        rows(list, R.id.tv_item_otc_jine);
        list.getChildAt(0).performClick();
        // Tapping the top row opens the details of the 11 D withdrawal.
        Activity record = open(OtcDetailsActivity.class, started(OtcDetailsActivity.class));
        settle();
        assertEquals("Transfer to wallet", text(record, R.id.tv_otc_det_type));
        assertEquals("11.0000D", text(record, R.id.tv_otc_det_shiji));
        assertEquals("OW00000011", text(record, R.id.tv_otc_det_danhao));
        controller.pause().stop().restart().resume();
        settle();
        // Coming back reloads page one alone: 10 rows, not 11 plus a repeat.
        assertEquals(10, list.getAdapter().getItemCount());
    }
}

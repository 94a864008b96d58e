/*
 * Tests the payment screen reached from the home wallet list through the wallet details screen. It
 * checks the messages shown for bad input and the balances the node reports after a real transfer.
 * openPayment runs before each test and leaves payment open with its balance loaded; pay types the
 * amount and, when asked, goes through the fund password sheet. nodeBalance asks the node directly
 * through ArkService. Main starts with 1000 D and Spare with 500 D.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.WalletSteps.app;
import static io.telletra.wallet.activity.WalletSteps.open;
import static io.telletra.wallet.activity.WalletSteps.pass;
import static io.telletra.wallet.activity.WalletSteps.row;
import static io.telletra.wallet.activity.WalletSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.utils.ArkService;
import localserver.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A transfer from the wallet's payment screen, with the fund password checked by the server and the node. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    /**
     * Addresses of the sending wallet Main and the receiving wallet Spare, set in openPayment.
     */
    private String from;
    private String to;
    private PaymentActivity payment;

    /** The wallet "Main" opened from the wallet tab, its details, and its payment screen. */
    @Before
    public void openPayment() throws Exception {
        WalletSteps.logIn();
        from = WalletSteps.keep(server.wallet(0), "Main").getAddress();
        to = WalletSteps.keep(server.wallet(1), "Spare").getAddress();
        HomeActivity home = open(HomeActivity.class, null);
        RecyclerView wallets = home.findViewById(R.id.rv_home);
        // Balances in the list arrive in the background; waiting for Spare's 500.0000 D makes sure
        // the rows are filled before Main is clicked.
        ServerRule.await(() -> row(wallets, "500.0000 D") != null);
        row(wallets, "Main").findViewById(R.id.layout_left).performClick();

        WalletDetailsActivity details = open(WalletDetailsActivity.class, started(WalletDetailsActivity.class));
        // The test waits for the balance text and for the ispw field to be true before tapping
        // pay.
        ServerRule.await(() -> ((TextView) details.findViewById(R.id.tv_wd)).getText().length() > 0
                && (Boolean) WalletSteps.field(details, "ispw"));
        details.findViewById(R.id.tv_wd_fukuan).performClick();
        Intent pay = started(PaymentActivity.class);
        // The 1000 D balance reaches the payment screen as the yue extra.
        assertEquals("1000.0000D", pay.getStringExtra("yue"));
        payment = open(PaymentActivity.class, pay);
        WalletSteps.awaitBalance(payment);
    }

    /** Taps pay and, when the fund password is asked for, gives it. */
    private void pay(String amount, String fundPassword) {
        WalletSteps.type(payment, R.id.et_payment_jine, amount);
        payment.findViewById(R.id.tv_payment_fukuan).performClick();
        // A null password means the screen is expected to refuse the amount before any password
        // sheet, so no dialog is touched.
        if (fundPassword != null) {
            Dialog password = ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(R.id.et_mm)).setText(fundPassword);
            pass(1000);
            password.findViewById(R.id.tv_dlg_pubg_qd).performClick();
        }
    }

    /** The balance the node reports for the address, in 1e-8 units. */
    private static long nodeBalance(String address) throws Exception {
        // A one-element array lets the callback lambda store the value, because a lambda cannot
        // assign a local variable; it stays null until the node answers, which the await polls
        // for.
        Long[] balance = new Long[1];
        ArkService.getWallet(address, (value, vote, nonce) -> balance[0] = value);
        ServerRule.await(() -> balance[0] != null);
        return balance[0];
    }

    @Test
    public void typedTransferIsSignedAcceptedAndMovesBothBalances() throws Exception {
        WalletSteps.type(payment, R.id.et_payment_dizhi, to);
        pay("2.3", "135790");
        ServerRule.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals("3", started(SuccessActivity.class).getStringExtra("skiptype"));
        // Trace: 100000000000 - 230000000 - 10000000 = 99760000000.
        assertEquals(1000_00000000L - 2_30000000L - 10000000L, nodeBalance(from));  // the fee is 0.1
        assertEquals(500_00000000L + 2_30000000L, nodeBalance(to));
    }

    @Test
    public void mistakesShowTheScreensMessagesAndSendNothing() throws Exception {
        WalletSteps.type(payment, R.id.et_payment_dizhi, to);
        // An empty amount and an amount of 1000 are each refused with the screen's own message
        // before any password is asked.
        pay("", null);
        assertEquals(app().getString(R.string.the_amount_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        pay("1000", null);
        assertEquals(app().getString(R.string.qbyebz), ShadowToast.getTextOfLatestToast());
        // A wrong password is rejected after a round trip, and the toast arrives later, so the
        // test waits for it.
        pay("1", "123456");
        ServerRule.await(() -> "The fund password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The fund password is incorrect.", ShadowToast.getTextOfLatestToast());

        payment.findViewById(R.id.img_payment_sys).performClick();
        // The scan returns the first 33 characters of the real address followed by "x", and the
        // screen copies it into the address field.
        shadowOf(payment).receiveResult(started(ActivityScanerCode.class), Activity.RESULT_OK,
                new Intent().putExtra("qr_scan_result", to.substring(0, 33) + "x"));
        assertEquals(to.substring(0, 33) + "x", WalletSteps.text(payment.getWindow().getDecorView(), R.id.et_payment_dizhi));
        pay("1", "135790");
        // Even with the right password the altered address is refused: no next screen starts and
        // Main keeps its full 1000 D.
        ServerRule.await(() -> app().getString(R.string.incorrect_wallet_address).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app().getString(R.string.incorrect_wallet_address), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(1000_00000000L, nodeBalance(from));
    }
}

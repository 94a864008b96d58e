/*
 * Runs the wallet details screen against the seeded server, with the user logged in and seeded
 * wallet 0 kept as "Main". The first test posts two transfers before the screen opens. It then
 * checks the balance and the all, payment and receipt lists built from the node, and opens one
 * transaction's detail. The second test goes through the menu dialog: show the mnemonic, rename
 * the wallet, then delete it. A clock advance comes before each new menu tap so the screens'
 * repeated-tap guard lets it through.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.WalletSteps.app;
import static io.telletra.wallet.activity.WalletSteps.open;
import static io.telletra.wallet.activity.WalletSteps.pass;
import static io.telletra.wallet.activity.WalletSteps.row;
import static io.telletra.wallet.activity.WalletSteps.started;
import static io.telletra.wallet.activity.WalletSteps.text;
import static io.telletra.wallet.utils.ArkServiceTest.save;
import static io.telletra.wallet.utils.ArkServiceTest.transfer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.transactions.Transaction2;
import io.telletra.wallet.bean.Wallet;
import localserver.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A wallet's balance and transactions from the node, a transaction's detail, and the wallet's menu. */
@RunWith(RobolectricTestRunner.class)
public class WalletDetailsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Resets the wallet store, click time and ButterKnife flag so wallets and taps from one test
     * never leak into the next.
     */
    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    private Wallet main;

    @Before
    public void keepWallets() throws Exception {
        // Login has to come first: it stores d_uid, and keep files the wallet under that uid.
        WalletSteps.logIn();
        main = WalletSteps.keep(server.wallet(0), "Main");
    }

    private WalletDetailsActivity openDetails() {
        return open(WalletDetailsActivity.class, new Intent(app(), WalletDetailsActivity.class).putExtra("wallet", main));
    }

    @Test
    public void balanceListsAndDetailFromTheNode() throws Exception {
        JsonObject seeded = server.wallet(0);
        JsonObject other = server.wallet(1);
        // Each transfer uses the sender's seeded nonce plus one as its next nonce. The amount is
        // in units of 10^8, so 250000000 is shown as 2.5000D.
        Transaction2 paid = transfer(seeded, seeded.get("nonce").getAsLong() + 1, other.get("address").getAsString(), 250000000L);
        save(paid);
        // Wallet 1 pays Main 125000000 units, which shows up as the single +1.2500D receipt.
        save(transfer(other, other.get("nonce").getAsLong() + 1, main.getAddress(), 125000000L));

        WalletDetailsActivity details = openDetails();
        TextView balance = details.findViewById(R.id.tv_wd);
        ServerRule.await(() -> balance.getText().toString().equals("998.6500D"));  // 1000 - 2.5 - 0.1 fee + 1.25
        RecyclerView all = details.findViewById(R.id.rv_allwd);
        RecyclerView payments = details.findViewById(R.id.rv_payment);
        RecyclerView receipts = details.findViewById(R.id.rv_receipt);
        // The lists fill from a later reply, so the receipts list is awaited. All is then 2 rows:
        // one payment and one receipt.
        ServerRule.await(() -> receipts.getChildCount() == 1);
        assertEquals(2, all.getChildCount());
        assertEquals(1, payments.getChildCount());
        assertEquals("-2.5000D", text(payments.getChildAt(0), R.id.tv_item_wd_jine));
        assertEquals("+1.2500D", text(receipts.getChildAt(0), R.id.tv_item_wd_jine));
        // A receipt row shows the sending address, here wallet 1's.
        assertEquals(other.get("address").getAsString(), text(receipts.getChildAt(0), R.id.tv_item_wd_adds));

        // row searches only laid-out rows for this exact amount text, and a click on it starts
        // DetailActivity.
        row(all, "-2.5000D").performClick();
        DetailActivity detail = open(DetailActivity.class, started(DetailActivity.class));
        // The type field shows the screen's label for an outgoing payment.
        assertEquals("付款", text(detail.getWindow().getDecorView(), R.id.tv_detail_type));
        assertEquals("2.5D", text(detail.getWindow().getDecorView(), R.id.tv_detail_jine));
        // The detail shows the id computed when the transfer was signed.
        assertEquals(paid.id, text(detail.getWindow().getDecorView(), R.id.tv_detail_jyid));
        assertEquals(main.getAddress(), text(detail.getWindow().getDecorView(), R.id.tv_detail_fukuanren));
    }

    @Test
    public void menuShowsTheMnemonicRenamesAndDeletes() throws Exception {
        WalletDetailsActivity details = openDetails();
        TextView balance = details.findViewById(R.id.tv_wd);
        // Waiting for the node's 1000.0000D balance makes sure the screen has finished loading
        // before the menu is used.
        ServerRule.await(() -> balance.getText().toString().equals("1000.0000D"));
        details.findViewById(R.id.iv_wd_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_wd_cd_zjc).performClick();
        Mnemonic4Activity mnemonic = open(Mnemonic4Activity.class, started(Mnemonic4Activity.class));
        RecyclerView words = mnemonic.findViewById(R.id.rv_mnemonic);
        // The twelfth word, at index 11, must match the kept mnemonic in the same position.
        assertEquals(main.getMnemonic().get(11), text(words.getChildAt(11), R.id.tv_item_mnemonic_1));

        // The clock moves 1000 ms past the one-second guard, otherwise this next menu tap would be
        // ignored.
        pass(1000);
        details.findViewById(R.id.iv_wd_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_wd_cd_xg).performClick();
        Intent rename = started(SetLabelActivity.class);
        SetLabelActivity setLabel = open(SetLabelActivity.class, rename);
        WalletSteps.type(setLabel, R.id.et_sl, "Savings");
        setLabel.findViewById(R.id.tv_sl_qd).performClick();
        // Activities built on their own get no result routed back, so SetLabelActivity's result
        // code and intent are handed to the details screen by hand.
        shadowOf(details).receiveResult(rename, shadowOf(setLabel).getResultCode(), shadowOf(setLabel).getResultIntent());
        assertEquals("Savings", text(details.getWindow().getDecorView(), R.id.tv_wd_name));
        assertEquals("Savings", WalletSteps.kept().get(0).getUsername());

        pass(1000);
        details.findViewById(R.id.iv_wd_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_wd_cd_sc).performClick();
        // The first tap picks delete and the second confirms it in the follow-up dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_qd).performClick();
        assertTrue(details.isFinishing());
        // Deleting removes the wallet from the stored list and closes the screen.
        assertTrue(WalletSteps.kept().isEmpty());
    }
}

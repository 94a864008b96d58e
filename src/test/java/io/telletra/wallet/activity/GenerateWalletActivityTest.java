/*
 * Generates a wallet for a logged-in user, shows its 12 words on Mnemonic2Activity, and makes the
 * user tap them back on Mnemonic3Activity. Words tapped in the wrong order give an error toast and
 * save nothing. Once the words are in the right order, the wallet is kept with the typed name and
 * SuccessActivity is started. SuccessActivity then leads to HomeActivity, which lists the wallet
 * by name, address and a zero balance fetched from the local server.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.WalletSteps.app;
import static io.telletra.wallet.activity.WalletSteps.open;
import static io.telletra.wallet.activity.WalletSteps.pass;
import static io.telletra.wallet.activity.WalletSteps.row;
import static io.telletra.wallet.activity.WalletSteps.started;
import static io.telletra.wallet.activity.WalletSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.Wallet;
import localserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A new wallet is shown as 12 words, confirmed in their order, saved for the user and listed at home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class GenerateWalletActivityTest {

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    /** Taps the words in the grid of words to pick, in the given order, each cell once (a mnemonic may repeat a word). */
    private static void pick(RecyclerView grid, List<String> words) {
        // Tracks the grid positions already tapped so that a repeated word goes to a different
        // cell each time. For example, with words [a, b, a], the first "a" taps the first a cell
        // and the second "a" taps the next a cell.
        List<Integer> tapped = new ArrayList<>();
        for (String word : words) {
            // The inner loop ends only on a match; a word missing from the grid runs past the last
            // holder and fails the test.
            for (int i = 0; ; i++) {
                TextView cell = (TextView) grid.findViewHolderForAdapterPosition(i).itemView;
                if (!tapped.contains(i) && cell.getText().toString().equals(word)) {
                    tapped.add(i);
                    cell.performClick();
                    break;
                }
            }
            // The screen takes one tap at a time, so time is moved on between taps.
            pass(10);
        }
    }

    @Test
    public void createdWalletIsConfirmedInOrderSavedAndListed() throws Exception {
        WalletSteps.logIn();
        GenerateWalletActivity generate = open(GenerateWalletActivity.class, null);
        WalletSteps.type(generate, R.id.et_gw_name, "Savings");
        generate.findViewById(R.id.tv_gw_shengcheng).performClick();
        Intent shown = started(Mnemonic2Activity.class);
        Wallet wallet = (Wallet) shown.getSerializableExtra("wallet");
        // The wallet in the started intent carries the words in their correct order; everything
        // after compares against this list.
        List<String> words = wallet.getMnemonic();

        Mnemonic2Activity mnemonic2 = open(Mnemonic2Activity.class, shown);
        RecyclerView grid = mnemonic2.findViewById(R.id.rv_mnemonic);
        assertEquals(12, grid.getAdapter().getItemCount());
        // getChildAt(i) needs all 12 rows attached at once, which the tall-screen qualifier on the
        // class makes room for.
        for (int i = 0; i < 12; i++) {
            assertEquals(words.get(i), text(grid.getChildAt(i), R.id.tv_item_mnemonic_1));
        }
        mnemonic2.findViewById(R.id.tv_mnemonic_wyjx).performClick();

        Mnemonic3Activity mnemonic3 = open(Mnemonic3Activity.class, started(Mnemonic3Activity.class));
        RecyclerView toPick = mnemonic3.findViewById(R.id.rv_mnemonic3);
        List<String> reversed = new ArrayList<>(words);
        Collections.reverse(reversed);
        // Twelve words tapped in reverse differ from the correct order unless the list reads the
        // same both ways. The screen then shows the order error, keeps nothing and starts nothing.
        pick(toPick, reversed);
        mnemonic3.findViewById(R.id.tv_mnemonic3_queren).performClick();
        assertEquals(app().getString(R.string.zjcsxcw), ShadowToast.getTextOfLatestToast());
        assertNull(WalletSteps.kept());
        assertNull(shadowOf(app()).getNextStartedActivity());

        pick(toPick, words);  // a second tap takes each word back
        // After the first pass clears every selection, this pass selects the words in their
        // correct order.
        pick(toPick, words);
        mnemonic3.findViewById(R.id.tv_mnemonic3_queren).performClick();
        // The kept wallet equals the generated one and carries the name typed on the first screen.
        assertEquals(wallet, WalletSteps.kept().get(0));
        assertEquals("Savings", WalletSteps.kept().get(0).getUsername());

        Intent success = started(SuccessActivity.class);
        assertEquals("1", success.getStringExtra("skiptype"));
        open(SuccessActivity.class, success);
        // The success screen moves on to home only after time passes, so two seconds are run
        // before the started HomeActivity is read.
        pass(2000);
        HomeActivity home = open(HomeActivity.class, started(HomeActivity.class));
        RecyclerView wallets = home.findViewById(R.id.rv_home);
        // Balances arrive from the local server after the list is shown, so the wait is on the
        // "0.0000 D" row.
        ServerRule.await(() -> row(wallets, "0.0000 D") != null);
        assertNotNull(row(wallets, "Savings"));
        assertEquals(row(wallets, "Savings"), row(wallets, wallet.getAddress()));
    }
}

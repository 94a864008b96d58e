/*
 * Hosts the label dialog (TabDialog) and the delegate registration dialog (ZcDialog) in a bare
 * AppCompatActivity. Each test keeps seeded chain wallets in the device store first. It then fills
 * a dialog's name field and taps its button through enter. The kept wallet's username, the
 * callback's value and the node's delegate list show the outcome. Registration replies come
 * asynchronously, so results are awaited through ServerRule.await.
 */
package io.telletra.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.widget.dialog.TabDialog;
import io.telletra.wallet.widget.dialog.ZcDialog;
import localserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The two dialogs on register_dialog, hosted in a plain activity: a wallet's label, and its delegate registration on the chain. */
@RunWith(RobolectricTestRunner.class)
public class WalletNameDialogsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh host activity.
     */
    private final Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** The seeded chain wallet at index, kept on the device with its chain balance. */
    private Wallet keptWallet(int index) throws Exception {
        // Unlike WalletSteps.keep, this copy also sets the chain balance, and it names the wallet
        // "Wallet " plus its index.
        Wallet wallet = new Wallet();
        wallet.setAddress(server.wallet(index).get("address").getAsString());
        wallet.setPublicKey(server.wallet(index).get("publicKey").getAsString());
        wallet.setMnemonic(Arrays.asList(server.wallet(index).get("mnemonic").getAsString().split(" ")));
        wallet.setBalance(server.wallet(index).get("balance").getAsLong());
        wallet.setUsername("Wallet " + index);
        // FreshStatics clears the store's static instance, so it is created again before
        // addWallet.
        ArkService.getInstance(app);
        // The wallet is stored under the d_uid string, the same key getWallets reads further down.
        ArkService.addWallet(wallet, SPTool.getInt(app, "d_uid") + "");
        return wallet;
    }

    private static void enter(Dialog dialog, String name) {
        // The dialog is shown before its views are looked up, because a Dialog builds its content
        // when first shown.
        dialog.show();
        ((EditText) dialog.findViewById(R.id.qb_edit)).setText(name);
        dialog.findViewById(R.id.sure_btn).performClick();
    }

    private static List<String> delegateNames() throws Exception {
        List<String> names = new ArrayList<>();
        boolean[] answered = {false};
        // Asks for page "1" of up to 100 delegates and sets the flag once the callback has filled
        // the list.
        ArkService.getDelegates("1", 100, delegates -> {
            delegates.forEach(d -> names.add(d.getUsername()));
            answered[0] = true;
        });
        ServerRule.await(() -> answered[0]);
        return names;
    }

    @Test
    public void labelDialogRenamesTheKeptWallet() throws Exception {
        Wallet wallet = keptWallet(1);
        Boolean[] closed = {null};
        TabDialog dialog = new TabDialog(host, wallet, done -> closed[0] = done);
        // An empty name gets the please-enter toast and leaves the dialog open, without reaching
        // the callback.
        enter(dialog, "");
        assertEquals(host.getString(R.string.please_enter_the_name_of_your_wallet), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        enter(dialog, "Savings");
        assertTrue(closed[0]);
        assertFalse(dialog.isShowing());
        // Index 0 is the only wallet kept in this test.
        assertEquals("Savings", ArkService.getWallets(SPTool.getInt(app, "d_uid") + "").get(0).getUsername());
    }

    @Test
    public void delegateRegistrationIsListedAndItsNameIsThenTaken() throws Exception {
        Boolean[] registered = {null};
        // Registers wallet 0 under "night_owl" and waits for the callback, since the reply comes
        // from the node.
        enter(new ZcDialog(host, keptWallet(0), done -> registered[0] = done), "night_owl");
        ServerRule.await(() -> registered[0] != null);
        assertTrue(registered[0]);
        assertEquals("night_owl", ArkService.getWallets(SPTool.getInt(app, "d_uid") + "").get(0).getUsername());
        assertTrue(delegateNames().contains("night_owl"));

        Boolean[] again = {null};
        // Wallet 1 tries the same name. The failure toast shows, the dialog closes, the callback
        // is never called and the label stays "Wallet 1".
        ZcDialog second = new ZcDialog(host, keptWallet(1), done -> again[0] = done);
        enter(second, "night_owl");
        String failed = host.getString(R.string.failure);
        ServerRule.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isShowing());
        assertNull(again[0]);
        assertEquals("Wallet 1", ArkService.getWallets(SPTool.getInt(app, "d_uid") + "").get(1).getUsername());
        // The name is listed once, so the second attempt added no delegate.
        assertEquals(1, delegateNames().stream().filter("night_owl"::equals).count());
    }
}

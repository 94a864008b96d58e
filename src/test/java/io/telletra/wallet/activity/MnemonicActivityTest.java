/*
 * Drives the mnemonic import screen under Robolectric against the local server rule. Each test
 * types twelve words into the screen's fields and taps the import view, then checks where the app
 * goes next. A valid seeded phrase must reach the label screen and, once named, leave a stored
 * wallet with the seeded address. A misspelt word or a reordered phrase must only raise the
 * verification toast.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.WalletSteps.app;
import static io.telletra.wallet.activity.WalletSteps.open;
import static io.telletra.wallet.activity.WalletSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.Wallet;
import localserver.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A wallet imported from its 12 words and named. */
@RunWith(RobolectricTestRunner.class)
public class MnemonicActivityTest {

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    /**
     * Field ids in word order, so FIELDS[i] receives the word at index i; importWords depends on
     * there being exactly twelve.
     */
    private static final int[] FIELDS = {R.id.et_mnemonic_1, R.id.et_mnemonic_2, R.id.et_mnemonic_3, R.id.et_mnemonic_4,
            R.id.et_mnemonic_5, R.id.et_mnemonic_6, R.id.et_mnemonic_7, R.id.et_mnemonic_8, R.id.et_mnemonic_9,
            R.id.et_mnemonic_10, R.id.et_mnemonic_11, R.id.et_mnemonic_12};

    private MnemonicActivity screen;

    @Before
    public void openImport() throws Exception {
        WalletSteps.logIn();
        screen = open(MnemonicActivity.class, null);
    }

    /**
     * Types words 0 to 11 into their fields, then taps the import view. A list shorter than twelve
     * throws IndexOutOfBoundsException before any click.
     */
    private void importWords(List<String> words) {
        for (int i = 0; i < 12; i++) {
            WalletSteps.type(screen, FIELDS[i], words.get(i));
        }
        screen.findViewById(R.id.tv_mnemonic_wyjx).performClick();
    }

    @Test
    public void seededMnemonicGivesItsFundedAddressAndIsNamed() throws Exception {
        JsonObject seeded = server.wallet(0);
        importWords(WalletSteps.words(seeded));
        // Type "2" is what the label screen must receive from this import path, along with the
        // parsed wallet, whose address has to equal the seed's.
        Intent label = started(SetLabelActivity.class);
        assertEquals("2", label.getStringExtra("type"));
        assertEquals(seeded.get("address").getAsString(), ((Wallet) label.getSerializableExtra("wallet")).getAddress());

        SetLabelActivity setLabel = open(SetLabelActivity.class, label);
        WalletSteps.type(setLabel, R.id.et_sl, "Main");
        setLabel.findViewById(R.id.tv_sl_qd).performClick();
        assertEquals("2", started(SuccessActivity.class).getStringExtra("skiptype"));
        // The first stored wallet must carry the seeded address and the label just typed.
        Wallet kept = WalletSteps.kept().get(0);
        assertEquals(seeded.get("address").getAsString(), kept.getAddress());
        assertEquals("Main", kept.getUsername());
    }

    @Test
    public void badWordOrChecksumIsRefused() throws Exception {
        List<String> words = new ArrayList<>(WalletSteps.words(server.wallet(1)));
        List<String> badWord = new ArrayList<>(words);
        badWord.set(3, "walet");
        importWords(badWord);
        assertEquals(app().getString(R.string.verification_failed), ShadowToast.getTextOfLatestToast());

        // Cleared so the next assertion cannot pass on the toast left by the first attempt.
        ShadowToast.reset();
        Collections.swap(words, 0, 1);  // every word is in the list, the checksum fails
        importWords(words);
        assertEquals(app().getString(R.string.verification_failed), ShadowToast.getTextOfLatestToast());
        // Neither refusal may start a screen or store a wallet.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(WalletSteps.kept());
    }
}

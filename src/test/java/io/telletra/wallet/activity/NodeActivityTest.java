/*
 * Exercises the node screen under Robolectric against the local server rule, opening it with a
 * wallet built from a seeded address and mnemonic. The test waits for the equity list, switches to
 * the competition list and checks a delegate's address dialog. It then votes, tries a second vote
 * and cancels, each time asking the node through ArkService what the wallet now votes for. Helpers
 * find bound rows, read row texts and look up seeded delegates by username, so assertions compare
 * against the seed rather than fixed values.
 */
package io.telletra.wallet.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.utils.ArkService;
import localserver.LocalServer;
import localserver.ServerRule;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delegates and votes: the competition list, a delegate's address, a vote and its cancel on the node. */
@RunWith(RobolectricTestRunner.class)
public class NodeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private RecyclerView list;

    /** The row view of the delegate at position, once the list shows it. */
    private View row(int position) throws InterruptedException {
        // Rows bind asynchronously after the adapter updates, so the view holder is polled until
        // it exists before its item view is returned.
        ServerRule.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The seeded wallet of the delegate with this name. */
    private static JsonObject delegate(String username) throws Exception {
        // Scans the seeded wallets in order and skips entries without a username. A name that is
        // never found fails the test with that name as the message.
        for (JsonElement wallet : LocalServer.seed().getAsJsonArray("wallets")) {
            JsonElement name = wallet.getAsJsonObject().get("username");
            if (name != null && name.getAsString().equals(username)) {
                return wallet.getAsJsonObject();
            }
        }
        throw new AssertionError(username);
    }

    /** The vote of the address as the node reports it ("" for none). */
    private static String nodeVote(String address) throws Exception {
        // Two slots because the callback can only write into an effectively final array. Slot 0
        // takes the vote and slot 1 marks that an answer came, so a null vote is not mistaken for
        // no answer yet.
        String[] vote = {null, null};
        ArkService.getWallet(address, (balance, voted, nonce) -> {
            vote[0] = voted;
            vote[1] = "answered";
        });
        ServerRule.await(() -> vote[1] != null);
        return vote[0];
    }

    /** Taps the vote button of the row and confirms. */
    private void vote(int position) throws InterruptedException {
        row(position).findViewById(R.id.tv_item_jiedian_tp).performClick();
        // The confirm dialog is the latest one shown after the tap, so this must run before any
        // other dialog opens.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_queren).performClick();
    }

    @Test
    public void competitionDelegateShowsItsAddressAndTakesAVoteAndItsCancel() throws Exception {
        JsonObject seeded = server.wallet(0);
        String address = seeded.get("address").getAsString();
        Wallet wallet = new Wallet();
        wallet.setAddress(address);
        // The mnemonic is split on single spaces into the word list the Wallet holds.
        wallet.setMnemonic(Arrays.asList(seeded.get("mnemonic").getAsString().split(" ")));
        NodeActivity activity = Robolectric.buildActivity(NodeActivity.class, new Intent().putExtra("wallet", wallet)).setup().get();
        list = activity.findViewById(R.id.rv_node);
        // the equity list: ranks 1 to 23, and the footer
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 24);
        assertEquals(24, list.getAdapter().getItemCount());

        // Switching lists takes two clicks, the dropdown arrow and then the competition title; the
        // competition list then has three items.
        activity.findViewById(R.id.img_node_up).performClick();
        activity.findViewById(R.id.tv_node_title2).performClick();
        ServerRule.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Competition nodes", text(activity.findViewById(android.R.id.content), R.id.tv_node_title));
        assertEquals("24/Competition nodes", text(row(0), R.id.tv_item_jiedian_zhuangtai));
        String first = text(row(0), R.id.tv_item_jiedian_name);
        String second = text(row(1), R.id.tv_item_jiedian_name);

        row(1).findViewById(R.id.tv_item_jiedian_dizhi).performClick();
        assertEquals(delegate(second).get("address").getAsString(),
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_dialog_adds));

        vote(0);
        // Confirming the first dialog opens a second one, whose confirm view is tapped once it is
        // shown; only after that does the node report the vote.
        ServerRule.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_queren) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_queren).performClick();
        assertEquals(delegate(first).get("publicKey").getAsString(), nodeVote(address));

        // a second vote while the wallet votes: the node refuses it
        vote(1);
        ServerRule.await(() -> "Vote failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Vote failed", ShadowToast.getTextOfLatestToast());
        assertEquals(delegate(first).get("publicKey").getAsString(), nodeVote(address));

        // Tapping the row that holds the vote again cancels it. The button then reads Vote and the
        // node reports an empty vote.
        vote(0);
        ServerRule.await(() -> "Cancel succeeded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Vote", text(row(0), R.id.tv_item_jiedian_tp));
        assertEquals("", nodeVote(address));
    }
}

/*
 * Tests ArkService's wallet lookup, transaction saving and transaction listing against the local
 * node run by ServerRule, whose seeded wallets are read with server.wallet(i). Each helper turns a
 * callback API into a blocking call: the callback writes into a one-slot array and
 * ServerRule.await polls until that slot is filled. transfer fills a Transaction, which signs and
 * computes the id, and a Transaction2, which saveTranaction sends, with the same values. The tests
 * then compare the node's balances, nonces and listings with the seeded values.
 */
package io.telletra.wallet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import io.telletra.wallet.ark.crypto.enums.Fees;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.ark.crypto.transactions.Transaction2;
import io.telletra.wallet.ark.crypto.utils.Slot;
import io.telletra.wallet.bean.Wallet;
import localserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ArkService against the local server's node API. */
@RunWith(RobolectricTestRunner.class)
public class ArkServiceTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** "balance/nonce" as ArkService.getWallet reports them. */
    private static String balanceAndNonce(String address) throws Exception {
        // A one-element array lets the lambda write a result back, since captured locals must be
        // effectively final.
        String[] got = new String[1];
        ArkService.getWallet(address, (balance, vote, nonce) -> got[0] = balance + "/" + nonce);
        ServerRule.await(() -> got[0] != null);
        return got[0];
    }

    /** A transfer built and signed as PaymentActivity does. */
    public static Transaction2 transfer(JsonObject from, long nonce, String recipient, long amount) {
        Transaction transaction = new Transaction();
        Transaction2 transaction2 = new Transaction2();
        // Each chained assignment gives both objects the same value, so the signed Transaction and
        // the sent Transaction2 agree; the recipient field is named recipientId on Transaction2.
        transaction.type = transaction2.type = Types.TRANSFER;
        transaction.amount = transaction2.amount = amount;
        transaction.fee = transaction2.fee = Fees.TRANSFER.getValue();
        transaction.network = transaction2.network = 30;
        transaction.version = transaction2.version = 2;
        transaction.typeGroup = transaction2.typeGroup = 1;
        transaction.nonce = transaction2.nonce = nonce;
        transaction.recipient = transaction2.recipientId = recipient;
        transaction.vendorField = transaction2.vendorField = "";
        transaction2.timestamp = Slot.time();
        // Signing must come before the next lines, which copy senderPublicKey and signature from
        // transaction and take the id from it.
        transaction.sign(from.get("mnemonic").getAsString());
        transaction2.id = transaction.computeId();
        transaction2.senderPublicKey = transaction.senderPublicKey;
        transaction2.signature = transaction.signature;
        return transaction2;
    }

    /** "success:id" or "failure:message" from saveTranaction. */
    public static String save(Transaction2 transaction) throws Exception {
        String[] got = new String[1];
        ArkService.getInstance(RuntimeEnvironment.getApplication()).saveTranaction(transaction, new ArkService.SaveTransactionCallback() {
            @Override
            public void success(String id) {
                got[0] = "success:" + id;
            }

            @Override
            public void failure(String message) {
                got[0] = "failure:" + message;
            }
        });
        ServerRule.await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void getWalletReadsTheSeededBalanceAndNonce() throws Exception {
        JsonObject seeded = server.wallet(0);
        assertEquals(seeded.get("balance").getAsLong() + "/" + seeded.get("nonce").getAsLong(),
                balanceAndNonce(seeded.get("address").getAsString()));
    }

    @Test
    public void signedTransferIsAcceptedAndMovesTheFunds() throws Exception {
        JsonObject from = server.wallet(0);
        JsonObject to = server.wallet(1);
        // 25_00000000L is 2,500,000,000 base units.
        long amount = 25_00000000L;
        // The seeded nonce plus one is the next nonce this sender may use.
        Transaction2 sent = transfer(from, from.get("nonce").getAsLong() + 1, to.get("address").getAsString(), amount);

        assertEquals("success:" + sent.id, save(sent));
        // Expected sender state: seeded balance minus amount minus the transfer fee, with the
        // nonce advanced to sent.nonce.
        assertEquals((from.get("balance").getAsLong() - amount - Fees.TRANSFER.getValue()) + "/" + sent.nonce,
                balanceAndNonce(from.get("address").getAsString()));
        // The recipient gains exactly amount and its nonce does not change.
        assertEquals((to.get("balance").getAsLong() + amount) + "/" + to.get("nonce").getAsLong(),
                balanceAndNonce(to.get("address").getAsString()));

        Wallet recipient = new Wallet();
        recipient.setAddress(to.get("address").getAsString());
        // Generic arrays cannot be created, so a raw List[1] is used as the result slot.
        List<Transaction>[] listed = new List[1];
        ArkService.getTransactions(recipient, new ArkService.GetTransactionsCallback() {
            @Override
            public void success(List<Transaction> transactions) {
                listed[0] = transactions;
            }

            // Left empty, so a failure never fills listed[0] and the await below does not see it
            // filled.
            @Override
            public void failure(String message) {
            }
        });
        ServerRule.await(() -> listed[0] != null);
        // Expects the new transfer to be first in the recipient's list.
        Transaction received = listed[0].get(0);
        assertEquals(sent.id, received.id);
        assertEquals(Types.TRANSFER, received.type);
        assertEquals(from.get("address").getAsString(), received.sender);
        assertEquals(amount, received.amount);
    }

    @Test
    public void transferWithAWrongSignatureOrASpentNonceReachesFailure() throws Exception {
        JsonObject from = server.wallet(0);
        String recipient = server.wallet(1).get("address").getAsString();
        String before = balanceAndNonce(from.get("address").getAsString());

        Transaction2 tampered = transfer(from, from.get("nonce").getAsLong() + 1, recipient, 100000000L);
        // The amount changes after signing, so the signature no longer covers the sent fields; the
        // node's failure message must mention "signature".
        tampered.amount *= 10;
        String result = save(tampered);
        assertTrue(result, result.startsWith("failure:") && result.contains("signature"));

        // Reuses the seeded nonce itself instead of nonce + 1, so the node must reject it with a
        // message mentioning "nonce".
        Transaction2 spent = transfer(from, from.get("nonce").getAsLong(), recipient, 100000000L);
        result = save(spent);
        assertTrue(result, result.startsWith("failure:") && result.contains("nonce"));

        // Neither rejected transfer may change the sender's balance or nonce.
        assertEquals(before, balanceAndNonce(from.get("address").getAsString()));
    }
}

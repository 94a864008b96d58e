/*
 * Checks transaction signing the way the app posts transactions. A Transaction is signed, its
 * fields are copied onto a Transaction2, and received rebuilds a Transaction from that object's
 * JSON round trip, as the node would. verifies then checks the ECDSA signature over the SHA-256 of
 * toBytes(false). The ID must also stay the same across the round trip.
 */
package io.telletra.wallet.ark.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import io.telletra.wallet.ark.crypto.enums.Fees;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.ark.crypto.transactions.Transaction2;
import io.telletra.wallet.ark.crypto.utils.Slot;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Utils;
import org.junit.Test;

public class TransactionTest {
    private static final String PASSPHRASE = "this is a top secret passphrase";
    private static final String RECIPIENT = "DUUaQiknyKHDgA8NHFGgwxH8Tr1yzsrry3";

    /** The node's check: rebuild the signing form from what was posted. */
    private static Transaction received(Transaction2 posted) {
        // A Gson round trip keeps only what the posted JSON carries, so a field that does not
        // survive serialization would show up as a failed check.
        Transaction2 p = new Gson().fromJson(new Gson().toJson(posted), Transaction2.class);
        Transaction t = new Transaction();
        t.version = p.version;
        t.network = p.network;
        t.typeGroup = p.typeGroup;
        t.type = p.type;
        t.nonce = p.nonce;
        t.amount = p.amount;
        t.fee = p.fee;
        // The posted object calls the field recipientId, while the signing form calls it
        // recipient.
        t.recipient = p.recipientId;
        t.vendorField = p.vendorField;
        t.expiration = p.expiration;
        t.asset = p.asset;
        t.senderPublicKey = p.senderPublicKey;
        t.signature = p.signature;
        return t;
    }

    private static boolean verifies(Transaction t) throws Exception {
        // The hex signature and public key are decoded, then checked against the hash of the bytes
        // from toBytes(false).
        return ECKey.verify(Sha256Hash.hash(t.toBytes(false)), Utils.HEX.decode(t.signature), Utils.HEX.decode(t.senderPublicKey));
    }

    @Test
    public void signedTransferVerifiesAndKeepsItsIdWhenPosted() throws Exception {
        // as PaymentActivity builds, signs and posts a transfer
        Transaction tx = new Transaction();
        Transaction2 sent = new Transaction2();
        // Each value is set on both objects, so the posted copy matches what was signed.
        tx.type = sent.type = Types.TRANSFER;
        tx.amount = sent.amount = 125000000L;
        tx.fee = sent.fee = Fees.TRANSFER.getValue();
        tx.network = sent.network = 30;
        tx.version = sent.version = 2;
        tx.typeGroup = sent.typeGroup = 1;
        tx.nonce = sent.nonce = 4;
        tx.recipient = sent.recipientId = RECIPIENT;
        tx.vendorField = sent.vendorField = "";
        // Only the posted object gets a timestamp; received never copies it, so it takes no part
        // in the check.
        sent.timestamp = Slot.time();
        tx.sign(PASSPHRASE);
        // The ID is computed after sign(), which has set senderPublicKey and signature.
        sent.id = tx.computeId();
        sent.senderPublicKey = tx.senderPublicKey;
        sent.signature = tx.signature;

        assertTrue(verifies(tx));
        assertEquals(sent.id, tx.computeId());
        Transaction received = received(sent);
        assertTrue(verifies(received));
        assertEquals(sent.id, received.computeId());
        // Changing the amount by one unit must break the signature, which proves the amount is
        // part of the signed bytes.
        received.amount++;
        assertFalse(verifies(received));
    }

    @Test
    public void voteSignedBeforeNetworkAndVersionAreSetVerifiesWhenPosted() throws Exception {
        // as NodeActivity does: network and version are assigned after sign()
        Transaction tx = new Transaction();
        // The network and version are not set before sign(). The test requires the rebuilt form,
        // with network 30 and version 1, to give the same signed bytes and the same ID.
        tx.type = Types.VOTE;
        tx.asset.votes.add("+" + "034151a3ec46b5670a682b0a63394f863587d1bc97483b1b6c70eb58e7f0aed192");
        tx.fee = Fees.VOTE.getValue();
        tx.recipient = RECIPIENT;
        tx.sign(PASSPHRASE);
        tx.id = tx.computeId();
        Transaction2 sent = new Transaction2();
        sent.type = Types.VOTE;
        // Copies the vote entries exactly as they were signed, so the rebuilt asset matches.
        sent.asset.votes.addAll(tx.asset.votes);
        sent.fee = Fees.VOTE.getValue();
        sent.recipientId = RECIPIENT;
        sent.senderPublicKey = tx.senderPublicKey;
        sent.signature = tx.signature;
        sent.id = tx.id;
        sent.network = 30;
        sent.version = 1;

        Transaction received = received(sent);
        assertTrue(verifies(received));
        assertEquals(sent.id, received.computeId());
    }
}

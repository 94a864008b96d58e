/*
 * sign derives a key from the passphrase, stores the public key and signs SHA-256 of
 * toBytes(false); computeId then hashes toBytes(true), which appends the signature. Both rest on
 * toBytes, so changing any serialised field after signing invalidates both signature and id, and a
 * fresh id needs computeId called after sign. The nested beans carry the votes and delegate data
 * that toBytes also writes.
 */
package io.telletra.wallet.ark.crypto.transactions;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import io.telletra.wallet.ark.crypto.enums.Types;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Utils;

/**
 * A chain transaction: the form the app signs, and the form the node lists (ArkService reads its
 * v2 transaction JSON into it). The form sent to the node is Transaction2 (Transaction3 for a
 * delegate registration), which takes id, signature and sender key from a signed Transaction.
 * The node checks a sent transaction by rebuilding toBytes from it; timestamp is not signed.
 */
public class Transaction {
    public String id;
    /**
     * A vote or delegate registration is signed before (or without) setting these two, and the
     * form sent carries network 30 and version 1, so those are the defaults.
     */
    public int version = 1;
    public int network = 30;
    public int typeGroup;
    public Types type;
    public long nonce;
    public long amount;
    public long fee;
    public String sender;
    public String recipient;
    public String vendorField;
    public int expiration;
    public TimestampBean timestamp;
    public AssetBean asset = new AssetBean();
    /**
     * The sender's public key (compressed, hex), filled by sign().
     */
    public String senderPublicKey;
    public String signature;

    /**
     * The private key is SHA-256 of the passphrase (the mnemonic words joined by single spaces),
     * as when the wallet was made. The signature is ECDSA (DER, hex) over SHA-256 of toBytes(false).
     */
    public void sign(String passphrase) {
        // true asks for the compressed key, so the public key is 33 bytes, the size toBytes writes
        // for the sender.
        ECKey key = ECKey.fromPrivate(Sha256Hash.hash(passphrase.getBytes(StandardCharsets.UTF_8)), true);
        // senderPublicKey must be set before toBytes runs, because toBytes decodes it; that is why
        // this line comes before the signature.
        senderPublicKey = key.getPublicKeyAsHex();
        // encodeToDER gives the DER form of the signature; its hex is what toBytes(true) decodes
        // and appends.
        signature = Utils.HEX.encode(key.sign(Sha256Hash.of(toBytes(false))).encodeToDER());
    }

    /**
     * Hex SHA-256 of the signed bytes.
     */
    public String computeId() {
        // If signature is still null, the hash covers only the unsigned bytes.
        return Sha256Hash.of(toBytes(true)).toString();
    }

    /**
     * The bytes that are signed (and, with the signature appended, hashed into the id), big-endian:
     * version, network (1 byte each), typeGroup (4), type number (2), nonce (8), sender key (33),
     * fee (8), vendorField, amount (8), expiration (4), recipient, vote count (1) and each vote,
     * delegate username. Each text is its UTF-8 length (2 bytes) and bytes; null is empty.
     */
    public byte[] toBytes(boolean withSignature) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        // writeByte keeps the low 8 bits, so version 1 and network 30 take one byte each.
        out.writeByte(version);
        out.writeByte(network);
        out.writeInt(typeGroup);
        // The type goes in as its ordinal, e.g. VOTE as 3; a null type throws NullPointerException
        // here.
        out.writeShort(type.ordinal());
        out.writeLong(nonce);
        out.write(Utils.HEX.decode(senderPublicKey));
        out.writeLong(fee);
        writeText(out, vendorField);
        out.writeLong(amount);
        out.writeInt(expiration);
        writeText(out, recipient);
        // The vote count is one byte; two votes write 2, then each vote as length and text.
        out.writeByte(asset.votes.size());
        for (String vote : asset.votes) {
            writeText(out, vote);
        }
        writeText(out, asset.delegate.username);
        // The signature goes in only when asked for and present, so on an unsigned transaction
        // toBytes(true) equals toBytes(false).
        if (withSignature && signature != null) {
            out.write(Utils.HEX.decode(signature));
        }
        return out.toByteArray();
    }

    private static void writeText(ByteArrayDataOutput out, String text) {
        // null and empty text both give length 0; "abc" gives a 2-byte 3 followed by its three
        // bytes.
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        out.writeShort(bytes.length);
        out.write(bytes);
    }

    public static class TimestampBean {
        private long unix;

        public long getUnix() {
            return unix;
        }

        public void setUnix(long unix) {
            this.unix = unix;
        }
    }

    /**
     * votes: "+" or "-" followed by a delegate's public key. delegate: the name and key a delegate
     * registration claims.
     */
    public static class AssetBean {
        public List<String> votes = new ArrayList<>();
        public DelegateBean delegate = new DelegateBean();
    }

    public static class DelegateBean {
        public String username;
        public String publicKey;
    }
}

/*
 * fromPublicKey builds the payload from a hex public key and passes it to Base58.encodeChecked;
 * validate goes the other way with bitcoinj's checked decoder and then compares the network byte.
 */
package io.telletra.wallet.ark.crypto.identities;

import io.telletra.wallet.ark.crypto.encoding.Base58;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Utils;

/**
 * An address is Base58Check of the network byte followed by RIPEMD160(SHA256(public key)), the
 * key in its compressed form. Network 30 gives addresses that start with D.
 */
public class Address {

    public static String fromPublicKey(String publicKey, int network) {
        // sha256hash160 is RIPEMD160 over SHA-256 and gives 20 bytes, so with the network byte the
        // payload is 21.
        byte[] hash = Utils.sha256hash160(Utils.HEX.decode(publicKey));
        byte[] payload = new byte[hash.length + 1];
        payload[0] = (byte) network;
        System.arraycopy(hash, 0, payload, 1, hash.length);
        return Base58.encodeChecked(payload);
    }

    /**
     * True when the checksum holds, the payload is 21 bytes and its first byte is the network.
     */
    public static boolean validate(String address, int network) {
        try {
            byte[] payload = org.bitcoinj.core.Base58.decodeChecked(address);
            // Both sides are compared as bytes, so network 30 matches a first byte of 30; a bad
            // checksum or a character outside Base58 raises AddressFormatException, which returns
            // false.
            return payload.length == 21 && payload[0] == (byte) network;
        } catch (AddressFormatException e) {
            return false;
        }
    }
}

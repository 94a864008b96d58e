/*
 * Adds a 4-byte checksum to a payload and hands the result to bitcoinj's Base58 encoder; Address
 * builds its addresses with it.
 */
package io.telletra.wallet.ark.crypto.encoding;

import org.bitcoinj.core.Sha256Hash;

/**
 * Base58Check: the payload followed by the first 4 bytes of its double SHA-256, in Base58.
 */
public class Base58 {

    public static String encodeChecked(byte[] payload) {
        byte[] checksum = Sha256Hash.hashTwice(payload);
        byte[] data = new byte[payload.length + 4];
        System.arraycopy(payload, 0, data, 0, payload.length);
        // A 21-byte payload becomes 25 bytes before encoding.
        System.arraycopy(checksum, 0, data, payload.length, 4);
        return org.bitcoinj.core.Base58.encode(data);
    }
}

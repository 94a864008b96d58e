// Stand-in for quincysx bip39's WordCount (not served): a mnemonic's length and the entropy it holds.
package com.quincysx.crypto.bip39;

public enum WordCount {
    TWELVE(128);

    final int bitLength;

    WordCount(int bitLength) {
        this.bitLength = bitLength;
    }
}

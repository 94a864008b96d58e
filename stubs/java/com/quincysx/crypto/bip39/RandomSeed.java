// Stand-in for quincysx bip39's RandomSeed (not served): fresh entropy from SecureRandom.
package com.quincysx.crypto.bip39;

import java.security.SecureRandom;

public final class RandomSeed {

    private RandomSeed() {
    }

    public static byte[] random(WordCount words) {
        byte[] entropy = new byte[words.bitLength / 8];
        new SecureRandom().nextBytes(entropy);
        return entropy;
    }
}

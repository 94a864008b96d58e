// Stand-in for quincysx bip39's SeedCalculator (not served): the BIP-39 seed (PBKDF2-HMAC-SHA512,
// 2048 rounds, salt "mnemonic" + passphrase, NFKD text), by bitcoinj's MnemonicCode.
package com.quincysx.crypto.bip39;

import org.bitcoinj.crypto.MnemonicCode;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class SeedCalculator {

    public byte[] calculateSeed(List<String> mnemonic, String passphrase) {
        List<String> words = new ArrayList<>();
        for (String word : mnemonic) {
            words.add(Normalizer.normalize(word, Normalizer.Form.NFKD));
        }
        return MnemonicCode.toSeed(words, Normalizer.normalize(passphrase, Normalizer.Form.NFKD));
    }
}

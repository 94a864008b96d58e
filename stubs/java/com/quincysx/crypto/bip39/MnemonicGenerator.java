// Stand-in for quincysx bip39's MnemonicGenerator (not served): entropy to BIP-39 words, by bitcoinj's MnemonicCode.
package com.quincysx.crypto.bip39;

import org.bitcoinj.crypto.MnemonicException;

import java.util.List;

public class MnemonicGenerator {

    private final WordList wordList;

    public MnemonicGenerator(WordList wordList) {
        this.wordList = wordList;
    }

    public List<String> createMnemonic(byte[] entropy) {
        try {
            return wordList.mnemonicCode().toMnemonic(entropy);
        } catch (MnemonicException.MnemonicLengthException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

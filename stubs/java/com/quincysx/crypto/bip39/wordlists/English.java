// Stand-in for quincysx bip39's English word list (not served): bitcoinj's BIP-39 English list.
package com.quincysx.crypto.bip39.wordlists;

import com.quincysx.crypto.bip39.WordList;

import org.bitcoinj.crypto.MnemonicCode;

public enum English implements WordList {
    INSTANCE;

    @Override
    public MnemonicCode mnemonicCode() {
        return MnemonicCode.INSTANCE;
    }
}

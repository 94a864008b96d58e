// Stand-in for quincysx bip39's WordList (not served): a BIP-39 word list, worked through bitcoinj's MnemonicCode.
package com.quincysx.crypto.bip39;

import org.bitcoinj.crypto.MnemonicCode;

public interface WordList {
    MnemonicCode mnemonicCode();
}

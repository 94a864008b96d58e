// Stand-in for quincysx bip39's WordNotFoundException (not served): a word is not in the word list.
package com.quincysx.crypto.bip39.validation;

public class WordNotFoundException extends Exception {
    public WordNotFoundException(String word) {
        super("word not in the list: " + word);
    }
}

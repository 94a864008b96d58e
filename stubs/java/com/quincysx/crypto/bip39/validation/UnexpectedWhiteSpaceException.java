// Stand-in for quincysx bip39's UnexpectedWhiteSpaceException (not served): words are not split by single spaces.
package com.quincysx.crypto.bip39.validation;

public class UnexpectedWhiteSpaceException extends Exception {
    public UnexpectedWhiteSpaceException() {
        super("words are not split by single spaces");
    }
}

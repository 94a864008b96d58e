// Stand-in for quincysx bip39's InvalidChecksumException (not served): the last word's checksum bits do not match the words before it.
package com.quincysx.crypto.bip39.validation;

public class InvalidChecksumException extends Exception {
    public InvalidChecksumException() {
        super("the last word's checksum bits do not match the words before it");
    }
}

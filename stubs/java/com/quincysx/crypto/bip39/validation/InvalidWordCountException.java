// Stand-in for quincysx bip39's InvalidWordCountException (not served): the number of words is not 12 to 24 in steps of 3.
package com.quincysx.crypto.bip39.validation;

public class InvalidWordCountException extends Exception {
    public InvalidWordCountException() {
        super("the number of words is not 12 to 24 in steps of 3");
    }
}

/*
 * Each constant stores its fee as a long: at 1e-8, 10000000 units are 0.1 coin, VOTE is 1 coin and
 * DELEGATE_REGISTRATION is 25.
 */
package io.telletra.wallet.ark.crypto.enums;

/**
 * Fixed fee of each transaction type, in 1e-8 units of the coin.
 */
public enum Fees {
    TRANSFER(10000000L),
    DELEGATE_REGISTRATION(2500000000L),
    VOTE(100000000L);

    private final long value;

    Fees(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}

/*
 * time() subtracts the epoch in milliseconds and divides by 1000, dropping any fraction, so 1500
 * ms after the epoch gives 1.
 */
package io.telletra.wallet.ark.crypto.utils;

/**
 * The chain counts time in seconds from its epoch, 2017-03-21 13:00:00 UTC.
 */
public class Slot {
    private static final long EPOCH_MILLIS = 1490101200000L;

    public static int time() {
        return (int) ((System.currentTimeMillis() - EPOCH_MILLIS) / 1000);
    }
}

package io.telletra.wallet.ark.core;

/**
 * The chain network ArkService keeps a field of. Addresses and transactions take the network byte
 * (30) as a plain number.
 */
public class Network {
}

/*
 * The outer class has no fields; only DataBean is filled. Its balance is text here, unlike the
 * long balance in Wallet.
 */
package io.telletra.wallet.bean;

/**
 * Wallet rows shown by HomeAdapter.
 */
public class WalletBean {

    public static class DataBean {

        private String address;
        private String username;
        private String balance;

        public String getAddress() {
            return address;
        }

        public String getUsername() {
            return username;
        }

        public String getBalance() {
            return balance;
        }
    }
}

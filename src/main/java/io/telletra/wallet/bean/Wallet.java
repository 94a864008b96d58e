/*
 * Holds one stored wallet's address, keys, mnemonic and node-side values through plain getters and
 * setters. equals and hashCode are both keyed on the address alone, so lists and sets match
 * wallets by address. The class is Serializable, so a whole instance can travel in a Bundle.
 */
package io.telletra.wallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A wallet kept on the device (ArkService stores the list as JSON). balance, vote and nonce are
 * copied in from the node; two wallets are the same wallet when their addresses are equal.
 */
public class Wallet implements Serializable {
    private String address;
    /**
     * username and balance are public and also have accessors, so a direct write and the setter
     * change the same field.
     */
    public String username;
    private String publicKey;
    private List<String> mnemonic;
    private String entropy;
    private String seed;
    private String wif;
    public long balance;
    private String vote;
    private String nonce;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public List<String> getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(List<String> mnemonic) {
        this.mnemonic = mnemonic;
    }

    public void setEntropy(String entropy) {
        this.entropy = entropy;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public void setWif(String wif) {
        this.wif = wif;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Two wallets with the same address are equal even if their balance, name or keys differ, and
     * two wallets with null addresses are equal too. For example, List.remove given a fresh Wallet
     * holding only an address removes the stored wallet with that address.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Wallet)) {
            return false;
        }
        Wallet other = (Wallet) o;
        return address == null ? other.address == null : address.equals(other.address);
    }

    /**
     * Agrees with equals: equal addresses give equal hashes, and a null address hashes to 0, which
     * matches equals treating two null addresses as equal.
     */
    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }
}

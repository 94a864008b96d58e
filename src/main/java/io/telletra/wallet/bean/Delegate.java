/*
 * Holds one delegate's name, address, key, vote weight, rank and a nested ProductionBean with its
 * approval. The fields have no setters, so unless reflection fills them they keep Java defaults
 * (null, 0, 0.0).
 */
package io.telletra.wallet.bean;

/**
 * A delegate from the node's v2 delegate list. votes is the weight voted for it, in 1e-8 units.
 */
public class Delegate {
    private String username;
    private String address;
    private String publicKey;
    /**
     * Example: votes 150000000 is 1.5 whole units. Because it is a long, a missing value reads as
     * 0.
     */
    private long votes;
    private int rank;
    private ProductionBean production;

    public String getUsername() {
        return username;
    }

    public String getAddress() {
        return address;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public long getVotes() {
        return votes;
    }

    public int getRank() {
        return rank;
    }

    public ProductionBean getProduction() {
        return production;
    }

    public static class ProductionBean {
        private double approval;

        public double getApproval() {
            return approval;
        }
    }
}

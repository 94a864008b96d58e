/*
 * Shares its AssetBean type with Transaction, so votes and delegate data carry over without
 * conversion; its other fields must hold the values that were signed.
 */
package io.telletra.wallet.ark.crypto.transactions;

import io.telletra.wallet.ark.crypto.enums.Types;

/**
 * A delegate registration as sent to the node (ArkService.saveTranaction2). Fields it has not
 * (version, network, nonce, recipient, ...) were signed with Transaction's defaults.
 */
public class Transaction3 {
    public String id;
    public Types type;
    public long amount;
    public long fee;
    public int timestamp;
    public Transaction.AssetBean asset = new Transaction.AssetBean();
    public String senderPublicKey;
    public String signature;
}

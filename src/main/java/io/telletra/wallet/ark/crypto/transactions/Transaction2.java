/*
 * Only fields and no logic; its values must equal those of the signed Transaction, or the bytes
 * the node rebuilds will not match the signature. recipientId holds what Transaction calls
 * recipient.
 */
package io.telletra.wallet.ark.crypto.transactions;

import io.telletra.wallet.ark.crypto.enums.Types;

/**
 * A transaction as sent to the node (ArkService.saveTranaction). id, senderPublicKey and
 * signature come from a signed Transaction holding the same values.
 */
public class Transaction2 {
    public String id;
    public int version;
    public int network;
    public int typeGroup;
    public Types type;
    public long nonce;
    public long amount;
    public long fee;
    public int timestamp;
    public String recipientId;
    public String vendorField;
    public int expiration;
    public Transaction.AssetBean asset = new Transaction.AssetBean();
    public String senderPublicKey;
    public String signature;
}

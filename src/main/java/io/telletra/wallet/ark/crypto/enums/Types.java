/*
 * An ordered list of the four transaction kinds; Transaction.toBytes writes the ordinal as a
 * 2-byte number, so VOTE goes out as 3.
 */
package io.telletra.wallet.ark.crypto.enums;

/**
 * Transaction types. The ordinal is the node's type number (ArkService.EnumSerializer sends and
 * reads it), so the order must stay as it is: a constant may only be added at the end.
 */
public enum Types {
    TRANSFER,
    SECOND_SIGNATURE_REGISTRATION,
    DELEGATE_REGISTRATION,
    VOTE
}

/*
 * Holds a single PIN code string, written through setPincode and read through getPinCode.
 */
package io.telletra.wallet.bean;

public class User {
    private String pinCode;

    public void setPincode(String pincode) {
        this.pinCode = pincode;
    }

    public String getPinCode() {
        return pinCode;
    }
}

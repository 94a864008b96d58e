/*
 * Plain mutable holder with no checks: either field may be null or empty, and the setters
 * overwrite values without checking the address.
 */
package io.telletra.wallet.bean;

/**
 * One address-book contact: a name and a wallet address.
 */
public class MenuListBean {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

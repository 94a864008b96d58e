/*
 * Contact record stored as JSON by ArkService; equality compares only id.
 */
package io.telletra.wallet.utils;

public class Contact {
    Contact(){}
    String id;
    String username;
    String address;

    @Override
    public boolean equals(Object o) {
        Contact c = (Contact) o;
        return id.equals(c.id);
    }
}

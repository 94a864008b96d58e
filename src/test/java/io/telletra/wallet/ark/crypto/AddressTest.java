/*
 * Checks that a known compressed public key gives one exact address on network 30. The address
 * must also pass validation on network 30, and fail with one character changed or on network 23.
 */
package io.telletra.wallet.ark.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.telletra.wallet.ark.crypto.identities.Address;

import org.junit.Test;

public class AddressTest {

    @Test
    public void publicKeyGivesItsValidDAddress() {
        String address = Address.fromPublicKey("034151a3ec46b5670a682b0a63394f863587d1bc97483b1b6c70eb58e7f0aed192", 30);

        assertEquals("DUUaQiknyKHDgA8NHFGgwxH8Tr1yzsrry3", address);
        assertTrue(Address.validate(address, 30));
        // Changing one character breaks the address's check, so validation fails.
        assertFalse(Address.validate(address.replace('Q', 'R'), 30));
        assertFalse(Address.validate(address, 23));
    }
}

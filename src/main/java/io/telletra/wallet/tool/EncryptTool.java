package io.telletra.wallet.tool;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 加密。
 */
public class EncryptTool {

    /**
     * MD5 of the UTF-8 text as 32 upper-case hex digits.
     */
    public static String encryptMD5ToString(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A salted PBKDF2 hash of the code as "salt:hash" in Base64, so that the code itself is not kept.
     */
    public static String encryptCode(String code) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(pbkdf2(code, salt), Base64.NO_WRAP);
    }

    /**
     * Whether the code is the one that encryptCode turned into the stored value; a stored value
     * without a salt (none yet, or kept as plain text before) is compared as it is.
     */
    public static boolean matchesCode(String code, String stored) {
        int colon = stored.indexOf(':');
        if (colon < 0) {
            return code.equals(stored);
        }
        byte[] salt = Base64.decode(stored.substring(0, colon), Base64.NO_WRAP);
        return MessageDigest.isEqual(pbkdf2(code, salt), Base64.decode(stored.substring(colon + 1), Base64.NO_WRAP));
    }

    private static byte[] pbkdf2(String code, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(code.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for com.twmacinta.util.MD5 of the Fast MD5 library, which Maven Central does not serve.
 * Only the members that this project calls, on java.security.MessageDigest.
 */
package com.twmacinta.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private final MessageDigest digest;

    public MD5() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the UTF-8 bytes of the string to the digest. */
    public void Update(String s) {
        digest.update(s.getBytes(StandardCharsets.UTF_8));
    }

    /** @return the digest in lower-case hexadecimal. */
    public String asHex() {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

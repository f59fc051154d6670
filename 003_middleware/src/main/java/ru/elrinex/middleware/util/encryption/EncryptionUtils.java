/*
 * Encrypts UTF-8 text with AES-CBC in one call, building a fresh cipher each time, so calls share
 * no state.
 */
package ru.elrinex.middleware.util.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS5 padding; the key (16, 24 or 32 characters) and the initialization
 * vector (16 characters) are given as text.
 */
public final class EncryptionUtils {

    private EncryptionUtils() {
    }

    public static byte[] encrypt(String text, String key, String vector) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and vector lengths count UTF-8 bytes, not characters; a wrong length fails init
            // and surfaces as IllegalArgumentException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(vector.getBytes(StandardCharsets.UTF_8)));
            // Padding rounds up to the next 16-byte block: 5 bytes of text give 16 bytes out,
            // exactly 16 give 32.
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Encryption failed: " + e.getMessage(), e);
        }
    }
}

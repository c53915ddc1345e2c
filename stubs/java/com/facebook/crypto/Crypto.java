// Stand-in for Facebook Conceal's com.facebook.crypto.Crypto
// (Conceal's native code cannot load on the JVM that runs Robolectric): AES-GCM from javax.crypto.
package com.facebook.crypto;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Authenticated encryption with AES-GCM under the key chain's key. A ciphertext is a fresh
 * 12-byte IV followed by the encrypted data and its 16-byte tag; the entity is the associated
 * data.
 */
public class Crypto {

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SharedPrefsBackedKeyChain keyChain;

    public Crypto(SharedPrefsBackedKeyChain keyChain) {
        this.keyChain = keyChain;
    }

    public byte[] encrypt(byte[] plainText, Entity entity)
            throws KeyChainException, CryptoInitializationException, IOException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        byte[] sealed = run(Cipher.ENCRYPT_MODE, iv, entity, plainText, 0, plainText.length);

        // No version and cipher-ID header bytes come before the IV here, unlike Conceal's format,
        // so ciphertexts do not carry over between the two.
        byte[] result = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
        return result;
    }

    /**
     * Throws an IOException when the data was changed, or was made with another key or entity.
     */
    public byte[] decrypt(byte[] cipherText, Entity entity)
            throws KeyChainException, CryptoInitializationException, IOException {
        if (cipherText.length < IV_LENGTH + TAG_BITS / 8) {
            throw new IOException("Ciphertext too short");
        }
        byte[] iv = new byte[IV_LENGTH];
        System.arraycopy(cipherText, 0, iv, 0, IV_LENGTH);
        return run(Cipher.DECRYPT_MODE, iv, entity, cipherText, IV_LENGTH, cipherText.length - IV_LENGTH);
    }

    private byte[] run(int mode, byte[] iv, Entity entity, byte[] data, int offset, int length)
            throws KeyChainException, CryptoInitializationException, IOException {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(keyChain.getCipherKey(), "AES"), new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(entity.getBytes());
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }

        try {
            return cipher.doFinal(data, offset, length);
        } catch (AEADBadTagException e) {
            throw new IOException("Authentication failed", e);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}

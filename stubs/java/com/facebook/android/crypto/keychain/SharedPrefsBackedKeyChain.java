// Stand-in for Facebook Conceal's com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
// (Conceal's native code cannot load on the JVM that runs Robolectric).
package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.exception.KeyChainException;

import java.security.SecureRandom;

/**
 * Keeps one random cipher key in a private SharedPreferences file, made on first use and shared
 * by every key chain of the app.
 */
public class SharedPrefsBackedKeyChain {

    private static final String PREFS_NAME = "crypto";
    private static final String CIPHER_KEY = "cipher_key";

    private final SharedPreferences prefs;
    private final CryptoConfig config;
    private byte[] cipherKey;

    public SharedPrefsBackedKeyChain(Context context, CryptoConfig config) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.config = config;
    }

    /**
     * This stub has only the cipher key; Conceal's key chain also supplies a MAC key and fresh
     * IVs.
     */
    public byte[] getCipherKey() throws KeyChainException {
        synchronized (SharedPrefsBackedKeyChain.class) {
            if (cipherKey == null) {
                String stored = prefs.getString(CIPHER_KEY, null);
                if (stored != null) {
                    try {
                        cipherKey = Base64.decode(stored, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        throw new KeyChainException("Stored cipher key is unreadable", e);
                    }
                } else {
                    byte[] key = new byte[config.keyLength];
                    new SecureRandom().nextBytes(key);
                    if (!prefs.edit().putString(CIPHER_KEY, Base64.encodeToString(key, Base64.DEFAULT)).commit()) {
                        throw new KeyChainException("Unable to store the cipher key", null);
                    }
                    cipherKey = key;
                }
            }
            return cipherKey;
        }
    }
}

// Stand-in for Facebook Conceal's com.facebook.android.crypto.keychain.AndroidConceal
// (Conceal's native code cannot load on the JVM that runs Robolectric).
package com.facebook.android.crypto.keychain;

import com.facebook.crypto.Crypto;

/**
 * Entry point that makes Crypto objects.
 */
public class AndroidConceal {

    private static final AndroidConceal INSTANCE = new AndroidConceal();

    private AndroidConceal() {
    }

    public static AndroidConceal get() {
        return INSTANCE;
    }

    public Crypto createDefaultCrypto(SharedPrefsBackedKeyChain keyChain) {
        return new Crypto(keyChain);
    }
}

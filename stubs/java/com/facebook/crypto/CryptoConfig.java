// Stand-in for Facebook Conceal's com.facebook.crypto.CryptoConfig
// (Conceal's native code cannot load on the JVM that runs Robolectric).
package com.facebook.crypto;

/**
 * The cipher key size.
 */
public enum CryptoConfig {
    /**
     * Only KEY_256 here; Conceal also offers KEY_128.
     */
    KEY_256(32);

    public final int keyLength;

    CryptoConfig(int keyLength) {
        this.keyLength = keyLength;
    }
}

// Stand-in for Facebook Conceal's com.facebook.crypto.exception.CryptoInitializationException
// (Conceal's native code cannot load on the JVM that runs Robolectric).
package com.facebook.crypto.exception;

/**
 * The cipher could not be set up.
 */
public class CryptoInitializationException extends Exception {

    public CryptoInitializationException(Throwable cause) {
        super(cause);
    }
}

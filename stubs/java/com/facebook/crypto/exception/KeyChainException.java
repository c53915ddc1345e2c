// Stand-in for Facebook Conceal's com.facebook.crypto.exception.KeyChainException
// (Conceal's native code cannot load on the JVM that runs Robolectric).
package com.facebook.crypto.exception;

/**
 * The key could not be read or made.
 */
public class KeyChainException extends Exception {

    public KeyChainException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Unchecked base type that every exception here extends, with an optional message.
 */
package com.drabevo.vsuite.android.core.exception;

public class ViewModelException extends RuntimeException {

    public ViewModelException() {
        super();
    }

    public ViewModelException(String message) {
        super(message);
    }
}

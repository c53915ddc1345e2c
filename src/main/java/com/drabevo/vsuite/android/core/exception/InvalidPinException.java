/*
 * Signals a rejected PIN and carries the number of attempts left, with no message.
 */
package com.drabevo.vsuite.android.core.exception;

public class InvalidPinException extends ViewModelException {

    private int remainingAttempts;

    public InvalidPinException(int remainingAttempts) {
        super();
        this.remainingAttempts = remainingAttempts;
    }

    public int getRemainingAttempts() {
        return remainingAttempts;
    }
}

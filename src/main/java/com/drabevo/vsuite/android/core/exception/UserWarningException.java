/*
 * Carries text meant for display to the user as its message.
 */
package com.drabevo.vsuite.android.core.exception;

public class UserWarningException extends ViewModelException {

    public UserWarningException(String errorDisplay) {
        super(errorDisplay);
    }
}

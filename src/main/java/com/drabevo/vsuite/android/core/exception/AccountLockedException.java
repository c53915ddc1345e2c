/*
 * Signals a locked account; carries no message, cause or extra fields.
 */
package com.drabevo.vsuite.android.core.exception;

public class AccountLockedException extends ViewModelException {
}

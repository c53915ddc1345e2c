/*
 * Signals that no future keys are available; carries no message.
 */
package com.drabevo.vsuite.android.core.exception;

public class NoFutureKeysException extends ViewModelException {
}

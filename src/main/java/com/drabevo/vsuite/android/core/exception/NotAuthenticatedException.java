/*
 * Marks an unauthenticated API call; with no constructors, its ApiException fields stay unset.
 */
package com.drabevo.vsuite.android.core.exception;

public class NotAuthenticatedException extends ApiException {
}

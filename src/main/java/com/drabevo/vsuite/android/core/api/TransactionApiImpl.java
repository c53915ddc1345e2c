package com.drabevo.vsuite.android.core.api;

/**
 * Base of the apps' transaction clients.
 */
public class TransactionApiImpl extends Api implements TransactionApi {
}

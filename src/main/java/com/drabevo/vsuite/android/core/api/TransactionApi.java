package com.drabevo.vsuite.android.core.api;

/**
 * Transaction calls; the apps add their own.
 */
public interface TransactionApi {
}

package com.drabevo.vsuite.android.core.api;

/**
 * Transaction calls on the newer back end; transactions go through GenericApi.
 */
public class TransactionNgApiImpl implements TransactionApi {
}

/*
 * Declares the single call that loads a page of transactions.
 */
package com.drabevo.vsuite.android.agency.mycash.api;

import com.drabevo.vsuite.android.core.api.dto.PagedContent;

public interface TransactionService {
    PagedContent getTransactions();
}

/*
 * Marks the data-access contract for Transaction entities, adding no extra queries.
 */
package com.drabevo.vsuite.android.agency.mycash.model.dao;

import com.drabevo.vsuite.android.agency.mycash.model.entity.Transaction;
import com.drabevo.vsuite.android.core.model.dao.Dao;

public interface TransactionDao extends Dao<Transaction> {
}

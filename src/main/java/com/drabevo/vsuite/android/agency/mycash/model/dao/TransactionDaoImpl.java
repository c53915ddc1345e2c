/*
 * Binds the generic DaoImpl to the Transaction entity class, passing a true flag, with no extra
 * behaviour.
 */
package com.drabevo.vsuite.android.agency.mycash.model.dao;

import com.drabevo.vsuite.android.agency.mycash.model.entity.Transaction;
import com.drabevo.vsuite.android.core.model.dao.DaoImpl;

public class TransactionDaoImpl extends DaoImpl<Transaction> implements TransactionDao {
    public TransactionDaoImpl() {
        super(Transaction.class, true);
    }
}

/*
 * Stores future keys encrypted and finds one by its index.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.FutureKey;

public class FutureKeyDaoImpl extends DaoImpl<FutureKey> implements FutureKeyDao {

    public FutureKeyDaoImpl() {
        super(FutureKey.class, true);
    }

    @Override
    public FutureKey getByIndex(int index) {
        // Decrypts every stored key and returns the first match found, or null when none matches.
        for (FutureKey key : get()) {
            if (index == key.getIndex()) {
                return key;
            }
        }

        return null;
    }

}

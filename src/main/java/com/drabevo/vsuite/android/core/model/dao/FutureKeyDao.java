package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.FutureKey;

/**
 * Future keys are looked up by their numeric index.
 */
public interface FutureKeyDao extends Dao<FutureKey> {

    /**
     * Gets the future key record with the given index.
     *
     * @param index The index to look for.
     * @return The future key if found or {@code null} otherwise.
     */
    FutureKey getByIndex(int index);

}

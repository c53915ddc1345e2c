/*
 * Typed DAO contract for Token entities, adding nothing beyond Dao.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.Token;

public interface TokenDao extends Dao<Token> {
}

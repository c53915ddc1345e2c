/*
 * Concrete Token DAO that binds DaoImpl to the Token class with flag true.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.Token;

public class TokenDaoImpl extends DaoImpl<Token> implements TokenDao {

    public TokenDaoImpl() {
        super(Token.class, true);
    }
}

/*
 * Concrete User DAO that binds DaoImpl to the User class with flag true.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.User;

public class UserDaoImpl extends DaoImpl<User> implements UserDao {

    public UserDaoImpl() {
        super(User.class, true);
    }
}

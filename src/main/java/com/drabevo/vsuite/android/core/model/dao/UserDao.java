/*
 * Typed DAO contract for User entities, adding nothing beyond Dao.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.User;

public interface UserDao extends Dao<User> {
}

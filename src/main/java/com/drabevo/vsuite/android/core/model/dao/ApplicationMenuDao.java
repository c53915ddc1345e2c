/*
 * Storage contract for application menus, with nothing beyond the generic DAO operations.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.ApplicationMenu;

public interface ApplicationMenuDao extends Dao<ApplicationMenu> {
}

/*
 * Persists application menus encrypted in shared preferences named after the entity type, using
 * DaoImpl unchanged.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.ApplicationMenu;

public class ApplicationMenuDaoImpl extends DaoImpl<ApplicationMenu> implements ApplicationMenuDao {

    public ApplicationMenuDaoImpl() {
        super(ApplicationMenu.class, true);
    }
}

/*
 * Keeps customer status records encrypted in shared preferences via DaoImpl, with no extra
 * behaviour.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.CustomerStatus;

public class CustomerStatusDaoImpl extends DaoImpl<CustomerStatus> implements CustomerStatusDao {

    public CustomerStatusDaoImpl() {
        super(CustomerStatus.class, true);
    }

}

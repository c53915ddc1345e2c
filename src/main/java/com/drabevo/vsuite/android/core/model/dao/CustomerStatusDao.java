/*
 * Storage contract for customer status, with only the generic DAO operations.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.CustomerStatus;

public interface CustomerStatusDao extends Dao<CustomerStatus> {
}

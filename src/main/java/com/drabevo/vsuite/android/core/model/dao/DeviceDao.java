/*
 * Storage contract for devices, with only the generic DAO operations.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.Device;

public interface DeviceDao extends Dao<Device> {

}

/*
 * Keeps device records encrypted in shared preferences through DaoImpl unchanged.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.Device;

public class DeviceDaoImpl extends DaoImpl<Device> implements DeviceDao {

    public DeviceDaoImpl() {
        super(Device.class, true);
    }
}

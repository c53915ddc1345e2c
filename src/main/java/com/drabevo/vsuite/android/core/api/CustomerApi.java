/*
 * Contract for fetching the signed-in customer's record and registering this device's details.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.api.dto.CustomerRecordDto;
import com.drabevo.vsuite.android.core.api.dto.DeviceDetailsDto;

public interface CustomerApi {

    CustomerRecordDto getCustomer();

    DeviceDetailsDto registerDeviceDetails(DeviceDetailsDto request);
}

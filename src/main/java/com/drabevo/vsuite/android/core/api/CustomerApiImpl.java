/*
 * Fetches the customer record and registers device details through the legacy endpoints, sending
 * the bearer token with each call.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.api.dto.CustomerRecordDto;
import com.drabevo.vsuite.android.core.api.dto.DeviceDetailsDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class CustomerApiImpl extends Api implements CustomerApi {

	/**
	 * Created once from legacyBuilder, not from the builder that the other APIs use.
	 */
	static Contract contract = legacyBuilder.build().create(Contract.class);

	@Override
	public CustomerRecordDto getCustomer() {
		// A 404 reply raises an error here, while registerDeviceDetails calls handle without that
		// option.
		return handle(contract.getCustomer(getBearerToken()), CustomerRecordDto.class, OPTION_THROW_ON_404);
	}

    @Override
    public DeviceDetailsDto registerDeviceDetails(DeviceDetailsDto request) {
        return handle(contract.registerDeviceInformation(getBearerToken(), request), DeviceDetailsDto.class);
    }

	public interface Contract {

		@GET("customer")
		Call<CustomerRecordDto> getCustomer(
                @Header("Authorization") String authorization);

        @POST("customer/device/register")
        Call<DeviceDetailsDto> registerDeviceInformation(
                @Header("Authorization") String authorization,
                @Body DeviceDetailsDto deviceDetailsDto);
	}
}

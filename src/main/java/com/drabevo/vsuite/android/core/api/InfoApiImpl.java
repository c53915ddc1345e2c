/*
 * Reads the application settings from the legacy server and the menu from the current one, so it
 * keeps one Retrofit contract per builder.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.api.dto.ApplicationMenuDto;
import com.drabevo.vsuite.android.core.api.dto.ApplicationSettingsResponseDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public class InfoApiImpl extends Api implements InfoApi {

	/**
	 * The same interface is bound twice: legacyContract serves settings and contract serves the
	 * menu. Calling a method on the other one sends it to the other server's base URL.
	 */
	static Contract legacyContract = legacyBuilder.build().create(Contract.class);
	static Contract contract = builder.build().create(Contract.class);

	@Override
	public ApplicationSettingsResponseDto getApplicationSettings() {
		return handle(legacyContract.getApplicationSettings(getBearerToken()), ApplicationSettingsResponseDto.class);
	}

	@Override
	public ApplicationMenuDto getApplicationMenu(String checksum) {
		// The checksum goes out as a query parameter, alongside the bearer token.
		return handle(contract.getApplicationMenu(checksum, getBearerToken()), ApplicationMenuDto.class);
	}

	public interface Contract {

		@GET("info/appsettings")
		Call<ApplicationSettingsResponseDto> getApplicationSettings(
				@Header("Authorization") String authorization);

		@GET("info/menu")
		Call<ApplicationMenuDto> getApplicationMenu(
				@Query("checksum") String checksum,
				@Header("Authorization") String authorization);

	}
}

/*
 * Posts any request map to a path chosen by the caller, under the base URL and with the bearer
 * token, and returns the reply parsed as a generic object and cast to LinkedHashMap.
 */
package com.drabevo.vsuite.android.core.api;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class GenericApiImpl extends Api implements GenericApi {

	static Contract contract = builder.build().create(Contract.class);

	@Override
	public LinkedHashMap sendRequest(LinkedHashMap request, String url) {
		// A 404 raises an error, and the cast requires the reply body to be a JSON object.
		return (LinkedHashMap) handle(contract.sendTransaction(getBearerToken(), request, url), Object.class, OPTION_THROW_ON_404);
	}

	public interface Contract {

		/**
		 * The URL is placed into the path as given, so its slashes keep separating segments.
		 */
		@POST("{url}")
		Call<Object> sendTransaction(@Header("Authorization") String authorization, @Body Object request, @Path(value = "url", encoded = true) String url);
	}
}

/*
 * Retrofit declaration of a POST to applicationData that sends an ApplicationDataDto body with an
 * Authorization header and returns the same DTO type.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.api.dto.ng.ApplicationDataDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApplicationDataContract {
    @POST("applicationData")
    Call<ApplicationDataDto> processSecuredDataUpdate(
            @Body ApplicationDataDto applicationData,
            @Header("Authorization") String authorization
    );
}

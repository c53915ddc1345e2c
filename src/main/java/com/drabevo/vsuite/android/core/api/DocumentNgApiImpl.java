/*
 * Uploads a document to the newer documents endpoint. It first logs in again if the stored JWT has
 * expired, then loads the file into a request body that also carries the app id and instance id.
 */
package com.drabevo.vsuite.android.core.api;

import android.util.Log;

import com.drabevo.vsuite.android.core.api.dto.DocumentDto;
import com.drabevo.vsuite.android.core.model.entity.Document;
import com.drabevo.vsuite.android.core.service.DocumentUploadService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class DocumentNgApiImpl extends NgApi implements DocumentApi {

    private static final String TAG = "DocumentApiImpl";

    static Contract contract = builder.build().create(Contract.class);

    @Override
    public Document postDocument(Document document, DocumentUploadService.ProgressHandler handler) {

        // Runs first, so any token that checkRefreshToken renews is in place before the bearer
        // token is read below.
        getAuthApi().checkRefreshToken();

        DocumentUploadService.DocumentRequestBody requestBody = new DocumentUploadService.DocumentRequestBody(document, handler);
        try {

            DocumentDto request = new DocumentDto();
            request.setApplicationId(getAppId());
            request.setApplicationInstanceId(getApplicationInstanceId());

            // Load failures are logged to logcat and Crashlytics and return null, as in
            // DocumentApiImpl; unlike that class, this method declares no IOException.
            requestBody.load(request);
        } catch (Exception ex) {
            Log.e(TAG, "postDocument: error loading document from storage", ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return null;
        }
        return apiMapper.map(handle(contract.postDocument(getBearerToken(), requestBody), DocumentDto.class));
    }

    public interface Contract {

        @POST("documents")
        Call<DocumentDto> postDocument(
                @Header("Authorization") String authorization,
                @Body DocumentUploadService.DocumentRequestBody request);
    }
}

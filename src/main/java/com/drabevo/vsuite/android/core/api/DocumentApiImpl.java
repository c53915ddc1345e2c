/*
 * Uploads a document through the admin endpoint. The file is loaded into a request body that
 * reports progress to the handler, posted with the bearer token, and the DocumentDto that comes
 * back is mapped to a Document.
 */
package com.drabevo.vsuite.android.core.api;

import android.util.Log;

import com.drabevo.vsuite.android.core.api.dto.DocumentDto;
import com.drabevo.vsuite.android.core.model.entity.Document;
import com.drabevo.vsuite.android.core.service.DocumentUploadService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class DocumentApiImpl extends Api implements DocumentApi {

	private static final String TAG = "DocumentApiImpl";

	static Contract contract = builder.build().create(Contract.class);

	@Override
	public Document postDocument(Document document, DocumentUploadService.ProgressHandler handler) throws IOException {
		DocumentUploadService.DocumentRequestBody requestBody = new DocumentUploadService.DocumentRequestBody(document, handler);
		// Loading happens before any request is made. If it fails, the error goes to the log and
		// to Crashlytics and the method returns null instead of throwing, so callers must handle
		// null.
		try {
			requestBody.load();
		} catch (Exception ex) {
			Log.e(TAG, "postDocument: error loading document from storage", ex);
			FirebaseCrashlytics.getInstance().recordException(ex);
			return null;
		}
		return apiMapper.map(handle(contract.postDocument(getBearerToken(), requestBody), DocumentDto.class));
	}

	public interface Contract {

		@POST("admin/document")
		Call<DocumentDto> postDocument(
				@Header("Authorization") String authorization,
				@Body DocumentUploadService.DocumentRequestBody request);
	}
}

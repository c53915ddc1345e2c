/*
 * Uploads one stored document, reporting progress to a handler, and returns a Document built from
 * the server's reply.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.model.entity.Document;
import com.drabevo.vsuite.android.core.service.DocumentUploadService;

import java.io.IOException;

public interface DocumentApi {

	Document postDocument(Document document, DocumentUploadService.ProgressHandler progressHandler) throws IOException;
}

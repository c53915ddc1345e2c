/*
 * Uploads locally stored documents that are still pending and shows their progress and outcome in
 * a single notification. onStartCommand runs uploadAll on a background thread through AsyncRunner
 * and stops the service when that thread returns or fails. A static semaphore with one permit
 * makes overlapping start commands upload one after another. uploadAll posts each record through
 * DocumentApi with a ProgressHandler that redraws the notification. DocumentRequestBody is a JSON
 * request body: it holds a base64 image rotated by its EXIF data and reports progress to such a
 * handler in 8192-byte chunks.
 */
package com.drabevo.vsuite.android.core.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.exifinterface.media.ExifInterface;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.api.DocumentApi;
import com.drabevo.vsuite.android.core.api.dto.DocumentDto;
import com.drabevo.vsuite.android.core.model.dao.DocumentDao;
import com.drabevo.vsuite.android.core.model.entity.Document;
import com.drabevo.vsuite.android.core.util.AsyncRunner;
import com.drabevo.vsuite.android.core.util.BitmapUtil;
import com.drabevo.vsuite.android.core.util.DateUtil;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.util.LogUtil;
import com.drabevo.vsuite.android.core.util.Util;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Semaphore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class DocumentUploadService extends Service {

    public static final String DEFAULT_CHANNEL = "DEFAULT_CHANNEL";
    private static final String TAG = "DocumentUploadService";
    /**
     * One fixed id, so progress, success and failure notifications all replace one another rather
     * than stacking.
     */
    private static final int NOTIF_ID = 15298;
    /**
     * Static, so it is shared by every instance in the process; the fair flag lets waiting upload
     * threads acquire it in arrival order.
     */
    private static final Semaphore documentSemaphore = new Semaphore(1, true);
    private DocumentDao documentDao;
    private DocumentApi documentApi;

    Notification notification;

    /**
     * Dependencies come from the IocUtil registry, so IocUtil.init or initNg must run before the
     * system creates this service; otherwise both fields are null.
     */
    public DocumentUploadService() {
        documentDao = IocUtil.inject(DocumentDao.class);
        documentApi = IocUtil.inject(DocumentApi.class);
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The record id is parsed as a URI and its path is deleted. A file that is already gone counts
     * as success. A plain delete is tried, then a delete through the canonical path, then a plain
     * delete again. The result is true even if the file still exists, and false only when
     * resolving the canonical path throws IOException.
     */
    private boolean deleteFile(Uri fileUri) {
        try {
            File file = new File(fileUri.getPath());

            if (!file.exists()) {
                return true;
            }

            file.delete();

            if (file.exists()) {
                file.getCanonicalFile().delete();

                if (file.exists()) {
                    file.delete();
                }
            }

            return true;
        } catch (IOException e) {
            Log.e(TAG, "Exception deleting file", e);
            return false;
        }
    }

    private List<Document> getPendingDocuments() {
        return documentDao.getPending();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (getPendingDocuments().size() == 0) {
            stopSelf();
        }

        // The upload runs off the main thread; the result and exception handlers are posted back
        // to the main looper, and both end the service with stopSelf.
        AsyncRunner.builder().method(new AsyncRunner.RunHandler() {
            @Override
            public Object run() {
                try {
                    // Blocks until any upload started by an earlier command has finished.
                    documentSemaphore.acquire();
                    uploadAll();
                } catch (InterruptedException e) {
                } finally {
                    documentSemaphore.release();
                }

                return null;
            }
        }).onException(new AsyncRunner.ExceptionHandler() {
            @Override
            public void handle(Exception e) {
                LogUtil.e(e);
                stopSelf();
            }
        }).onResult(new AsyncRunner.ResultHandler() {
            @Override
            public void handle(Object result) {
                stopSelf();
            }
        }).run();

        // START_STICKY lets the system recreate the service after it is killed and call this
        // method again; the intent is never read here, so a null intent is handled.
        return START_STICKY;
    }

    private void showFailNotification(int failedCount, int totalCount) {
        showNotification(
                String.format("Error while uploading documents, please contact support"),
                String.format("Failed: %d of %d", failedCount, totalCount));
    }

    private void showNotification(String title, String text) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, DEFAULT_CHANNEL)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.icon_launcher);

        notification = builder.build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NOTIF_ID, notification);
    }

    private void showSuccessNotification(int uploadCount) {
        showNotification(
                String.format("Documents uploaded successfully"),
                String.format("Document count: %s", uploadCount));
    }

    private void updateNotificationProgress(Document document, long current, long total, long count, long totalCount) {
        // The percentage uses long integer division. When driven by DocumentRequestBody.writeTo
        // with a 20000-byte body, current arrives as 0, 8192 and 16384, which shows 0 %, 40 % and
        // 81 %.
        showNotification(String.format("Uploading document %d of %d (%d %%)", count, totalCount, ((100L * current) / total)),
                String.format("%s - %s", document.getOwnerName(), document.getDisplayName()));
    }

    /**
     * Each pending record is uploaded in turn, and a failure stops only that record. On success
     * the record is deleted from the DAO, and the local file too if the API returned a response.
     * On failure the record is updated and kept for a later run.
     */
    public void uploadAll() {
        // The total comes from one getPending call and the loop from a second, so the two can
        // differ if records change in between.
        int totalCount = documentDao.getPending().size();
        int count = 0;
        int successCount = 0;
        for (final Document document : getPendingDocuments()) {
            try {

                // Incremented before the upload, so count is the 1-based position shown in
                // progress text, and after the loop it is the number of records tried.
                count++;

                // In simulation mode no request is sent: after a short sleep the file is deleted
                // and the record is removed as if the upload had succeeded.
                if (Util.simulate()) {
                    Util.sleep(100);
                    deleteFile(Uri.parse(document.getId()));
                } else {
                    // Final copy of count for the anonymous handler, since count itself keeps
                    // changing.
                    final int index = count;

                    Object response = documentApi.postDocument(document, new ProgressHandler() {
                        @Override
                        public void onProgress(long current, long total) {
                            updateNotificationProgress(document, current, total, index, totalCount);
                        }
                    });

                    if (response != null) {
                        deleteFile(Uri.parse(document.getId()));
                    }
                }

                documentDao.delete(document.getId());
                successCount++;
            } catch (Exception e) {
                // The failure time and message are stored with the still pending record.
                document.setUpdated(DateUtil.now());
                document.setLastResponse(e.getMessage());
                documentDao.replace(document);

                LogUtil.e("Error occurred during document upload", e);
            }
        }

        // Any success shows the success notification even if others failed; the failure
        // notification appears only when every attempt failed. With three pending and none
        // uploaded it reads "Failed: 3 of 3". With no pending records nothing is shown.
        if (successCount > 0) {
            showSuccessNotification(successCount);
        } else if (count > 0) {
            showFailNotification(count - successCount, totalCount);
        }
    }

    /**
     * Receives the number of bytes written so far and the body's total size in bytes.
     */
    public interface ProgressHandler {
        void onProgress(long current, long total);
    }

    /**
     * load must be called before contentLength or writeTo, because both read json, which stays
     * null until then.
     */
    public static class DocumentRequestBody extends RequestBody {

        private static final int UPLOAD_PROGRESS_BUFFER_SIZE = 8192;

        private Document document;
        private String json;
        private ProgressHandler listener;

        public DocumentRequestBody(Document document, ProgressHandler listener) {
            this.document = document;
            this.listener = listener;
        }

        /**
         * The length is counted in UTF-8 bytes, not characters, so it matches exactly what writeTo
         * sends.
         */
        @Override
        public long contentLength() throws IOException {
            return json.getBytes("UTF-8").length;
        }

        @Nullable
        @Override
        public MediaType contentType() {
            return MediaType.parse("application/json");
        }

        /**
         * Same as load(DocumentDto), using a new empty DocumentDto.
         */
        public void load() throws IOException {
            load(new DocumentDto());
        }

        /**
         * Fills the given DTO from the record and the image file and keeps its JSON form for
         * sending. The record id is used as the file URI.
         */
        public void load(DocumentDto documentDto) throws IOException {

            Uri fileUri = Uri.parse(document.getId());

            ExifInterface exifInterface = null;
            int orientation = 0;

            try {
                // getRotationDegrees yields 0, 90, 180 or 270. A missing file leaves the rotation
                // at 0, while any other IOException from reading the EXIF data propagates to the
                // caller.
                exifInterface = new ExifInterface(fileUri.getPath());
                orientation = exifInterface.getRotationDegrees();
            } catch (FileNotFoundException e) {
                Log.w(TAG, "Error determining image rotation for file: " + fileUri.getPath());
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            documentDto.setData(BitmapUtil.convertAndCompressBase64(fileUri, orientation));
            documentDto.setDisplayName(document.getDisplayName());
            documentDto.setOwnerId(document.getOwnerId());
            documentDto.setType(document.getType());

            json = JsonUtil.toJson(documentDto);
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {

            // The JSON is copied to the sink in 8192-byte chunks, and the listener is called
            // before each chunk with the bytes already written. A 20000-byte body is sent as 8192,
            // 8192 and 3616 bytes, with reports of 0, 8192 and 16384; the full total itself is
            // never reported.
            byte[] bytes = json.getBytes("UTF-8");
            long total = bytes.length;
            long uploaded = 0;
            int read;

            byte[] buffer = new byte[UPLOAD_PROGRESS_BUFFER_SIZE];

            InputStream in = new ByteArrayInputStream(bytes);

            try {

                while ((read = in.read(buffer)) != -1) {
                    if (this.listener != null) {
                        this.listener.onProgress(uploaded, total);
                    }

                    uploaded += read;
                    sink.write(buffer, 0, read);
                }

            } finally {
                in.close();
            }
        }
    }
}

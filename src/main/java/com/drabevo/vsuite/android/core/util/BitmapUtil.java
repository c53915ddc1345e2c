package com.drabevo.vsuite.android.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Image helpers: captured photos for upload and QR codes for display.
 */
public class BitmapUtil {

    /**
     * JPEG quality of uploaded images.
     */
    private static final int JPEG_QUALITY = 50;

    /**
     * Reads the image file the file: URI names, turns it upright by the given rotation in degrees
     * (as EXIF reports it) and returns it as Base64 of a JPEG.
     */
    public static String convertAndCompressBase64(Uri uri, int rotation) throws IOException {
        // decodeFile takes a filesystem path, so only file: URIs work; other URIs decode to null
        // and reach the IOException below.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            throw new IOException("Unable to read image " + uri);
        }

        // Skipped at 0 so no second bitmap is made. With filter true the rotated image is
        // smoothed; 90 or 270 degrees swap width and height.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // NO_WRAP keeps the Base64 on one line, without the line breaks the default flag inserts.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A black-on-white QR code of the value: a string as it is, anything else as its JSON. Null
     * gives no bitmap.
     */
    public static Bitmap generateQr(Object value, int width, int height) {
        if (value == null) {
            return null;
        }
        String text = value instanceof String ? (String) value : JsonUtil.toJson(value);

        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            // A value too long for a QR code fails here as an unchecked exception.
            throw new RuntimeException(e);
        }

        // Sized from the matrix, not from the width and height asked for, because the writer can
        // return a different size.
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                // Row-major order matching the stride given to setPixels: with width 200, pixel
                // (3, 2) is at index 403.
                pixels[y * matrixWidth + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }
}

// Stand-in for android-image-cropper's com.theartofdev.edmodo.cropper.CropImageActivity (the
// library is not served by any registry): crops without a crop window.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source image to the centre part with the requested aspect ratio, scales it to the
 * requested size, writes it as a JPEG to a new file in the cache directory and finishes with
 * RESULT_OK and the file's URI. Without a requested size the whole image is kept. If the image
 * cannot be read or written it finishes with RESULT_CANCELED and no data.
 */
public class CropImageActivity extends Activity {
    private static final String TAG = "CropImageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        CharSequence title = intent.getCharSequenceExtra(CropImage.CROP_IMAGE_EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        try {
            Uri source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            Bitmap bitmap = crop(decode(source),
                    intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_WIDTH, 0),
                    intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_HEIGHT, 0));
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            Log.e(TAG, "Could not crop the image", e);
            // Cancels with no data on failure, where the library returns result code 204 with the
            // error in the result.
            setResult(RESULT_CANCELED);
        }
        // Finishes at once without showing anything; the library's activity waits for the user to
        // adjust and confirm the crop.
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap bitmap;
        boolean isFile = source.getScheme() == null || "file".equals(source.getScheme());
        try (InputStream in = isFile ? new FileInputStream(source.getPath()) : getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + source);
        }
        return bitmap;
    }

    private static Bitmap crop(Bitmap bitmap, int width, int height) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        int cropWidth = bitmap.getWidth();
        int cropHeight = bitmap.getHeight();
        // keep the whole height or the whole width, whichever gives the requested aspect ratio
        if ((long) cropWidth * height > (long) cropHeight * width) {
            cropWidth = Math.max(1, (int) ((long) cropHeight * width / height));
        } else {
            cropHeight = Math.max(1, (int) ((long) cropWidth * height / width));
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}

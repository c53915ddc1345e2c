// Stand-in for android-image-cropper's com.theartofdev.edmodo.cropper.CropImage (the library is not
// served by any registry): the builder that starts CropImageActivity and the reading of its result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Starts CropImageActivity for a result and reads the cropped image's URI from that result.
 */
public final class CropImage {

    /**
     * The request code CropImageActivity is started with.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_WIDTH = "CROP_IMAGE_EXTRA_WIDTH";
    static final String CROP_IMAGE_EXTRA_HEIGHT = "CROP_IMAGE_EXTRA_HEIGHT";
    static final String CROP_IMAGE_EXTRA_TITLE = "CROP_IMAGE_EXTRA_TITLE";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * Returns the result CropImageActivity sent back, or null when it sent no data (cancelled or
     * failed).
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || !data.hasExtra(CROP_IMAGE_EXTRA_RESULT)) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private CharSequence activityTitle;
        private int requestedWidth;
        private int requestedHeight;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * The stand-in has no crop window to draw guidelines on.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence activityTitle) {
            this.activityTitle = activityTitle;
            return this;
        }

        /**
         * The stand-in always crops a rectangle.
         */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        /**
         * The stand-in has no crop menu.
         */
        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            return this;
        }

        /**
         * The stand-in has no crop menu.
         */
        public ActivityBuilder setCropMenuCropButtonIcon(int drawableResource) {
            return this;
        }

        /**
         * The size in pixels of the image the crop returns.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            // The stub returns exactly this size, centre-cropped; by default the library scales
            // the user's crop to fit inside it, keeping its ratio.
            this.requestedWidth = width;
            this.requestedHeight = height;
            return this;
        }

        public void start(Context context, Fragment fragment) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_WIDTH, requestedWidth);
            intent.putExtra(CROP_IMAGE_EXTRA_HEIGHT, requestedHeight);
            intent.putExtra(CROP_IMAGE_EXTRA_TITLE, activityTitle);
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /**
         * The file: URI of the cropped JPEG.
         */
        public Uri getUri() {
            return uri;
        }
    }
}

// Stand-in for android-image-cropper's com.theartofdev.edmodo.cropper.CropImageView (the library is
// not served by any registry): only the option enums the app passes to CropImage's builder.
package com.theartofdev.edmodo.cropper;

/**
 * Holds the crop options. The stand-in has no crop window, so the options only name what the
 * caller asks for.
 */
public final class CropImageView {

    private CropImageView() {
    }

    /**
     * When the crop window shows its guidelines.
     */
    public enum Guidelines {
        ON
    }

    /**
     * The shape of the crop window.
     */
    public enum CropShape {
        RECTANGLE
    }
}

package com.drabevo.vsuite.android.core.util;

import android.os.Build;
import android.provider.Settings;

import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.api.dto.ng.ApplicationInstanceRequestDto;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtil {

    public DeviceUtil() {
    }

    /**
     * The platform's ANDROID_ID of this device.
     */
    public static String getDeviceId() {
        // ANDROID_ID can change after a factory reset and, from Android 8, differs per app signing
        // key.
        return Settings.Secure.getString(CoreApplication.context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Adds the device details (manufacturer, model, OS and OS version) to an application instance
     * request; the same values LoginViewModel registers as device details.
     */
    public static void populateApplicationInstanceRequest(ApplicationInstanceRequestDto request) {
        request.setManufacturer(Build.MANUFACTURER);
        request.setModel(Build.MODEL);
        // A literal, unlike the Build values on the lines around it.
        request.setOs("Android");
        request.setOsVersion(Build.VERSION.RELEASE);
    }
}

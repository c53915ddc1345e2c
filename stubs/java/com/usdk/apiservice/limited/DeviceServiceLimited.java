// Stand-in for the printer device SDK's com.usdk.apiservice.limited.DeviceServiceLimited (the SDK
// is not served by any registry).
package com.usdk.apiservice.limited;

import android.content.Context;

import com.usdk.apiservice.aidl.UDeviceService;

/**
 * Binds the SDK's limited functions on top of the device service. The stand-in has none of
 * those functions, so binding succeeds whenever there is a service.
 */
public final class DeviceServiceLimited {

    private DeviceServiceLimited() {
    }

    public static void bind(Context context, UDeviceService service, ServiceBindListener listener) {
        if (service != null) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    public static void unbind(Context context) {
    }

    public interface ServiceBindListener {
        void onSuccess();

        void onFail();
    }
}

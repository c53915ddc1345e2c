/*
 * Checks and requests runtime permissions for a CoreActivity or a CoreFragment. Each check needs
 * every listed permission to be granted, and each request routes its result to the activity or
 * fragment that asked.
 */
package com.drabevo.vsuite.android.core.util;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drabevo.vsuite.android.core.view.activity.CoreActivity;
import com.drabevo.vsuite.android.core.view.fragment.CoreFragment;

public class PermissionUtil {

    /**
     * Returns false on the first denied permission; an empty array returns true.
     */
    public static boolean hasPermission(CoreActivity context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks against the fragment's activity, so the fragment must be attached when this is
     * called.
     */
    public static boolean hasPermission(CoreFragment context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context.getActivity(), permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult with the given request code.
     */
    public static void requestPermission(CoreActivity context, String[] permissions, int permissionRequest) {
        ActivityCompat.requestPermissions(context, permissions, permissionRequest);
    }

    /**
     * Fragment.requestPermissions sends the result to the fragment's own
     * onRequestPermissionsResult rather than only to its activity.
     */
    public static void requestPermission(CoreFragment context, String[] permissions, int permissionRequest) {
        context.requestPermissions(permissions, permissionRequest);
    }
}

/*
 * Exercises CoreFragment hosted in a plain FragmentActivity. A cancelled permission prompt must
 * run only the denied callback, and showing a warning after the fragment is removed must not
 * throw.
 */
package com.drabevo.vsuite.android.core.view.fragment;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CoreFragmentTest {

    /** A fragment added to a created (not resumed) host, which need not be a CoreActivity. */
    private static CoreFragment addFragment(FragmentActivity activity) {
        CoreFragment fragment = new CoreFragment();
        // commitNow attaches the fragment synchronously, so it is usable as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "core").commitNow();
        return fragment;
    }

    @Test
    public void aCancelledPermissionPromptCountsAsDenied() {
        CoreFragment fragment = addFragment(Robolectric.buildActivity(FragmentActivity.class).create().get());
        final List<String> outcome = new ArrayList<>();
        // A false return means the permission is not yet held and a prompt was requested, so
        // neither callback has run yet.
        assertFalse(fragment.checkPermission(new String[] {Manifest.permission.CAMERA},
                () -> outcome.add("granted"), () -> outcome.add("denied")));

        // An interrupted prompt delivers empty arrays.
        fragment.onRequestPermissionsResult(100, new String[0], new int[0]);
        // Exactly one "denied" entry: the granted callback never ran and the denied one ran once.
        assertEquals(List.of("denied"), outcome);
    }

    @Test
    public void aWarningForADetachedFragmentIsDropped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        CoreFragment fragment = addFragment(activity);
        // Removing the fragment detaches it before the warning is requested.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        // The test passes if this call returns without an exception.
        fragment.showWarnDialog("Warning", "Upload failed");
    }
}

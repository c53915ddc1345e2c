/*
 * Base fragment that adds a runtime-permission flow, activity-scoped view models, a login check on
 * resume and helpers for showing and hiding tagged dialogs. checkPermission stores the callbacks
 * and starts the system request, and the framework later calls onRequestPermissionsResult, which
 * runs one of them. Dialogs are built through DialogBuilder on the host activity's fragment
 * manager. onResume requires the host to extend CoreActivity while attached.
 */
package com.drabevo.vsuite.android.core.view.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.util.PermissionUtil;
import com.drabevo.vsuite.android.core.view.activity.CoreActivity;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogBuilder;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogFragment;
import com.drabevo.vsuite.android.core.viewmodel.CoreViewModel;

@SuppressWarnings({"ResultOfMethodCallIgnored"})
public class CoreFragment extends Fragment {
    // Tag under which warning dialogs are shown, so a new warning can find and replace the
    // previous one.
    private static final String DIALOG_WARN = "DIALOG_WARN";

    // Request code matched in onRequestPermissionsResult; results carrying any other code are
    // ignored here.
    private static final int REQUEST_PERMISSION_CODE = 100;
    private String[] requestedPermissionIds;

    // Callbacks of the latest request that was not already granted; a second request made before
    // the first result arrives replaces them.
    private Runnable onPermissionGranted;
    private Runnable onPermissionDenied;

    // Optional hook set by subclasses; it receives each activity result delivered to this fragment
    // after the superclass has handled it.
    protected ActivityResultHandler onActivityResultHandler;

    protected boolean checkPermission(String[] permissionIds) {
        return checkPermission(permissionIds, null, null);
    }

    protected boolean checkPermission(String[] permissionIds, Runnable onPermissionGranted) {
        return checkPermission(permissionIds, onPermissionGranted, null);
    }

    // Returns true at once when every id is already held, and then runs neither callback.
    // Otherwise it records the callbacks, starts the system request and returns false, and the
    // outcome arrives later through onRequestPermissionsResult. Either callback may be null.
    protected boolean checkPermission(String[] permissionIds, Runnable onPermissionGranted, Runnable onPermissionDenied) {
        if (PermissionUtil.hasPermission(this, permissionIds)) {
            return true;
        } else {
            requestedPermissionIds = permissionIds;
            this.onPermissionGranted = onPermissionGranted;
            this.onPermissionDenied = onPermissionDenied;
            PermissionUtil.requestPermission(this, permissionIds, REQUEST_PERMISSION_CODE);
            return false;
        }
    }

    // Returns null while detached, and throws when the host is some other FragmentActivity, so
    // hosts of this fragment must extend CoreActivity.
    protected CoreActivity getCoreActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (activity instanceof CoreActivity) {
            return ((CoreActivity) getActivity());
        } else {
            throw new UnsupportedOperationException("Parent activity does not inherit CoreActivity");
        }
    }

    // Scoped to the host activity rather than the fragment, so fragments in the same activity
    // asking for the same class share one instance.
    protected <T extends CoreViewModel> T getViewModel(Class<T> viewModelClass) {
        return ViewModelProviders.of(getActivity()).get(viewModelClass);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (onActivityResultHandler != null) {
            onActivityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Callbacks run only for the request that checkPermission started.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            int countDenied = 0;

            // An empty grantResults array (a cancelled or interrupted request) runs the denied
            // callback.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    countDenied++;
                }
            }

            // The granted callback needs at least one result and no denials; for example, results
            // GRANTED, DENIED give countDenied 1 and run the denied callback.
            if (grantResults.length > 0 && countDenied == 0) {
                if (onPermissionGranted != null) {
                    onPermissionGranted.run();
                }
            } else {
                if (onPermissionDenied != null) {
                    onPermissionDenied.run();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the login check on every resume while attached; a host that is not a CoreActivity
        // makes getCoreActivity throw here.
        if (getCoreActivity() != null) {
            getCoreActivity().checkLogin();
        }
    }

    // Each call starts a fresh builder bound to the host activity's fragment manager, so options
    // never carry over between dialogs.
    public DialogBuilder dialog() {
        return new DialogBuilder(getActivity().getSupportFragmentManager());
    }

    public void showWarnDialog(final String title, final String message) {
        // Posted to the UI thread so callers on background threads can show the dialog. A
        // detached fragment has no activity to show it in, so the warning is dropped.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the warning currently shown under the same tag before showing the new
                // one.
                hideDialog(DIALOG_WARN);
                dialog().title(title).message(message).show(DIALOG_WARN);
            }
        });
    }

    // Uses the warning_title string resource as the title.
    public void showWarnDialog(String message) {
        showWarnDialog(getString(R.string.warning_title), message);
    }

    protected void hideDialog(String dialogTag) {
        DialogFragment.hide(getActivity().getSupportFragmentManager(), dialogTag);
    }

    // Empty hook that subclasses may override to react to touch events; it does nothing here.
    public void onDispatchTouchEvent(MotionEvent event) {
    }

    // Callback type for onActivityResultHandler.
    protected interface ActivityResultHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

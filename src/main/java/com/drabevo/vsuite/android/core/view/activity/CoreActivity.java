/*
 * Base Android activity that gives subclasses view-to-field binding, a stored-token login check, a
 * navigation drawer, runtime permission callbacks, tagged dialogs and SMS one-time-code retrieval.
 * onCreate calls the subclass layout hook first, then builds the drawer, then configures the
 * action bar, which needs the drawer toggle to exist before it enables the home button. The login
 * check runs on every resume and on every drawer open or close. It either sends the user to the
 * login screen or pushes the token expiry forward. Permission requests park their callbacks in
 * fields until the result arrives, and every dialog is shown on the UI thread under a fixed tag so
 * it can be found again.
 */
package com.drabevo.vsuite.android.core.view.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.exception.ApiException;
import com.drabevo.vsuite.android.core.exception.UserWarningException;
import com.drabevo.vsuite.android.core.exception.ViewModelException;
import com.drabevo.vsuite.android.core.model.dao.ApplicationMenuDao;
import com.drabevo.vsuite.android.core.model.dao.ApplicationSettingDao;
import com.drabevo.vsuite.android.core.model.dao.TokenDao;
import com.drabevo.vsuite.android.core.model.entity.ApplicationMenu;
import com.drabevo.vsuite.android.core.model.entity.Token;
import com.drabevo.vsuite.android.core.service.DocumentUploadService;
import com.drabevo.vsuite.android.core.service.SmsReceiver;
import com.drabevo.vsuite.android.core.util.DateUtil;
import com.drabevo.vsuite.android.core.util.DrawerMenuItemArrayAdapter;
import com.drabevo.vsuite.android.core.util.GzipUtil;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.util.PermissionUtil;
import com.drabevo.vsuite.android.core.util.ReflectionUtil;
import com.drabevo.vsuite.android.core.util.Util;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogBuilder;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogFragment;
import com.drabevo.vsuite.android.core.viewmodel.CoreViewModel;
import com.drabevo.vsuite.android.core.viewmodel.drawer.DrawerViewModel;
import com.drabevo.vsuite.flow.model.menu.MenuItem;
import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Subclasses supply the layout and say whether the screen needs a logged-in user; they receive
 * one-time codes through onSmsReceived.
 */
public abstract class CoreActivity extends AppCompatActivity implements SmsReceiver.OtpReceiveListener {

    /**
     * Created lazily by registerSmsReceiver and then reused; unregisterSmsReceiver does nothing
     * while this is still null.
     */
    protected SmsReceiver smsReceiver;
    /**
     * Intent extra key that carries the drawer position, already shifted past the Home entry, to
     * the home activity.
     */
    protected static final String MENU_SELECT_ITEM_INDEX = "MENU_SELECT_ITEM_INDEX";
    protected ApplicationMenuDao applicationMenuDao;
    protected ApplicationSettingDao applicationSettingDao;
    TokenDao tokenDao;
    /**
     * Fragment tag shared by all warning and error dialogs.
     */
    private static final String DIALOG_WARN = "DIALOG_WARN";
    /**
     * Fragment tag of the progress dialog; showing a new wait dialog first hides the one under
     * this tag.
     */
    public static final String DIALOG_WAIT = "DIALOG_WAIT";

    /**
     * Only permission results that carry this code run the stored callbacks.
     */
    private static final int REQUEST_PERMISSION_CODE = 100;
    private ListView drawerList;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Pending permission request state, overwritten by each request that is not already granted
     * and never cleared after the result arrives.
     */
    private String[] requestedPermissionIds;
    private Runnable onPermissionGranted;
    private Runnable onPermissionDenied;

    /**
     * The DAOs are resolved through IocUtil at construction time, so they are ready before
     * onCreate.
     */
    public CoreActivity() {
        applicationMenuDao = IocUtil.inject(ApplicationMenuDao.class);
        applicationSettingDao = IocUtil.inject(ApplicationSettingDao.class);
        tokenDao = IocUtil.inject(TokenDao.class);
    }

    /**
     * Decides whether checkLogin inspects the token at all and whether onResume starts the upload
     * service.
     */
    protected abstract boolean isSecureActivity();

    /**
     * Runs first in onCreate; the drawer is built only if this layout contains both drawer_layout
     * and left_drawer.
     */
    protected abstract void setContentView();

    /**
     * Two-way binding: field changes are pushed into the EditText, and typed text is written back
     * into the field; each direction writes only when the two values differ, which keeps the echo
     * of its own write from bouncing back.
     */
    protected void bindEditText(int editTextId, final ObservableField field) {

        final EditText editText = findViewById(editTextId);

        if (editText != null && field != null) {

            if (field.get() != null) {
                editText.setText(field.get() == null ? "" : field.get().toString());
            }

            field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int propertyId) {

                    // A null field value is treated as an empty string, so clearing the field
                    // empties the box.
                    String fieldValue = field.get() == null ? "" : field.get().toString();
                    String editValue = editText.getText().toString();

                    Log.i("Comparing", "Field and edit value of view " + editTextId);

                    if (!ReflectionUtil.equals(editValue, fieldValue)) {
                        editText.setText(fieldValue);
                    }

                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The field receives the text as a String, whatever type it held before.
                    if (!ReflectionUtil.equals(editText.getText().toString(), field.get())) {
                        field.set(editText.getText().toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }

    }

    /**
     * One-way binding: the TextView follows the field, and a null value is shown as empty text.
     */
    protected void bindTextView(int labelId, final ObservableField field) {

        final TextView textView = findViewById(labelId);

        if (textView != null && field != null) {

            if (field.get() != null) {
                textView.setText(field.get().toString());
            }

            field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int propertyId) {

                    if (!ReflectionUtil.equals(textView.getText().toString(), field.get())) {
                        textView.setText(field.get() == null ? "" : field.get().toString());
                    }
                }
            });

        }

    }

    /**
     * For secure screens, a missing token, an empty token string or an expiry earlier than now
     * each force a logout; any other token gets a fresh expiry, which makes the session slide
     * forward with each use.
     */
    public void checkLogin() {

        if (!isSecureActivity()) {
            return;
        }

        Token token = tokenDao.getSingle();

        if (token == null) {
            forceLogout();
            return;
        }

        if (TextUtils.isEmpty(token.getToken())) {
            forceLogout();
            return;
        } else {

            if (DateUtil.now().after(token.getExpiresAt())) {
                forceLogout();
                return;
            }
        }

        refreshTokenExpiry();

    }

    /**
     * The new expiry is the current epoch seconds plus the token's expirySeconds; with
     * expirySeconds 900, a check at second 1000 stores second 1900, and replace persists it.
     */
    public void refreshTokenExpiry() {

        Token token = tokenDao.getSingle();
        if (token != null) {
            token.setExpiresAt(DateUtil.from(DateUtil.epochSecs() + token.getExpirySeconds()));
            tokenDao.replace(token);
        }

    }

    protected boolean checkPermission(String[] requestedPermissionIds) {

        return checkPermission(requestedPermissionIds, null, null);

    }

    protected boolean checkPermission(String[] requestedPermissionIds, Runnable onPermissionGranted) {

        return checkPermission(requestedPermissionIds, onPermissionGranted, null);

    }

    /**
     * When every permission is already held this returns true and runs no callback, so the caller
     * must act on true itself; otherwise the callbacks wait for onRequestPermissionsResult and
     * false is returned.
     */
    protected boolean checkPermission(String[] requestedPermissionIds, Runnable onPermissionGranted, Runnable onPermissionDenied) {

        if (PermissionUtil.hasPermission(this, requestedPermissionIds)) {
            return true;
        } else {
            this.requestedPermissionIds = requestedPermissionIds;
            this.onPermissionGranted = onPermissionGranted;
            this.onPermissionDenied = onPermissionDenied;
            PermissionUtil.requestPermission(this, requestedPermissionIds, REQUEST_PERMISSION_CODE);
            return false;
        }

    }

    private void configureActionBar() {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        // Zero elevation removes the bar's shadow.
        actionBar.setElevation(0);

        if (Util.simulate()) {
            actionBar.setTitle(actionBar.getTitle() + " (DEMO)");
        }

        // A null id means the application defines no custom bar layout and the default title
        // stays.
        Integer actionBarResId = CoreApplication.getInstance().getCustomActionBar();

        if (actionBarResId != null) {

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarResId);

        }

        // drawerToggle is set only by configureDrawer, so the home button appears only when a
        // drawer was built earlier in onCreate.
        if (drawerToggle != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

    }

    /**
     * Builds the menu from getRootMenuItem, puts a fixed Home entry in front of it, and hands the
     * list to the drawer view model and adapter.
     */
    private void configureDrawer() {

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);

        if (drawerLayout != null && drawerList != null) {

            DrawerViewModel drawerViewModel = getViewModel(DrawerViewModel.class);

            MenuItem rootMenuItem = getRootMenuItem();

            List<MenuItem> menuItems = rootMenuItem.getItems();

            MenuItem homeMenuItem = new MenuItemBuilder()
                    .title("Home")
                    .icon("icon_home")
                    .activity("HomeActivity")
                    .create();

            // The Home entry is inserted into the list returned by getItems, so it is added to the
            // root menu object itself.
            menuItems.add(0, homeMenuItem);

            drawerViewModel.setMenuItems(menuItems);

            drawerList.setAdapter(new DrawerMenuItemArrayAdapter(drawerViewModel.getMenuItems(), R.layout.menuitem_drawer, this));
            drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Subtracting one undoes the Home entry at position 0: tapping position 3
                    // opens item 2 of the stored menu, and tapping Home sends -1.
                    int menuPosition = position - 1;
                    showMainMenu(menuPosition);
                    drawerLayout.closeDrawer(drawerList);
                }

            });

            // Opening or closing the drawer runs the same login check as onResume.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    checkLogin();
                }

                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    checkLogin();
                }
            };

            drawerLayout.setDrawerListener(drawerToggle);

        }

    }

    /**
     * Returns null by default; subclasses that own a view model override this.
     */
    @Nullable
    public <T extends CoreViewModel> T getViewModel() {
        return null;
    }

    /**
     * Each call creates a new builder bound to this activity's support fragment manager.
     */
    public DialogBuilder dialog() {
        return new DialogBuilder(getSupportFragmentManager());
    }

    /**
     * Posted to the UI thread so worker threads may call it; the task-clearing flags drop the
     * whole back stack, so Back cannot return to a secure screen.
     */
    protected void forceLogout() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(CoreActivity.this, CoreApplication.getManifestActivity(LoginActivity.class));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("FORCE_LOGOUT", true);

                startActivity(intent);

            }
        });

    }

    protected ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    /**
     * A stored menu is kept as Base64 text holding gzip-compressed JSON; with none stored, the
     * application's built-in main menu is used.
     */
    protected MenuItem getRootMenuItem() {

        ApplicationMenu applicationMenu = applicationMenuDao.getSingle();

        if (applicationMenu == null) {
            return CoreApplication.getInstance().getMainMenu();
        }

        String compressed = applicationMenu.getData();
        String json = GzipUtil.decompressFromBase64(compressed);
        return JsonUtil.fromJson(json, MenuItem.class);

    }

    protected <T extends CoreViewModel> T getViewModel(Class<T> clazz) {
        // Scoped to this activity, so the same instance survives configuration changes.
        return ViewModelProviders.of(this).get(clazz);
    }

    /**
     * Callers holding a plain Exception reference reach this overload, so the instanceof checks
     * route the subtypes to their own handlers; anything else gets the generic error text.
     */
    protected void handleException(Exception exception) {

        if (exception instanceof UserWarningException) {
            handleException((UserWarningException) exception);
        } else if (exception instanceof ApiException) {
            handleException((ApiException) exception);
        } else {
            showErrorDialog(getString(R.string.user_unhandled_exception));
        }

    }

    protected void handleException(UserWarningException userWarningException) {
        showWarnDialog(userWarningException.getMessage());
    }

    protected void handleException(ApiException apiException) {
        // The API error is shown as a warning using its display text.
        handleException(new UserWarningException(apiException.getErrorDisplay()));
    }

    protected void hideDialog(String dialogTag) {
        DialogFragment.hide(this.getSupportFragmentManager(), dialogTag);
    }

    public void hideWaitDialog() {
        hideDialog(DIALOG_WAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (drawerToggle != null) {
            // The toggle must see configuration changes to keep its icon state in step.
            drawerToggle.onConfigurationChanged(newConfig);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView();
        configureDrawer();
        // Must follow configureDrawer, which creates the toggle that this method checks for.
        configureActionBar();

    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        if (drawerToggle == null) {
            return super.onOptionsItemSelected(item);
        }

        // Lets the toggle consume taps on the home icon to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onOtpReceived(String otpData) {
        onSmsReceived(otpData);
    }

    @Override
    public void onOtpTimedOut() {
        showWarnDialog("Automatic OTP", "TIMEOUT waiting for a valid OTP sms. Please try again or contact your administrator");
    }

    /**
     * Empty hook; subclasses override it to use a code delivered by the SMS receiver.
     */
    protected void onSmsReceived(String otpData) {
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        if (drawerToggle != null) {
            // Syncs the toggle icon with the drawer's open or closed state once any saved state
            // has been restored.
            drawerToggle.syncState();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are left to the superclass alone.
        if (requestCode == REQUEST_PERMISSION_CODE) {

            int failedPermissionCount = 0;

            // A single refused permission counts as denial of the whole set. An empty result array
            // (a cancelled or interrupted request) runs the denied callback.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    failedPermissionCount++;
                }
            }

            if (grantResults.length > 0 && failedPermissionCount == 0) {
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
    protected void onResume() {
        super.onResume();
        // The login check runs before the upload service starts, so a logout can begin first.
        checkLogin();
        onStartDocumentUploadService();
    }

    protected void onStartDocumentUploadService() {

        // The upload service is started only for secure screens; starting an already running
        // service only delivers it a new start request.
        if (isSecureActivity()) {
            Intent intent = new Intent(this, DocumentUploadService.class);
            startService(intent);
        }

    }

    /**
     * Each call registers the receiver again and starts a new retriever session; the success and
     * failure results are only logged. Pair each call with unregisterSmsReceiver.
     */
    protected void registerSmsReceiver() {

        if (smsReceiver == null) {
            smsReceiver = new SmsReceiver();
            smsReceiver.setOtpReceiveListener(this);
        }

        IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        registerReceiver(smsReceiver, intentFilter);

        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                Log.d("SMS RETRIEVER", "Started listening to OTP SMS");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("SMS RETRIEVER", "Failed to SMS Retriever client");
            }
        });

    }

    /**
     * Each call starts a new thread. Only ViewModelException is caught and passed to
     * handleException, whose dialogs post back to the UI thread; any other exception is left
     * uncaught on that thread.
     */
    protected void runOnWorkerThread(final Runnable runnable) {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    runnable.run();
                } catch (ViewModelException e) {
                    handleException(e);
                }

            }
        });

        t.start();

    }

    /**
     * Uses the warning dialog path and tag with the localized error title.
     */
    public void showErrorDialog(String message) {
        showWarnDialog(getString(R.string.error), message);
    }

    protected void showMainMenu() {
        Intent intent = new Intent(this, CoreApplication.getManifestActivity(HomeActivity.class));
        startActivity(intent);
    }

    /**
     * Passes the drawer position so the home activity can select that menu item.
     */
    protected void showMainMenu(int position) {
        Intent intent = new Intent(this, CoreApplication.getManifestActivity(HomeActivity.class));
        intent.putExtra(MENU_SELECT_ITEM_INDEX, position);
        startActivity(intent);
    }

    public void showWaitDialog() {
        showWaitDialog(getString(R.string.wait_dialog_default_title), getString(R.string.wait_dialog_default_message));
    }

    public void showWaitDialog(final String title, final String message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // close old wait dialog first
                hideWaitDialog();
                // Cancelled-on-touch-outside is turned off so the user cannot dismiss the progress
                // dialog while work is running.
                dialog().title(title).message(message).hasProgressBar(true).isCancelledOnTouchOutside(false).show(DIALOG_WAIT);
            }
        });

    }

    public void showWarnDialog(final String title, final String message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A warning replaces any wait dialog still on screen.
                hideWaitDialog();
                dialog().title(title).message(message).show(DIALOG_WARN);
            }
        });

    }

    public void showWarnDialog(String message) {
        showWarnDialog(getString(R.string.warning_title), message);
    }

    protected void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and logged here so repeated calls do not crash.
            try {
                Log.i("SMS RETRIEVER", "Trying to unregister sms receiver...");
                unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("SMS RETRIEVER", "Sms receiver is already unregistered!");
            }
        }
    }

}

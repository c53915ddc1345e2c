/*
 * Checks that the app boots the way Android boots it. startApp asks the package manager for the
 * launch intent and builds whatever activity it names, so the test follows the manifest rather
 * than a fixed class. Lazy application loading means the Application is created only when first
 * asked for. That lets the first test clear the IocUtil registry beforehand and then check that
 * startup filled it again. The dialog tests show and hide a DialogBuilder dialog on a real
 * activity and read its views back.
 */
package com.drabevo.vsuite.android.agency.mycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drabevo.vsuite.android.agency.mycash.activity.MyCashLoginActivity;
import com.drabevo.vsuite.android.agency.mycash.api.TransactionService;
import com.drabevo.vsuite.android.agency.mycash.model.dao.TransactionDao;
import com.drabevo.vsuite.android.core.api.AuthApi;
import com.drabevo.vsuite.android.core.api.AuthNgApiImpl;
import com.drabevo.vsuite.android.core.api.CustomerApi;
import com.drabevo.vsuite.android.core.api.CustomerNgApiImpl;
import com.drabevo.vsuite.android.core.api.DocumentApi;
import com.drabevo.vsuite.android.core.api.DocumentNgApiImpl;
import com.drabevo.vsuite.android.core.api.GenericApi;
import com.drabevo.vsuite.android.core.api.GenericApiImpl;
import com.drabevo.vsuite.android.core.api.InfoApi;
import com.drabevo.vsuite.android.core.api.InfoNgApiImpl;
import com.drabevo.vsuite.android.core.api.TransactionApi;
import com.drabevo.vsuite.android.core.api.TransactionNgApiImpl;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogBuilder;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app starts as Android starts it: the manifest's Application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    /** Starts the launcher activity that the manifest names, in the manifest's Application. */
    static Activity startApp() throws ClassNotFoundException {
        // With LazyApplication ON, this call is the point at which the manifest's Application is
        // created and runs its startup.
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as the launcher; if there were none, the intent
        // would be null and the next line would throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails with a ClassCastException if the launcher class is not an Activity,
        // rather than building the wrong kind of component.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out for the checks below.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void startsWithNgApisServicesAndLoginScreen() throws Exception {
        // Clearing first means every inject check below can pass only if creating the Application
        // registered that type again.
        IocUtil.registry.clear(); // the Application is created lazily, below
        Activity login = startApp();

        // Each check names the concrete implementation, so registering a different implementation
        // under the same interface fails here.
        assertTrue(IocUtil.inject(AuthApi.class) instanceof AuthNgApiImpl);
        assertTrue(IocUtil.inject(InfoApi.class) instanceof InfoNgApiImpl);
        assertTrue(IocUtil.inject(CustomerApi.class) instanceof CustomerNgApiImpl);
        assertTrue(IocUtil.inject(DocumentApi.class) instanceof DocumentNgApiImpl);
        assertTrue(IocUtil.inject(TransactionApi.class) instanceof TransactionNgApiImpl);
        assertTrue(IocUtil.inject(GenericApi.class) instanceof GenericApiImpl);
        assertTrue(IocUtil.inject(TransactionDao.class) != null);
        assertTrue(IocUtil.inject(TransactionService.class) != null);

        // The login screen starts in the MSISDN step: the number field and the Login button are
        // visible.
        assertEquals(View.VISIBLE, login.findViewById(R.id.textview_login_msisdn).getVisibility());
        Button button = login.findViewById(R.id.button_login);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Login", button.getText().toString());
        assertEquals("Version: 1.4.2-RELEASE", ((TextView) login.findViewById(R.id.textview_login_version)).getText().toString());
    }

    @Test
    public void dialogShowsTitleAndMessageThroughDataBinding() throws Exception {
        FragmentActivity activity = (FragmentActivity) startApp();

        // show() goes through the fragment manager, so the dialog appears only after the main
        // looper runs the pending transaction.
        new DialogBuilder(activity.getSupportFragmentManager()).title("Device check").message("Enter the code").show("DIALOG_TEST");
        ShadowLooper.idleMainLooper();

        // getLatestDialog returns the most recently shown dialog; its decor view holds the layout
        // that data binding filled in.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Device check", ((TextView) dialog.findViewById(R.id.dialog_title_text)).getText().toString());
        assertEquals("Enter the code", ((TextView) dialog.findViewById(R.id.dialog_message_text)).getText().toString());
    }

    @Test
    public void dialogHidesAfterTheScreenSavedItsState() {
        ActivityController<MyCashLoginActivity> controller = Robolectric.buildActivity(MyCashLoginActivity.class).setup();
        FragmentActivity activity = controller.get();
        new DialogBuilder(activity.getSupportFragmentManager()).title("Please wait").message("Signing in").show("DIALOG_TEST");
        ShadowLooper.idleMainLooper();

        // Once the activity is stopped, the fragment manager counts its state as saved, and a
        // plain transaction commit would throw.
        controller.pause().stop();
        // hide is expected to remove the dialog even in this state, without throwing.
        DialogFragment.hide(activity.getSupportFragmentManager(), "DIALOG_TEST");
        ShadowLooper.idleMainLooper();
        // The check is on the fragment, not just the dialog window, so a dismissal that leaves the
        // fragment behind still fails.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DIALOG_TEST"));
    }
}

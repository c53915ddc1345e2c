/*
 * Drives the login screen against the local StubServer through first-time device verification with
 * an OTP, refusal of an empty number, setting a first PIN through a reset OTP, counting wrong PIN
 * attempts down to a lock, switching to another number, keeping a typed PIN out of the log, and a
 * view-model login for a number other than the saved user. A fresh server is started before each
 * test and stopped after it.
 */
package com.drabevo.vsuite.android.login;

import android.widget.EditText;
import android.widget.TextView;

import com.drabevo.vsuite.android.TestSupport;
import com.drabevo.vsuite.android.agency.mycash.activity.MyCashLoginActivity;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.exception.NoFutureKeysException;
import com.drabevo.vsuite.android.core.model.dao.FutureKeyDao;
import com.drabevo.vsuite.android.core.model.dao.UserDao;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.view.activity.HomeActivity;
import com.drabevo.vsuite.android.core.viewmodel.login.LoginViewModel;
import com.drabevo.vsuite.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static com.drabevo.vsuite.android.TestSupport.AGENT;
import static com.drabevo.vsuite.android.TestSupport.AGENT_PIN;
import static com.drabevo.vsuite.android.TestSupport.NEW_AGENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5 jobs 1-4, from the launcher (MyCashLoginActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void firstSignInVerifiesTheDeviceAndStoresItsKeys() {
        MyCashLoginActivity login = TestSupport.startLogin();
        TestSupport.type(login, R.id.textview_login_msisdn, AGENT);
        TestSupport.clickLogin(login);

        // Pressing Login with a number only starts device verification, which shows the OTP dialog
        // and sends an SMS.
        TestSupport.awaitDialog(login, "DIALOG_OTP");
        List<String> sms = server.smsLines();
        // Takes the word inside "(ref ...)" on the last SMS line; for example, "code sent (ref
        // AB12)" gives "AB12". The dialog must quote the same reference.
        String reference = sms.get(sms.size() - 1).replaceAll(".*\\(ref (\\w+)\\).*", "$1");
        assertTrue(TestSupport.dialogMessage(login, "DIALOG_OTP"), TestSupport.dialogMessage(login, "DIALOG_OTP").contains(reference));

        // A short OTP keeps the dialog open.
        TestSupport.confirmDialog(login, "DIALOG_OTP", "123");
        // The dialog must still exist after the too-short entry.
        assertNotNull(TestSupport.dialog(login, "DIALOG_OTP"));

        TestSupport.confirmDialog(login, "DIALOG_OTP", server.lastOtpFor(AGENT));
        // Verification runs asynchronously, so the test waits for the PIN field before checking
        // the stored keys.
        TestSupport.waitFor("the PIN field", () -> TestSupport.pinFieldShown(login));
        // A successful verification stores ten future keys.
        assertEquals(10, IocUtil.inject(FutureKeyDao.class).count());
        assertEquals(login.getString(R.string.login_button), TestSupport.loginButtonText(login));
    }

    @Test
    public void emptyMsisdnIsRefusedEachTime() {
        MyCashLoginActivity login = TestSupport.startLogin();
        // The server declines the empty number; pressing Login again must not crash on the stored status.
        for (int press = 0; press < 2; press++) {
            TestSupport.clickLogin(login);
            TestSupport.awaitDialog(login, "DIALOG_WARN");
            assertNull(TestSupport.dialog(login, "DIALOG_OTP"));
            TestSupport.cancelDialog(login, "DIALOG_WARN");
        }
        // No keys stored and no SMS sent show that the refused number never started verification.
        assertEquals(0, IocUtil.inject(FutureKeyDao.class).count());
        assertTrue(server.smsLines().isEmpty());
    }

    @Test
    public void firstPinGoesFromResetOtpToNewPinToLogin() {
        MyCashLoginActivity login = TestSupport.startLogin();
        TestSupport.verifyDevice(login, server, NEW_AGENT);
        // A number without a PIN gets a Validate button after verification, not Login.
        assertEquals(login.getString(R.string.login_button_validate), TestSupport.loginButtonText(login));

        // The reset OTP is typed into the PIN field for validation.
        TestSupport.type(login, R.id.textview_login_pin, server.lastOtpFor(NEW_AGENT));
        TestSupport.clickLogin(login);
        assertEquals(login.getString(R.string.login_enter_new_pin), ((TextView) login.findViewById(R.id.label_login_pin)).getText().toString());
        assertEquals(login.getString(R.string.login_button_set_pin), TestSupport.loginButtonText(login));

        // A short new PIN is warned about and the screen stays on Set PIN.
        TestSupport.type(login, R.id.textview_login_pin, "12");
        TestSupport.clickLogin(login);
        // The short PIN is warned about before the confirm dialog would appear, so no confirm
        // dialog exists.
        assertEquals(login.getString(R.string.warning_message_invalid_pin), TestSupport.dialogMessage(login, "DIALOG_WARN"));
        assertNull(TestSupport.dialog(login, "DIALOG_CONFIRM_PIN"));
        TestSupport.cancelDialog(login, "DIALOG_WARN");
        assertEquals(login.getString(R.string.login_button_set_pin), TestSupport.loginButtonText(login));

        TestSupport.type(login, R.id.textview_login_pin, "4321");
        TestSupport.clickLogin(login);
        // PINs that do not match keep the confirm dialog open.
        TestSupport.confirmDialog(login, "DIALOG_CONFIRM_PIN", "4322");
        assertNotNull(TestSupport.dialog(login, "DIALOG_CONFIRM_PIN"));
        TestSupport.confirmDialog(login, "DIALOG_CONFIRM_PIN", "4321");

        // The switch to home happens asynchronously, so the test waits for a started activity
        // before reading it.
        TestSupport.waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The confirmed PIN must have reached the server.
        assertEquals("4321", server.agent(NEW_AGENT).pin);
    }

    @Test
    public void wrongPinShowsAttemptsLeftThenTheAccountLocks() {
        MyCashLoginActivity login = TestSupport.startLogin();
        TestSupport.verifyDevice(login, server, AGENT);

        // Four wrong entries in a row must show two attempts-left messages counting down 2 then 1,
        // then the tries-exceeded message, then the locked message.
        String[] expected = {
                String.format(login.getString(R.string.login_failed_attempts_left), 2),
                String.format(login.getString(R.string.login_failed_attempts_left), 1),
                login.getString(R.string.pin_try_exceeded_message),
                login.getString(R.string.account_locked_message)};
        for (String message : expected) {
            TestSupport.type(login, R.id.textview_login_pin, "9999");
            TestSupport.clickLogin(login);
            TestSupport.awaitDialog(login, "DIALOG_WARN");
            assertEquals(message, TestSupport.dialogMessage(login, "DIALOG_WARN"));
            TestSupport.cancelDialog(login, "DIALOG_WARN");
        }
        // The right PIN is refused too once the account is locked.
        TestSupport.type(login, R.id.textview_login_pin, AGENT_PIN);
        TestSupport.clickLogin(login);
        TestSupport.awaitDialog(login, "DIALOG_WARN");
        assertEquals(login.getString(R.string.account_locked_message), TestSupport.dialogMessage(login, "DIALOG_WARN"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void switchingMsisdnAsksFirstAndClearsTheOldData() {
        // A full sign-in first stores a user, so the login screen opens with that user's number
        // already filled in.
        TestSupport.signIn(server);
        MyCashLoginActivity login = TestSupport.startLogin();
        EditText msisdn = login.findViewById(R.id.textview_login_msisdn);
        assertEquals(AGENT, msisdn.getText().toString());

        TestSupport.type(login, R.id.textview_login_msisdn, NEW_AGENT);
        TestSupport.clickLogin(login);
        // Cancelling the switch must restore the old number and keep the stored user.
        TestSupport.cancelDialog(login, "DIALOG_SWITCH_MOBILE");
        assertEquals(AGENT, msisdn.getText().toString());
        assertNotNull(IocUtil.inject(UserDao.class).getSingle());

        TestSupport.type(login, R.id.textview_login_msisdn, NEW_AGENT);
        TestSupport.clickLogin(login);
        // The switch dialog takes no typed input, so it is confirmed with null.
        TestSupport.confirmDialog(login, "DIALOG_SWITCH_MOBILE", null);
        // Confirming clears the stored user and its keys and hides the PIN field.
        assertNull(IocUtil.inject(UserDao.class).getSingle());
        assertEquals(0, IocUtil.inject(FutureKeyDao.class).count());
        assertFalse(TestSupport.pinFieldShown(login));

        // The next Login verifies this device for the new number.
        TestSupport.clickLogin(login);
        TestSupport.awaitDialog(login, "DIALOG_OTP");
        assertNotNull(server.lastOtpFor(NEW_AGENT));
    }

    @Test
    public void aTypedPinStaysOutOfTheLog() {
        MyCashLoginActivity login = TestSupport.startLogin();
        TestSupport.type(login, R.id.textview_login_pin, "5937");
        // Checks every message Robolectric captured, so a log line containing the PIN anywhere
        // fails the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("5937"));
        }
    }

    @Test
    public void loginWithAnotherNumberThanTheSavedUserCanVerifyTheDevice() {
        TestSupport.signIn(server);
        // The view model is used directly, without the screen, to show the step the screen relies
        // on.
        LoginViewModel model = new LoginViewModel();
        model.msisdn.set(NEW_AGENT);
        model.pin.set(AGENT_PIN);
        try {
            // The signed-in user's keys are absent for the other number, so login must throw
            // before any PIN is checked.
            model.login();
            fail("the old user's keys must be gone");
        } catch (NoFutureKeysException expected) {
        }
        // What the login screen does next on NoFutureKeysException.
        assertEquals("000", model.initiateDeviceVerification().getResponseCode());
    }
}

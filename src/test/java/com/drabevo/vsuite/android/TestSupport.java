package com.drabevo.vsuite.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabevo.vsuite.android.agency.mycash.activity.MyCashLoginActivity;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.view.activity.HomeActivity;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogFragment;
import com.drabevo.vsuite.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared helpers for the Robolectric tests: the stand-in server, waiting for the app's worker
 * threads, driving its dialogs, and signing an agent in through the app's own login screen.
 */
public final class TestSupport {

    /** Agent with PIN 1234 in stubs/server/data.json. */
    public static final String AGENT = "263771000002";
    public static final String AGENT_PIN = "1234";
    /** Agent with no PIN yet (first-PIN path). */
    public static final String NEW_AGENT = "263771000001";

    /**
     * The default timeout for the two-argument waitFor: fifteen seconds of polling, about 20 ms
     * per round.
     */
    public static final long TIMEOUT_MS = 15000;

    private TestSupport() {
    }

    /** A fresh stand-in server (seeded from its data file) listening on 18089. */
    public static StubServer startServer() {
        return new StubServer().start();
    }

    public static void stopServer(StubServer server) {
        // Accepts null so an @After can still run when setUp failed before the server started.
        if (server != null) {
            server.stop();
        }
    }

    /** Idles the main looper and sleeps a little until the condition holds; fails after the timeout. */
    public static void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
        // The condition is checked before the deadline, so it is tested at least once, even with a
        // timeout of zero.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling first lets work posted to the main thread, such as results handed back from
            // worker threads, run before the check.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                // The main looper does not run the app's worker threads. The short sleep gives
                // them time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, TIMEOUT_MS);
    }

    /** The app's DialogFragment shown under that tag with its dialog up, or null. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        // A fragment can exist while it is being added or dismissed with no dialog showing. Only a
        // dialog that is actually up counts.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing()) {
            return (DialogFragment) fragment;
        }
        return null;
    }

    /** Waits for the dialog under that tag and returns it. */
    public static DialogFragment awaitDialog(final FragmentActivity activity, final String tag) {
        waitFor("dialog " + tag, () -> dialog(activity, tag) != null);
        // Looked up again because waitFor returns nothing.
        return dialog(activity, tag);
    }

    /** The message text of the dialog under that tag ("" when none shows). */
    public static String dialogMessage(FragmentActivity activity, String tag) {
        DialogFragment dialog = dialog(activity, tag);
        return dialog == null ? "" : ((TextView) dialog.getDialog().findViewById(R.id.dialog_message_text)).getText().toString();
    }

    /** Types the text (when not null) into the dialog's entry field and presses its confirm button. */
    public static void confirmDialog(FragmentActivity activity, String tag, String text) {
        Dialog dialog = awaitDialog(activity, tag).getDialog();
        // Null skips the typing, for dialogs that have no entry field.
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText(text);
        }
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
        // Runs the click's posted work before the caller checks what it did.
        ShadowLooper.idleMainLooper();
    }

    /** Presses the cancel button of the dialog under that tag. */
    public static void cancelDialog(FragmentActivity activity, String tag) {
        awaitDialog(activity, tag).getDialog().findViewById(R.id.dialog_cancel_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    /** The launcher screen, created, started and resumed. */
    public static MyCashLoginActivity startLogin() {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(MyCashLoginActivity.class).setup().get();
    }

    /** Presses the login button (its layout onClick is onLoginClick). */
    public static void clickLogin(Activity activity) {
        activity.findViewById(R.id.button_login).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String loginButtonText(Activity activity) {
        return ((Button) activity.findViewById(R.id.button_login)).getText().toString();
    }

    public static boolean pinFieldShown(Activity activity) {
        return activity.findViewById(R.id.textview_login_pin).getVisibility() == View.VISIBLE;
    }

    /**
     * First sign-in on this device: MSISDN, Login, the OTP from the server in the OTP dialog; waits
     * until the login screen asks for the PIN (or, for an agent with no PIN, the reset OTP).
     */
    public static void verifyDevice(final MyCashLoginActivity login, StubServer server, String msisdn) {
        type(login, R.id.textview_login_msisdn, msisdn);
        clickLogin(login);
        // Waits for the OTP dialog before reading the OTP, so the read comes after the login
        // request.
        awaitDialog(login, "DIALOG_OTP");
        confirmDialog(login, "DIALOG_OTP", server.lastOtpFor(msisdn));
        // Also waits for the wait dialog to close, so the next step does not start while a request
        // is still running.
        waitFor("the PIN field", () -> pinFieldShown(login) && dialog(login, "DIALOG_WAIT") == null);
    }

    /** Types the PIN, presses Login and waits until the login screen has started the next one. */
    public static Intent loginWithPin(final MyCashLoginActivity login, String pin) {
        type(login, R.id.textview_login_pin, pin);
        clickLogin(login);
        // Started activities are only recorded, not run. peek leaves the intent in place for
        // getNextStartedActivity to take.
        waitFor("the home screen to start", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in agent AGENT with AGENT_PIN on a fresh device through the login screen; returns Home, set up. */
    public static HomeActivity signIn(StubServer server) {
        return signInController(server).get();
    }

    /** As signIn, but returns Home's controller (to pause/resume it). */
    public static ActivityController<HomeActivity> signInController(StubServer server) {
        MyCashLoginActivity login = startLogin();
        verifyDevice(login, server, AGENT);
        Intent home = loginWithPin(login, AGENT_PIN);
        // Home is built from the recorded intent, as Android would start it.
        return Robolectric.buildActivity(HomeActivity.class, home).setup();
    }
}

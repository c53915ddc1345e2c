/*
 * Drives the login screen: a customer status cached in the view model decides which fields and
 * which button label are shown, and the button label then decides what a click does. A click
 * normalizes the MSISDN and may offer to switch mobile. Otherwise it logs in, stores a reset OTP,
 * or validates and confirms a new PIN before setting it. When login or PIN setting reports no
 * future keys, device verification starts. The OTP then arrives by SMS or manual entry and feeds
 * fetchKeys, which fetches keys, then customer status, then redraws the form. A successful login
 * opens the home activity and finishes this one.
 */
package com.drabevo.vsuite.android.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.api.dto.SetPinResponseDto;
import com.drabevo.vsuite.android.core.exception.AccountLockedException;
import com.drabevo.vsuite.android.core.exception.CustomerNotRegisteredException;
import com.drabevo.vsuite.android.core.exception.CustomerPendingInitialPinException;
import com.drabevo.vsuite.android.core.exception.CustomerPendingRegistrationException;
import com.drabevo.vsuite.android.core.exception.InvalidPinException;
import com.drabevo.vsuite.android.core.exception.LoginAttemptsExceededException;
import com.drabevo.vsuite.android.core.exception.MissingPinException;
import com.drabevo.vsuite.android.core.exception.NoFutureKeysException;
import com.drabevo.vsuite.android.core.exception.UserWarningException;
import com.drabevo.vsuite.android.core.model.domain.InitiateVerificationResponse;
import com.drabevo.vsuite.android.core.model.entity.ApplicationSetting;
import com.drabevo.vsuite.android.core.model.entity.CustomerStatus;
import com.drabevo.vsuite.android.core.util.AsyncRunner;
import com.drabevo.vsuite.android.core.util.MsisdnUtil;
import com.drabevo.vsuite.android.core.util.ResourceUtil;
import com.drabevo.vsuite.android.core.util.Util;
import com.drabevo.vsuite.android.core.util.ValidationUtil;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogBuilder;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogFragment;
import com.drabevo.vsuite.android.core.viewmodel.login.LoginViewModel;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends CoreActivity {

    /**
     * Fragment tags for the dialogs. The OTP tag is shared by the wait-for-OTP and enter-OTP
     * dialogs, so hideDialog(DIALOG_OTP) in onSmsReceived closes whichever of them is showing.
     */
    protected static final String DIALOG_OTP = "DIALOG_OTP";
    protected static final String DIALOG_CONFIRM_PIN = "DIALOG_CONFIRM_PIN";
    protected static final String DIALOG_SWITCH_MOBILE = "DIALOG_SWITCH_MOBILE";
    int visible = View.GONE;

    /**
     * Intent extra key. When it is true in the starting intent, onStart shows the forced-logout
     * warning.
     */
    public static final String FORCE_LOGOUT = "FORCE_LOGOUT";

    /**
     * Called from every onResume, so stored tokens are dropped each time the screen comes back to
     * the front.
     */
    private void clearLoginData() {
        tokenDao.clear();
    }

    /**
     * Key of the application setting that holds the OTP regex used by onSmsReceived; when the
     * setting is absent a six-digit pattern is used.
     */
    protected static final String REGEX_OTP = "REGEX_OTP";



    /**
     * Runs the view model's key fetch through AsyncRunner with a wait dialog up. A failure hides
     * the dialog and goes to handleException; success continues in onFetchKeysResult. Both the SMS
     * path and the manual OTP dialog end up here.
     */
    protected void fetchKeys(final String otp) {
        showWaitDialog();


        AsyncRunner.builder().method(new AsyncRunner.RunHandler() {
            @Override
            public Object run() {
                getViewModel().fetchKeys(otp);
                return null;
            }
        }).onException(new AsyncRunner.ExceptionHandler() {
            @Override
            public void handle(Exception e) {
                hideWaitDialog();
                handleException(e);
            }
        }).onResult(new AsyncRunner.ResultHandler() {
            @Override
            public void handle(Object object) {
                onFetchKeysResult();
            }
        }).run();
    }

    /**
     * Chains a customer status fetch after the keys arrive, then redraws the form with
     * handleCustomerStatus. The wait dialog is hidden before the status fetch starts.
     */
    protected void onFetchKeysResult() {
        hideWaitDialog();

        AsyncRunner.builder().method(new AsyncRunner.RunHandler() {
            @Override
            public Object run() {
                getViewModel().fetchCustomerStatus();
                return null;
            }
        }).onResult(new AsyncRunner.ResultHandler() {
            @Override
            public void handle(Object object) {
                handleCustomerStatus();
            }
        }).run();
    }



    @Override
    public LoginViewModel getViewModel() {
        return getViewModel(LoginViewModel.class);
    }

    /**
     * Rebuilds the form from the cached customer status. With no status, or an unregistered
     * customer, only the MSISDN and the login button are shown. A registered customer with a
     * pending initial PIN OTP value gets an OTP field of otp_min_length and a validate button.
     * With an initial PIN OTP id, the customer gets a new-PIN field of pin_length and a set-PIN
     * button. Otherwise the customer gets a normal PIN prompt. onLoginClick relies on these exact
     * button labels to choose its action.
     */
    public void handleCustomerStatus() {
        hideWaitDialog();
        EditText txtMsisdn = findViewById(R.id.textview_login_msisdn);


        TextView lblPin = findViewById(R.id.label_login_pin);
        EditText txtPin = findViewById(R.id.textview_login_pin);


        TextView lblRegister = findViewById(R.id.label_login_not_registered);
        Button btnLogin = findViewById(R.id.button_login);

        lblRegister.setVisibility(View.GONE);

        CustomerStatus status = getViewModel().getCustomerStatus();

        if(status==null) {
            lblPin.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnLogin.setText(R.string.login_button);
            return;
        }

        visible = View.VISIBLE;
        if (!status.isRegistered()) {
            lblPin.setVisibility(View.GONE);
            txtPin.setVisibility(View.GONE);
           btnLogin.setVisibility(View.VISIBLE);
            txtMsisdn.setText(status.getMsisdn());
            btnLogin.setText(R.string.login_button);

        } else {
            showHiddenFields();
            if (status.isPendingInitialPinOtpValue()) {
                lblPin.setText(String.format(getString(R.string.login_enter_reset_pin_otp), status.getInitialPinOtpReference()));
                // The filter array is replaced, not added to, so moving between OTP mode and PIN
                // mode resets the maximum input length.
                txtPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ResourceUtil.getInteger(R.integer.otp_min_length))});
                txtPin.setText("");
                txtMsisdn.setText(status.getMsisdn());
                btnLogin.setText(R.string.login_button_validate);
            } else {

                txtPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ResourceUtil.getInteger(R.integer.pin_length))});
                // Reached only once no OTP value is pending; a non-null OTP id switches the form
                // to choosing a new PIN.
                if (status.getInitialPinOtpId() != null) {
                    lblPin.setText(R.string.login_enter_new_pin);
                    txtPin.setText("");
                    txtMsisdn.setText(status.getMsisdn());
                    btnLogin.setText(R.string.login_button_set_pin);
                } else {
                    // With no MSISDN typed yet, the PIN row is hidden again even though
                    // showHiddenFields has just revealed it.
                    if (TextUtils.isEmpty(getViewModel().msisdn.get())){
                        lblPin.setVisibility(View.GONE);
                        txtPin.setVisibility(View.GONE);
                    }
                    else{
                        lblPin.setVisibility(View.VISIBLE);
                        txtPin.setVisibility(View.VISIBLE);
                    }
                    lblPin.setText(R.string.login_enter_pin);
                    txtPin.setText("");
                    btnLogin.setText(R.string.login_button);
                }
            }
        }
    }

    /**
     * Reveals the PIN row and login button and hides the not-registered label. Used for registered
     * customers, and when login rejects a PIN while the PIN row is hidden.
     */
    private void showHiddenFields() {
        hideWaitDialog();
        TextView lblPin = findViewById(R.id.label_login_pin);
        EditText txtPin = findViewById(R.id.textview_login_pin);

        TextView lblRegister = findViewById(R.id.label_login_not_registered);
        Button btnLogin = findViewById(R.id.button_login);

        lblRegister.setVisibility(View.GONE);
        lblPin.setVisibility(View.VISIBLE);
        txtPin.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Only a response code of "000" continues to a full login with the new PIN; any other code
     * shows the server's description as a warning.
     */
    private void handleSetInitialPin(SetPinResponseDto response) {
        if ("000".equals(response.getRspCode())) {
            login();
        } else {
            showWarnDialog("Reset PIN failed", response.getDescription());
        }
    }

    /**
     * Logs in through the view model with a wait dialog up; success opens home. Failures are
     * sorted: no future keys starts device verification, the registration and PIN-state exceptions
     * redraw the form from the current status, and other errors go to onLoginException.
     */
    public void login() {
        showWaitDialog(getString(R.string.wait_dialog_login_title),
                getString(R.string.wait_dialog_login_message));

        AsyncRunner.builder().method(new AsyncRunner.RunHandler() {
            @Override
            public Object run() {
                getViewModel().login();
                return null;
            }
        }).onException(new AsyncRunner.ExceptionHandler() {
            @Override
            public void handle(Exception e) {
                if (e instanceof NoFutureKeysException) {
                    onNoFutureKeysException((NoFutureKeysException) e);
                } else if (e instanceof CustomerNotRegisteredException) {
                    showWarnDialog("Customer Status", "User not registered, contact your bank to register");
                    // handleCustomerStatus also hides the wait dialog, and these branches depend
                    // on that to clear it.
                    handleCustomerStatus();
                } else if (e instanceof CustomerPendingRegistrationException) {
                    handleCustomerStatus();
                }else if (e instanceof CustomerPendingInitialPinException) {
                    handleCustomerStatus();
                }else if (e instanceof MissingPinException) {
                    handleCustomerStatus();
                } else if (e instanceof UserWarningException) {
                    // An invalid-PIN warning while the PIN row is hidden reveals the row for entry
                    // instead of reporting an error; showHiddenFields also hides the wait dialog.
                    if (TextUtils.equals(e.getMessage(),getString(R.string.warning_message_invalid_pin)) && !isPinFieldVisible()){
                        showHiddenFields();
                    }else
                        onLoginException(e);
                }else {
                    onLoginException(e);
                }
            }
        }).onResult(new AsyncRunner.ResultHandler() {
            @Override
            public void handle(Object object) {
                hideWaitDialog();
                startHomeActivity();
            }
        }).run();
    }

    private boolean isPinFieldVisible() {
        EditText txtPin = findViewById(R.id.textview_login_pin);
       return txtPin.getVisibility()==View.VISIBLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In simulate mode an empty MSISDN is prefilled with a fixed number.
        if (Util.simulate() && TextUtils.isEmpty(getViewModel().msisdn.get()))
            getViewModel().msisdn.set("263700000001");

        bindTextView(R.id.textview_login_version, getViewModel().version);
        bindEditText(R.id.textview_login_msisdn, getViewModel().msisdn);
        bindEditText(R.id.textview_login_pin, getViewModel().pin);
        // When an MSISDN is already known, focus goes straight to the PIN field.
        if (!TextUtils.isEmpty(getViewModel().msisdn.get()))
            findViewById(R.id.textview_login_pin).requestFocus();

        final TextView txtMsisdn = findViewById(R.id.textview_login_msisdn);

        if (txtMsisdn != null) {
            // Leaving the MSISDN field normalizes it and compares it with the stored status, which
            // may open the switch-mobile dialog.
            txtMsisdn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        getViewModel().msisdn.set(MsisdnUtil.normalizeMsisdn(getViewModel().msisdn.get()));
                        checkForMsisdnChange();

                    }
                }
            });
        }

        // Draws the first form from whatever status the view model already holds.
        handleCustomerStatus();
    }

    /**
     * Returns true and opens the switch-mobile dialog when the stored status has a non-empty
     * MSISDN that differs from the entered one. For example, stored A with entered B triggers it.
     * No status, or an empty stored MSISDN, never triggers it.
     */
    private boolean checkForMsisdnChange() {
        CustomerStatus status = getViewModel().getCustomerStatus();
        if (status != null && !StringUtils.isEmpty(status.getMsisdn()) && !status.getMsisdn().equals(getViewModel().msisdn.get())) {
            showSwitchMobileDialog();
            return true;
        }
        return false;
    }

    /**
     * The dismiss handler puts the stored status MSISDN back into the field. The confirm handler
     * clears the stored status and redraws the form for the new number.
     */
    private void showSwitchMobileDialog() {
        new DialogBuilder(getSupportFragmentManager())
                .title(getString(R.string.dialog_title_switch_mobile))
                .message(getString(R.string.dialog_message_switch_mobile))
                .confirmText("CONTINUE")
                .cancelText("CANCEL")
                .onDismiss(new Runnable() {
                    @Override
                    public void run() {
                        getViewModel().msisdn.set(getViewModel().getCustomerStatus().getMsisdn());
                    }
                })
                .onConfirm(new DialogFragment.OnConfirmHandler() {
                    @Override
                    public void OnConfirm(String msisdn) {
                        getViewModel().clearCustomerStatus();
                        handleCustomerStatus();
                    }
                })
                .show(DIALOG_SWITCH_MOBILE);
    }

    /**
     * Normalizes first, so the comparison in checkForMsisdnChange sees the same form as the stored
     * status; if the switch dialog opens, nothing else happens. Without a valid status it simply
     * logs in. Otherwise the label set by handleCustomerStatus picks the step: validate stores the
     * OTP and redraws, set PIN validates and then asks for confirmation, and anything else logs
     * in.
     */
    public void onLoginClick(View view) {
        getViewModel().msisdn.set(MsisdnUtil.normalizeMsisdn(getViewModel().msisdn.get()));
        if (checkForMsisdnChange()) {

        } else {

            String buttonText = ((Button) findViewById(R.id.button_login)).getText().toString();
            if(!getViewModel().isCustomerStatusValid()){
                login();
            }
            else if (buttonText.equals(getString(R.string.login_button_validate))) {
                // The typed OTP is stored through the view model, and the redraw moves the form on
                // to the next step.
                getViewModel().storeRegistrationOtpValue();
                handleCustomerStatus();
            } else if (buttonText.equals(getString(R.string.login_button_set_pin))) {
                try {
                    // A rejected PIN is reported, and the confirm dialog is not shown.
                    getViewModel().validatePin();
                } catch (UserWarningException e) {
                    handleException(e);
                    return;
                }
                showConfirmPinDialog();
            } else {
                login();
            }
        }
    }

    /**
     * Hides the wait dialog first, then maps login failures to messages: too many attempts, a
     * locked account, or an invalid PIN with its remaining attempts. Everything else falls through
     * to handleException.
     */
    private void onLoginException(Exception e) {
        hideWaitDialog();
        if (e instanceof LoginAttemptsExceededException) {
            showWarnDialog(getString(R.string.pin_try_exceeded_title), getString(R.string.pin_try_exceeded_message));
        } else if (e instanceof AccountLockedException) {
            showErrorDialog(getString(R.string.account_locked_message));
        } else if (e instanceof InvalidPinException) {
            // For example, a remaining count of 2 is formatted into the attempts-left string using
            // the default locale.
            showErrorDialog(String.format(Locale.getDefault(), getString(R.string.login_failed_attempts_left), ((InvalidPinException) e).getRemainingAttempts()));
        } else {
            handleException(e);
        }

    }

    /**
     * Starts device verification when login or PIN setting finds no future keys. The response goes
     * to onInitiateDeviceVerificationResponse, which opens the wait-for-OTP dialog on success.
     */
    private void onNoFutureKeysException(final NoFutureKeysException e) {
        AsyncRunner.builder().method(new AsyncRunner.RunHandler() {
            @Override
            public Object run() {
                return getViewModel().initiateDeviceVerification();
            }
        }).onException(new AsyncRunner.ExceptionHandler() {
            @Override
            public void handle(Exception e) {
                hideWaitDialog();
                handleException(e);
            }
        }).onResult(new AsyncRunner.ResultHandler() {
            @Override
            public void handle(Object object) {
                hideWaitDialog();
                onInitiateDeviceVerificationResponse((InitiateVerificationResponse) object);
            }
        }).run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // SMS delivery to this screen stops while it is paused.
        unregisterSmsReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.clearLoginData();


    }

    /**
     * Pulls an OTP out of an incoming SMS using the REGEX_OTP setting, or the first run of six
     * digits when that setting is absent. group(0) is the whole match, not a capture group, so a
     * custom regex must match only the OTP itself. With the default, "code 123456 valid" yields
     * "123456". With no match, the OTP dialog is still closed but nothing is fetched.
     */
    @Override
    protected void onSmsReceived(String message) {
        String regex;
        ApplicationSetting regexSetting = applicationSettingDao.get(REGEX_OTP);
        if (regexSetting == null || regexSetting.getValue() == null) {
            regex = "(\\d{6})";
        } else {
            regex = regexSetting.getValue();
        }

        hideDialog(DIALOG_OTP);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(message);

        if (matcher.find())
           fetchKeys(matcher.group(0));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reads FORCE_LOGOUT from the launching intent, defaulting to false when the extra is
        // missing.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean(FORCE_LOGOUT, false))
            showWarnDialog(getString(R.string.warning_message_forced_logout));
    }

    /**
     * A response code of "000", compared ignoring case, opens the wait-for-OTP dialog; a null or
     * any other response shows the generic unhandled-error warning.
     */
    protected void onInitiateDeviceVerificationResponse(InitiateVerificationResponse response) {
        if (response != null && "000".equalsIgnoreCase(response.getResponseCode())) {
                    showWaitForOtpDialog();
        } else {
            showWarnDialog(getString(R.string.user_unhandled_exception));
        }
    }

    /**
     * Reports this screen to CoreActivity as not secure.
     */
    @Override
    protected boolean isSecureActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    /**
     * Sends the confirmed new PIN through the view model, and the SetPinResponseDto goes to
     * handleSetInitialPin. No future keys starts device verification, just as in login.
     */
    private void setInitialPin() {
        new AsyncRunner.AsyncBuilder()
                .method(new AsyncRunner.RunHandler() {
                    @Override
                    public Object run() {
                        showWaitDialog();
                        return getViewModel().setInitialPin();
                    }
                }).onException(new AsyncRunner.ExceptionHandler() {
            @Override
            public void handle(Exception e) {
                hideWaitDialog();
                if (e instanceof NoFutureKeysException) {
                    onNoFutureKeysException((NoFutureKeysException) e);
                } else {
                    handleException(e);
                }
            }
        }).onResult(new AsyncRunner.ResultHandler() {
            @Override
            public void handle(Object object) {
                handleSetInitialPin((SetPinResponseDto) object);
            }
        }).run();
    }

    /**
     * Asks for the PIN again in a numeric password field. The validator flags a mismatch on the
     * field and returns false, and minInputLength sets the least input of 4.
     */
    private void showConfirmPinDialog() {
        new DialogBuilder(getSupportFragmentManager())
                .title(getString(R.string.dialog_title_confirm_pin))
                .message(getString(R.string.dialog_message_confirm_pin))
                .hasTextEntry(true)
                .onConfirm(new DialogFragment.OnConfirmHandler() {
                    @Override
                    public void OnConfirm(String pin) {
                        // The match is rechecked here, so a mismatched entry never sets the PIN.
                        if (pin.equals(getViewModel().pin.get())) {
                            setInitialPin();
                        }
                    }
                }).inputType(EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_NUMBER)
                .customValidator(new ValidationUtil.TextViewValidator() {
                    @Override
                    public boolean validate(TextView textView) {
                        if (!textView.getText().toString().equals(getViewModel().pin.get())) {
                            textView.setError("Pins must match, try again");
                            return false;
                        }

                        return true;
                    }
                }).minInputLength(4).show(DIALOG_CONFIRM_PIN);
    }

    /**
     * Manual OTP entry that shows the device's verification OTP reference. The entered OTP, at
     * least six characters long, goes to fetchKeys. It reuses DIALOG_OTP, so an arriving SMS
     * closes it too.
     */
    protected void showEnterOtpDialog() {
        hideWaitDialog();
        String message = String.format(getString(R.string.dialog_message_enter_otp), getViewModel().getDevice().getVerificationOtpReference());
        dialog()
                .title(getString(R.string.dialog_title_device_validation))
                .message(message)
                .hasTextEntry(true)
                .onConfirm(new DialogFragment.OnConfirmHandler() {
                    @Override
                    public void OnConfirm(String otp) {
                        fetchKeys(otp);
                    }
                }).minInputLength(6)
                .show(DIALOG_OTP);
    }

    /**
     * Shown while the OTP SMS is awaited; its confirm button switches to manual entry.
     */
    protected void showWaitForOtpDialog() {
        hideWaitDialog();
        dialog()
                .title(getString(R.string.dialog_title_device_validation))
                .message(getString(R.string.dialog_message_wait_for_otp))
                .confirmText(getString(R.string.dialog_button_select_manual_otp))
                .onConfirm(new DialogFragment.OnConfirmHandler() {
                    @Override
                    public void OnConfirm(String input) {
                        showEnterOtpDialog();
                    }
                })
                .show(DIALOG_OTP);
    }

    /**
     * Opens the home activity class mapped by CoreApplication and finishes this one, so back
     * navigation does not return to login.
     */
    protected void startHomeActivity() {
        startActivity(new Intent(this, CoreApplication.getManifestActivity(HomeActivity.class)));
        finish();
    }
}

/*
 * Customises the login screen for this app. It binds the POS device service when created and hides
 * the PIN-format label once an MSISDN is known. Device verification is handled by prompting for an
 * OTP, which is passed to fetchKeys.
 */
package com.drabevo.vsuite.android.agency.mycash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabevo.vsuite.android.agency.mycash.R;
import com.drabevo.vsuite.android.agency.mycash.pos.DeviceHelper;
import com.drabevo.vsuite.android.core.model.domain.InitiateVerificationResponse;
import com.drabevo.vsuite.android.core.view.activity.LoginActivity;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DialogFragment;

public class MyCashLoginActivity extends LoginActivity {

    @Override
    protected void onInitiateDeviceVerificationResponse(InitiateVerificationResponse result) {
        // Only response code "000" counts as success; a null result or any other code shows the
        // generic unhandled-exception warning.
        if (result == null || !"000".equalsIgnoreCase(result.getResponseCode()))
            showWarnDialog(getString(R.string.user_unhandled_exception));
        else {
            showEnterOtpDialog();
        }
    }

    @Override
    public void handleCustomerStatus() {
        super.handleCustomerStatus();

        TextView labelView = findViewById(R.id.label_login_pin_format);
        // The label stays visible only while msisdn is null or empty.
        if(!TextUtils.isEmpty(getViewModel().msisdn.get()))
            labelView.setVisibility(View.GONE);
        else
            labelView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device setup failures are printed but do not stop the login screen from opening.
        try {
            DeviceHelper.getInstance().init(this);
            DeviceHelper.getInstance().bindService();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void showEnterOtpDialog() {
        hideWaitDialog();
        // The dialog message fills the string resource's format placeholder with the device's OTP
        // reference.
        String message = String.format(getString(R.string.dialog_message_enter_otp),
                getViewModel().getDevice().getVerificationOtpReference());
        dialog()
                .title(getString(R.string.dialog_title_device_validation))
                .message(message)
                .hasTextEntry(true)
                .confirmText(getString(R.string.dialog_confirm_enter_otp))
                .onConfirm(new DialogFragment.OnConfirmHandler() {
                    @Override
                    public void OnConfirm(String text) {
                        // The entered OTP goes straight to fetchKeys; the dialog requires at least
                        // six characters before it can be confirmed.
                        MyCashLoginActivity.this.fetchKeys(text);
                    }
                })
                .minInputLength(6)
                .show("DIALOG_OTP");
    }
}

package com.drabevo.vsuite.android.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS retriever broadcast and passes the message text, or the timeout, to the
 * listener.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = "SmsReceiver";

    /**
     * A null listener makes onReceive return without doing anything.
     */
    private OtpReceiveListener otpReceiveListener;

    public void setOtpReceiveListener(OtpReceiveListener otpReceiveListener) {
        this.otpReceiveListener = otpReceiveListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts that reach this receiver are ignored.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }

        Bundle extras = intent.getExtras();
        // A broadcast with no extras or no status is dropped, and so is one that arrives before a
        // listener is set; the listener never hears of either.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || otpReceiveListener == null) {
            return;
        }

        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // The whole text; the listener picks the OTP out of it.
                otpReceiveListener.onOtpReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
                break;
            case CommonStatusCodes.TIMEOUT:
                otpReceiveListener.onOtpTimedOut();
                break;
            // Other status codes reach neither listener method; only this log line records them.
            default:
                Log.w(TAG, "SMS retriever status " + status.getStatusCode());
                break;
        }
    }

    /**
     * Told of a retrieved SMS (the whole text) or that none arrived in time.
     */
    public interface OtpReceiveListener {
        void onOtpReceived(String smsText);

        void onOtpTimedOut();
    }
}

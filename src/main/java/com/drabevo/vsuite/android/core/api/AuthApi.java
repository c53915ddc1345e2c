/*
 * Authentication operations for a mobile number: starting and completing device verification,
 * reading the customer's registration status, setting the first PIN as an encrypted PIN block, and
 * logging in with a PIN block.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.api.dto.SetPinResponseDto;
import com.drabevo.vsuite.android.core.model.domain.CompleteVerificationResponse;
import com.drabevo.vsuite.android.core.model.domain.InitiateVerificationResponse;
import com.drabevo.vsuite.android.core.model.entity.CustomerStatus;

public interface AuthApi {
    CompleteVerificationResponse completeDeviceVerification(String msisdn, String otpId, String code);

    CustomerStatus getCustomerStatus(String msisdn);

    SetPinResponseDto setInitialPin(String msisdn, int keyIndex, String pinBlock, String initialPinOtpId, String initialPinOtpValue);

    /**
     * In AuthApiImpl a successful login stores a token and returns nothing, while a rejection
     * surfaces as an exception.
     */
    void login(String phoneNumber, String pinBlock);

    InitiateVerificationResponse initiateDeviceVerification(String msisdn);
}

/*
 * Mutable holder for the result of starting a verification: OTP id, OTP reference, response code
 * and description. All four are strings that stay null until set. These are the same first four
 * fields that CompleteVerificationResponse carries.
 */
package com.drabevo.vsuite.android.core.model.domain;

public class InitiateVerificationResponse {
    private String otpId;
    private String otpReference;
    private String responseCode;
    private String description;

    public void setOtpId(String otpId) {
        this.otpId = otpId;
    }

    public String getOtpId() {
        return otpId;
    }

    public void setOtpReference(String otpReference) {
        this.otpReference = otpReference;
    }

    public String getOtpReference() {
        return otpReference;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

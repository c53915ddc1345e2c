/*
 * Mutable holder for the result of completing a verification. It carries an OTP id and reference,
 * a response code with description, a list of FutureKeyDto entries and a credential-reset OTP id.
 * Every field starts null and changes only through its setter, which does no validation.
 */
package com.drabevo.vsuite.android.core.model.domain;

import com.drabevo.vsuite.android.core.api.dto.FutureKeyDto;

import java.util.List;

public class CompleteVerificationResponse {
    private String otpId;
    private String otpReference;
    private String responseCode;
    private String description;
    /**
     * Stored by reference, so getFutureKeys returns the very list passed to setFutureKeys, and
     * changes made through it are shared. It stays null until it is set.
     */
    private List<FutureKeyDto> futureKeys;
    private String credentialResetOtpId;

    public String getOtpId() {
        return otpId;
    }

    public void setOtpId(String otpId) {
        this.otpId = otpId;
    }

    public String getOtpReference() {
        return otpReference;
    }

    public void setOtpReference(String otpReference) {
        this.otpReference = otpReference;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<FutureKeyDto> getFutureKeys() {
        return futureKeys;
    }

    public void setFutureKeys(List<FutureKeyDto> futureKeys) {
        this.futureKeys = futureKeys;
    }

    public String getCredentialResetOtpId() {
        return credentialResetOtpId;
    }

    public void setCredentialResetOtpId(String credentialResetOtpId) {
        this.credentialResetOtpId = credentialResetOtpId;
    }
}

/*
 * Response body with a code, a description and the OTP fields, all text and null until set. There
 * is no JsonIgnoreProperties here, so how unknown properties are handled depends on the mapper's
 * settings.
 */
package com.drabevo.vsuite.android.core.api.dto;

/**
 * Legacy MSISDN validation response.
 */
public class ValidationResponseDto {

    private String responseCode;
    private String description;
    private String otpCode;
    private String otpReference;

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

    public String getOtpCode() {
        return otpCode;
    }

    public void setOtpCode(String otpCode) {
        this.otpCode = otpCode;
    }

    public String getOtpReference() {
        return otpReference;
    }

    public void setOtpReference(String otpReference) {
        this.otpReference = otpReference;
    }
}

/*
 * Holds the server's answer to an application instance request as a Jackson bean that skips
 * unknown properties. The two OTPs arrive as nested OtpDto objects, and cryptoData stays untyped.
 */
package com.drabevo.vsuite.android.core.api.dto.ng;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Verification response; cryptoData is a list of {index, key}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationInstanceResponseDto {

    private String responseCode;
    private String responseDescription;
    private OtpDto verificationOtp;
    private OtpDto credentialResetOtp;
    /**
     * Declared as Object, so Jackson fills it with its default types. A JSON array becomes a List,
     * and each {index, key} object in it becomes a LinkedHashMap whose keys share their names with
     * FutureKey's fields.
     */
    private Object cryptoData;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public OtpDto getVerificationOtp() {
        return verificationOtp;
    }

    public void setVerificationOtp(OtpDto verificationOtp) {
        this.verificationOtp = verificationOtp;
    }

    public OtpDto getCredentialResetOtp() {
        return credentialResetOtp;
    }

    public void setCredentialResetOtp(OtpDto credentialResetOtp) {
        this.credentialResetOtp = credentialResetOtp;
    }

    public Object getCryptoData() {
        return cryptoData;
    }

    public void setCryptoData(Object cryptoData) {
        this.cryptoData = cryptoData;
    }
}

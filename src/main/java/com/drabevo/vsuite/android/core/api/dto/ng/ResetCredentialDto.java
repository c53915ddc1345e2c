/*
 * Like LoginDto, one Jackson bean carries both the request and the reply of a credential reset.
 * Fields that the other side fills stay null until set, and unknown properties are skipped on
 * reading. The request side names the application, its instance, the user and the OTP, and brings
 * the new encrypted PIN with the key serial sent alongside it. responseCode and
 * responseDescription hold the reply.
 */
package com.drabevo.vsuite.android.core.api.dto.ng;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request and response to set a new PIN with a credential reset OTP.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResetCredentialDto {

    private String applicationId;
    private String applicationInstanceId;
    /**
     * Text like the id of an OtpDto, such as the credentialResetOtp in
     * ApplicationInstanceResponseDto.
     */
    private String credentialResetOtpId;
    /**
     * As in LoginDto: a key serial such as "4", which CryptoUtil.getKsn gives when the current key
     * index is 5.
     */
    private String dukptKsn;
    private String grantType;
    private String username;
    /**
     * Stored as given; the new PIN must already be encrypted when it is set.
     */
    private String newEncryptedPassword;
    private String tokenValue;
    private String responseCode;
    private String responseDescription;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationInstanceId() {
        return applicationInstanceId;
    }

    public void setApplicationInstanceId(String applicationInstanceId) {
        this.applicationInstanceId = applicationInstanceId;
    }

    public String getCredentialResetOtpId() {
        return credentialResetOtpId;
    }

    public void setCredentialResetOtpId(String credentialResetOtpId) {
        this.credentialResetOtpId = credentialResetOtpId;
    }

    public String getDukptKsn() {
        return dukptKsn;
    }

    public void setDukptKsn(String dukptKsn) {
        this.dukptKsn = dukptKsn;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNewEncryptedPassword() {
        return newEncryptedPassword;
    }

    public void setNewEncryptedPassword(String newEncryptedPassword) {
        this.newEncryptedPassword = newEncryptedPassword;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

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
}

/*
 * Fields of the login request and of its reply share one Jackson bean. On either side, the fields
 * that the other side fills stay null until set, and unknown properties are skipped on reading.
 */
package com.drabevo.vsuite.android.core.api.dto.ng;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Login request and response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginDto {

    private String applicationId;
    private String applicationInstanceId;
    /**
     * A key serial as text. CryptoUtil.getKsn returns such a serial: the device's current key
     * index less one, so index 5 gives "4".
     */
    private String dukptKsn;
    private String grantType;
    private String username;
    /**
     * Stored as given; this class encrypts nothing, so the text must already be encrypted when it
     * is set.
     */
    private String encryptedPassword;
    private String refreshToken;
    private String responseCode;
    private String jwtToken;
    /**
     * userLocked, attemptsExceeded and remainingAttempts are wrapper types, so a reply without
     * them leaves null, distinct from false or 0. Unboxing any of them while null throws a
     * NullPointerException.
     */
    private Boolean userLocked;
    private Boolean attemptsExceeded;
    private Integer remainingAttempts;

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

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public Boolean getUserLocked() {
        return userLocked;
    }

    public void setUserLocked(Boolean userLocked) {
        this.userLocked = userLocked;
    }

    public Boolean getAttemptsExceeded() {
        return attemptsExceeded;
    }

    public void setAttemptsExceeded(Boolean attemptsExceeded) {
        this.attemptsExceeded = attemptsExceeded;
    }

    public Integer getRemainingAttempts() {
        return remainingAttempts;
    }

    public void setRemainingAttempts(Integer remainingAttempts) {
        this.remainingAttempts = remainingAttempts;
    }
}

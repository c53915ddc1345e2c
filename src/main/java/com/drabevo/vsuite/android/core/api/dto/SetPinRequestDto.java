/*
 * Request body for setting the first PIN. Its five text fields are null until set, and ksnIndex is
 * a primitive int that stays 0 unless set.
 */
package com.drabevo.vsuite.android.core.api.dto;

/**
 * Legacy request to set the first PIN.
 */
public class SetPinRequestDto {

    private String appId;
    private String deviceId;
    private String encryptedPin;
    private String msisdn;
    private String token;
    /**
     * A primitive, so 0 is sent when it is never set; nothing here tells "unset" apart from index
     * 0.
     */
    private int ksnIndex;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEncryptedPin() {
        return encryptedPin;
    }

    public void setEncryptedPin(String encryptedPin) {
        this.encryptedPin = encryptedPin;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getKsnIndex() {
        return ksnIndex;
    }

    public void setKsnIndex(int ksnIndex) {
        this.ksnIndex = ksnIndex;
    }
}

/*
 * Request body of four text fields, all null until set; there is no check or trimming here.
 */
package com.drabevo.vsuite.android.core.api.dto;

/**
 * Legacy MSISDN validation request.
 */
public class ValidationRequestDto {

    private String appId;
    private String deviceId;
    private String msisdn;
    private String token;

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
}

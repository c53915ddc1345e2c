/*
 * Response body with a code, a description and the future keys. The list stays null when the body
 * omits it.
 */
package com.drabevo.vsuite.android.core.api.dto;

import java.util.List;

/**
 * Legacy response to a validated MSISDN token, with the future keys.
 */
public class MsisdnValidationTokenResponseDto {

    private String responseCode;
    private String description;
    /**
     * Each FutureKeyDto pairs a key with the index it is used at.
     */
    private List<FutureKeyDto> futureKeys;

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
}

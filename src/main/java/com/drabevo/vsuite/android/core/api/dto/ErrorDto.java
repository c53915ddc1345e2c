/*
 * Older error body with two text fields, both null when the server leaves them out. Properties the
 * class lacks are ignored.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Older error body format: {errorMessage, displayMessage}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDto {

    private String errorMessage;
    private String displayMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}

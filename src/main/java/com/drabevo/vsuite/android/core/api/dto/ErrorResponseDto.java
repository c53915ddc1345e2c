/*
 * Error body read from JSON or built in code; properties the class lacks are ignored.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Error body of the back end: {errorCode, description, errorDisplay}. The description is for the
 * log, errorDisplay for the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponseDto {

    private String errorCode;
    private String description;
    private String errorDisplay;

    /**
     * Jackson needs this no-argument constructor to create the object before setting its fields.
     */
    public ErrorResponseDto() {
    }

    /**
     * Builds an error locally with errorCode left null, so callers must not assume a code is
     * present.
     */
    public ErrorResponseDto(String description, String errorDisplay) {
        this.description = description;
        this.errorDisplay = errorDisplay;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getErrorDisplay() {
        return errorDisplay;
    }

    public void setErrorDisplay(String errorDisplay) {
        this.errorDisplay = errorDisplay;
    }
}

/*
 * Response with a code and a description. Properties the class lacks are ignored when parsing. The
 * code is kept as text, so a check for success must compare strings.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Result of setting the first PIN; rspCode "000" is success.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SetPinResponseDto {

    private String rspCode;
    private String description;

    public String getRspCode() {
        return rspCode;
    }

    public void setRspCode(String rspCode) {
        this.rspCode = rspCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

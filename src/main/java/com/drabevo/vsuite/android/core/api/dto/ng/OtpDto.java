package com.drabevo.vsuite.android.core.api.dto.ng;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An OTP sent to the user: its id and the reference shown beside it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OtpDto {

    /**
     * The id is what a reset request sends back as credentialResetOtpId; displayReference is the
     * text shown beside it.
     */
    private String id;
    private String displayReference;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayReference() {
        return displayReference;
    }

    public void setDisplayReference(String displayReference) {
        this.displayReference = displayReference;
    }
}

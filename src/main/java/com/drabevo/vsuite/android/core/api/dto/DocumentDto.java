/*
 * Carries one captured document with its owner and display name as text fields. Properties the
 * class lacks are ignored on parsing. The image travels inside data as text, so the whole file is
 * held in memory as a String.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A captured document; data holds the image as Base64.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentDto {

    private String applicationId;
    private String applicationInstanceId;
    /**
     * Base64 uses four characters for every three bytes, so a 3000-byte image becomes a
     * 4000-character string.
     */
    private String data;
    private String displayName;
    private String ownerId;
    private String type;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

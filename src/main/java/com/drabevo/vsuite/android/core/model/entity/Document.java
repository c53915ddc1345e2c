/*
 * A stored record of one captured document, built on ModelBase so that it carries an id and
 * creation and update dates. The id is the file URI, such as the file: URIs that
 * CameraUtil.getOutputMediaFileUri returns.
 */
package com.drabevo.vsuite.android.core.model.entity;

/**
 * A captured document waiting for upload; the id is the file URI.
 */
public class Document extends ModelBase {

    private String displayName;
    private String ownerId;
    private String ownerName;
    private String type;
    /**
     * status and lastResponse are free text; any value can be stored, as this class checks none.
     */
    private String status;
    private String lastResponse;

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

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastResponse() {
        return lastResponse;
    }

    public void setLastResponse(String lastResponse) {
        this.lastResponse = lastResponse;
    }
}

/*
 * Carries one application instance and the device it runs on to the server as a Jackson bean.
 * Every field is a plain String behind its getter and setter, so a property absent from incoming
 * JSON stays null and an unknown one is skipped. DeviceUtil.populateApplicationInstanceRequest
 * sets only the four device fields (manufacturer, model, os and osVersion). The application, user
 * and token fields are left for the caller to set.
 */
package com.drabevo.vsuite.android.core.api.dto.ng;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Verification request of one application instance, with the device it runs on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationInstanceRequestDto {

    private String applicationId;
    private String applicationName;
    private String version;
    /**
     * Free text; this class checks no value in any field.
     */
    private String grantType;
    private String instanceId;
    private String username;
    private String tokenId;
    private String tokenValue;
    /**
     * DeviceUtil sets this from Build.MANUFACTURER. It sets model, os and osVersion from
     * Build.MODEL, the fixed text "Android" and Build.VERSION.RELEASE.
     */
    private String manufacturer;
    private String model;
    private String os;
    private String osVersion;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}

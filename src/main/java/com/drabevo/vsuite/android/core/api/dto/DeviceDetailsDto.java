/*
 * Describes the device as four text fields, each null until set. Properties the class lacks are
 * ignored when parsing. Nothing here checks the values.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The device the app runs on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceDetailsDto {

    private String manufacturer;
    private String model;
    private String os;
    private String osVersion;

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

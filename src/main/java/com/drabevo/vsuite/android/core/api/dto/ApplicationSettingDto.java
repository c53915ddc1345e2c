/*
 * Holds one application setting. InfoNgApiImpl builds a list of these with apiMapper from the
 * newer backend's settings and places it in an ApplicationSettingsResponseDto. Properties the
 * class lacks are ignored when parsing.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * One application setting; the value is JSON text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationSettingDto {

    private String id;
    private String appId;
    /**
     * Names the setting; nothing here makes keys unique, so a list may hold the same key twice.
     */
    private String key;
    private String value;
    /**
     * created and updated stay null when the JSON has no such property.
     */
    private Date created;
    private Date updated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}

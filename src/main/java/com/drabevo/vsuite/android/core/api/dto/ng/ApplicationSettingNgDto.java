/*
 * Maps one setting entry from JSON with Jackson, skipping unknown properties. applicationId and
 * key are text, while value keeps whatever JSON type arrived.
 */
package com.drabevo.vsuite.android.core.api.dto.ng;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One APP_SETTINGS entry: {applicationId, key, value}; the value may be any JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationSettingNgDto {

    private String applicationId;
    private String key;
    /**
     * As an Object, a JSON object arrives as a LinkedHashMap, an array as a List, and a number,
     * string or boolean as its boxed type.
     */
    private Object value;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}

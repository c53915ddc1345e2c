package com.drabevo.vsuite.android.core.model.entity;

/**
 * An application setting; the id is the setting key and the value JSON text.
 */
public class ApplicationSetting extends ModelBase {

    /**
     * JSON text, so a value that is not a string must be parsed back before use.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

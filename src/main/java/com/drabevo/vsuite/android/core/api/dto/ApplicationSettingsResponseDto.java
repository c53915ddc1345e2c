/*
 * Wraps the settings list. InfoNgApiImpl builds one only from a non-empty list, so an instance
 * from that path holds at least one setting.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The application settings: {applicationSettings:[...]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationSettingsResponseDto {

    /**
     * Stays null when the parsed body has no applicationSettings property.
     */
    private List<ApplicationSettingDto> applicationSettings;

    public List<ApplicationSettingDto> getApplicationSettings() {
        return applicationSettings;
    }

    public void setApplicationSettings(List<ApplicationSettingDto> applicationSettings) {
        this.applicationSettings = applicationSettings;
    }
}

/*
 * Plain Jackson-mapped holder for an application id, an instance id and a list of DatumDto
 * entries; the getters and setters store and return the values as given, with no checks.
 */
package com.drabevo.vsuite.android.core.api.dto.ng;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON properties are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationDataDto {

    private String applicationId;
    private List<DatumDto> entities;
    private String instanceId;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public List<DatumDto> getEntities() {
        return entities;
    }

    public void setEntities(List<DatumDto> entities) {
        this.entities = entities;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
}

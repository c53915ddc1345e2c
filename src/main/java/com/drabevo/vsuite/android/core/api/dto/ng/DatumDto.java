package com.drabevo.vsuite.android.core.api.dto.ng;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A named data set of ApplicationDataDto. Data arrives as a LinkedHashMap for an object and as a
 * List of them for an array.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatumDto {

    private String name;
    private Date created;
    private Date updated;
    /**
     * Untyped so one field holds both shapes; test it with instanceof Map or List before casting,
     * since a data set may be either.
     */
    private Object data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

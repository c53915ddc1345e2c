/*
 * Carries the main-menu datum. InfoNgApiImpl.getApplicationMenu returns it only when data is
 * non-null and its MD5 differs from the caller's checksum, ignoring case.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * The main menu: data is the MenuItem JSON, gzip compressed and Base64 encoded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationMenuDto {

    private String id;
    private Date created;
    private Date updated;
    /**
     * The checksum is taken over this encoded text exactly as received, not over the decoded menu.
     */
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * Keeps the session token, its refresh token and the user's MSISDN as one stored record, on top of
 * ModelBase's id and dates.
 */
package com.drabevo.vsuite.android.core.model.entity;

import java.util.Date;

/**
 * The session token and when it expires.
 */
public class Token extends ModelBase {

    private String token;
    private String msisdn;
    private String refreshToken;
    /**
     * The Dates are null until set, while expirySeconds is a primitive long that starts at 0. This
     * class does not derive expiresAt from issuedAt and expirySeconds, so whoever sets them keeps
     * them consistent.
     */
    private Date issuedAt;
    private Date expiresAt;
    private long expirySeconds;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Date getIssuedAt() {
        return issuedAt;
    }

    public void setIssuedAt(Date issuedAt) {
        this.issuedAt = issuedAt;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public long getExpirySeconds() {
        return expirySeconds;
    }

    public void setExpirySeconds(long expirySeconds) {
        this.expirySeconds = expirySeconds;
    }
}

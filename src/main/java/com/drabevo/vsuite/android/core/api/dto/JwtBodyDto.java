/*
 * Maps the decoded JWT payload. The short claim names iat and exp are bound to longer field names
 * by JsonProperty.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Claims of the JWT payload: sub, iat and exp (epoch seconds) and the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JwtBodyDto {

    private String sub;
    /**
     * Both timestamps are primitives, so a missing claim reads as 0.
     */
    @JsonProperty("iat")
    private long issueTimestamp;
    /**
     * In seconds, so it is compared with System.currentTimeMillis() / 1000. With iat 1000 and exp
     * 4600 the token lasts 3600 seconds, one hour.
     */
    @JsonProperty("exp")
    private long expiryTimestamp;
    private JwtUserDto user;

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public long getIssueTimestamp() {
        return issueTimestamp;
    }

    public void setIssueTimestamp(long issueTimestamp) {
        this.issueTimestamp = issueTimestamp;
    }

    public long getExpiryTimestamp() {
        return expiryTimestamp;
    }

    public void setExpiryTimestamp(long expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }

    public JwtUserDto getUser() {
        return user;
    }

    public void setUser(JwtUserDto user) {
        this.user = user;
    }
}

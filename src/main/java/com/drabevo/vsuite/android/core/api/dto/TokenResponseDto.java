/*
 * Token response; tokenKey is null and expiresIn is 0 until set.
 */
package com.drabevo.vsuite.android.core.api.dto;

/**
 * Legacy token response; expiresIn is in seconds.
 */
public class TokenResponseDto {

    /**
     * To get an expiry time, add expiresIn * 1000 to System.currentTimeMillis(); expiresIn 300
     * gives 300000 ms.
     */
    private long expiresIn;
    private String tokenKey;

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }
}

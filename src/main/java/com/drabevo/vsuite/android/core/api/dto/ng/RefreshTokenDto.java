/*
 * Wraps a single refresh token string for Jackson, skipping unknown properties. The token stays
 * null when the JSON omits it.
 */
package com.drabevo.vsuite.android.core.api.dto.ng;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A refresh token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefreshTokenDto {

    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}

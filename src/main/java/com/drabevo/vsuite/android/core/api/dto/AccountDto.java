/*
 * Holds one linked account read from JSON, with plain bean properties bound by name. Properties
 * the class lacks are skipped, so extra server fields do not fail parsing.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An account linked to the customer; the token identifies it to the back end.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountDto {

    private String alias;
    /**
     * The code is kept as text; nothing here checks or converts it.
     */
    private String currencyCode;
    private String token;
    private String type;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

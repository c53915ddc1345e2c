/*
 * Holds the contact part of a user profile; properties the class lacks are ignored.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Contact details of a UserDto.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactDetailDto {

    private String mobileNumber;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}

/*
 * The user profile as read from the application data; properties the class lacks are skipped.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The USER_PROFILE entity of the application data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDto {

    private String firstName;
    private String lastName;
    /**
     * A primitive, so a profile without the property reads as not locked.
     */
    private boolean locked;
    /**
     * Null when the profile has no contactDetail, so reading the mobile number needs a null check
     * first.
     */
    private ContactDetailDto contactDetail;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public ContactDetailDto getContactDetail() {
        return contactDetail;
    }

    public void setContactDetail(ContactDetailDto contactDetail) {
        this.contactDetail = contactDetail;
    }
}

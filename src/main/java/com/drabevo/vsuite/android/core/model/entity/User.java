/*
 * A stored record of the logged-in user, on ModelBase's id and dates, holding names, salutation,
 * MSISDN and two flags.
 */
package com.drabevo.vsuite.android.core.model.entity;

/**
 * The logged in user.
 */
public class User extends ModelBase {

    private String firstName;
    private String lastName;
    /**
     * CryptoUtil.constructPinBlock takes an MSISDN as the account number and keeps only its
     * digits, so formatting such as a leading + does not change the PIN block.
     */
    private String msisdn;
    private String salutation;
    /**
     * Primitive booleans, so a new User starts inactive and without device details registered
     * until these are set.
     */
    private boolean active;
    private boolean deviceDetailsRegistered;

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

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeviceDetailsRegistered() {
        return deviceDetailsRegistered;
    }

    public void setDeviceDetailsRegistered(boolean deviceDetailsRegistered) {
        this.deviceDetailsRegistered = deviceDetailsRegistered;
    }
}

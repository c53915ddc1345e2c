/*
 * Holds a single flag; registered reads false until it is set.
 */
package com.drabevo.vsuite.android.core.api.dto;

/**
 * Legacy customer status.
 */
public class CustomerStatusDto {

    private boolean registered;

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }
}

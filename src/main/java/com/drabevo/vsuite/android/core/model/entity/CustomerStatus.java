/*
 * Model record, extending ModelBase, of a customer's state keyed by an msisdn string. It holds an
 * initial-PIN OTP id, reference and value, plus two boolean flags. Setters store values as given,
 * with no checks between related fields.
 */
package com.drabevo.vsuite.android.core.model.entity;

public class CustomerStatus extends ModelBase {
    private String initialPinOtpValue;
    private String msisdn;
    private String initialPinOtpId;
    private String initialPinOtpReference;
    /**
     * Independent of initialPinOtpValue: setting either one leaves the other unchanged, so callers
     * keep them consistent themselves. Defaults to false.
     */
    private boolean pendingInitialPinOtpValue;
    /**
     * Defaults to false on a newly constructed instance until setRegistered is called.
     */
    private boolean registered;

    public String getInitialPinOtpValue() {
        return initialPinOtpValue;
    }

    public void setInitialPinOtpValue(String initialPinOtpValue) {
        this.initialPinOtpValue = initialPinOtpValue;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getInitialPinOtpId() {
        return initialPinOtpId;
    }

    public void setInitialPinOtpId(String initialPinOtpId) {
        this.initialPinOtpId = initialPinOtpId;
    }

    public boolean isPendingInitialPinOtpValue() {
        return pendingInitialPinOtpValue;
    }

    public void setPendingInitialPinOtpValue(boolean pendingInitialPinOtpValue) {
        this.pendingInitialPinOtpValue = pendingInitialPinOtpValue;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getInitialPinOtpReference() {
        return initialPinOtpReference;
    }

    public void setInitialPinOtpReference(String initialPinOtpReference) {
        this.initialPinOtpReference = initialPinOtpReference;
    }
}

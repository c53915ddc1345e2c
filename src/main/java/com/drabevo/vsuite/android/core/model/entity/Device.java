/*
 * Model record, extending ModelBase, for one application instance. It holds that instance's id, a
 * verification OTP id and reference, and an integer key index. Plain fields with setters that
 * store values as given.
 */
package com.drabevo.vsuite.android.core.model.entity;

public class Device extends ModelBase {
    /**
     * Plain int with no bounds check: it starts at 0, and any value, negative included, is stored
     * unchanged.
     */
    private int currentKeyIndex;
    private String verificationOtpId;
    private String applicationInstanceId;
    private String verificationOtpReference;

    public int getCurrentKeyIndex() {
        return currentKeyIndex;
    }

    public void setCurrentKeyIndex(int currentKeyIndex) {
        this.currentKeyIndex = currentKeyIndex;
    }

    public String getVerificationOtpId() {
        return verificationOtpId;
    }

    public void setVerificationOtpId(String verificationOtpId) {
        this.verificationOtpId = verificationOtpId;
    }

    public String getApplicationInstanceId() {
        return applicationInstanceId;
    }

    public void setApplicationInstanceId(String applicationInstanceId) {
        this.applicationInstanceId = applicationInstanceId;
    }

    public String getVerificationOtpReference() {
        return verificationOtpReference;
    }

    public void setVerificationOtpReference(String verificationOtpReference) {
        this.verificationOtpReference = verificationOtpReference;
    }
}

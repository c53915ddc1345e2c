/*
 * String keys naming application settings; each value equals its constant name.
 */
package com.drabevo.vsuite.android.core.model.enums;

public class ApplicationSettings {
    public static final String OTP_SMS_REGEX = "OTP_SMS_REGEX";
    public static final String MERCHANT_PAYEE = "MERCHANT_PAYEE";
}

/*
 * String constants naming document kinds; each value is identical to its constant's name.
 */
package com.drabevo.vsuite.android.core.model.enums;

public class DocumentType {
    public static final String CUSTOMER_PHOTO = "CUSTOMER_PHOTO";
    public static final String CUSTOMER_SIGNATURE = "CUSTOMER_SIGNATURE";
    public static final String NATIONAL_ID = "NATIONAL_ID";
}

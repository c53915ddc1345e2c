/*
 * String constants for document states; each value equals its constant name exactly.
 */
package com.drabevo.vsuite.android.core.model.enums;

public class DocumentStatus {
    public static final String PENDING_UPLOAD = "PENDING_UPLOAD";
    public static final String INVALID = "INVALID";
    public static final String UPLOADED = "UPLOADED";
}

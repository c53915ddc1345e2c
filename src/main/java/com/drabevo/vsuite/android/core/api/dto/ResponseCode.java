package com.drabevo.vsuite.android.core.api.dto;

/**
 * Names of transaction response codes. The table is the flow library's ResponseCode, so both give
 * the same name for a code.
 */
public class ResponseCode {

    /**
     * The name of a response code, never null.
     */
    public static String getName(String code) {
        // Both names come from the one table, so the two classes always give the same name.
        return com.drabevo.vsuite.flow.enums.transaction.ResponseCode.getName(code);
    }
}

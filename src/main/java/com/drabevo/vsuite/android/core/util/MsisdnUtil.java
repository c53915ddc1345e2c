/*
 * Puts phone numbers into international form using the country code from resources.
 */
package com.drabevo.vsuite.android.core.util;

import com.drabevo.vsuite.android.core.R;

public class MsisdnUtil {
    /**
     * Both values are read once when the class loads, so resources must be available before its
     * first use.
     */
    private static final int MIN_LENGTH_MSISDN = ResourceUtil.getInteger(R.integer.msisdn_min_length);
    private static final String COUNTRY_CODE = ResourceUtil.getString(R.string.locale_country_code_phone);

    /**
     * Null, numbers shorter than the minimum length, and numbers already starting with the code
     * are returned unchanged. A leading 0 is replaced by the code, as in "0821234567" becoming the
     * code followed by "821234567"; any other number just gets the code prefixed.
     */
    public static String normalizeMsisdn(String msisdn) {
        String result = msisdn;

        if (result == null) {
            return result;
        }

        if (result.length() < MIN_LENGTH_MSISDN) {
            return result;
        }

        if (result.startsWith(COUNTRY_CODE)) {
            return result;
        }

        if (result.startsWith("0")) {
            return COUNTRY_CODE.concat(result.substring(1));
        }

        return COUNTRY_CODE.concat(result);
    }
}

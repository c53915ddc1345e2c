package com.drabevo.vsuite.flow.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

/**
 * Helpers shared by the flow library: strings, dates and JSON.
 */
public class Util {

    /**
     * The one Jackson mapper for flows and menus. Unknown properties are skipped rather than
     * failing, so JSON written by another version still reads.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Returns the shared instance, not a copy. Reconfiguring it changes every flow and menu read
     * and write.
     */
    public static ObjectMapper getJacksonObjectMapper() {
        return objectMapper;
    }

    /**
     * A date as a "yyyy-MM-dd" string; the month is 1-based, so (2025, 12, 1) gives "2025-12-01".
     */
    public static String dateStringFrom(int year, int month, int day) {
        // There is no range check: month 13 or day 0 is formatted as given, and year 12345 prints
        // all five digits.
        return String.format("%04d-%02d-%02d", year, month, day);
    }

    /**
     * Converts a map, such as a config read back from JSON, into the given type.
     */
    public static <T> T fromMap(Map<?, ?> map, Class<T> klass) {
        // Uses the same mapper, so unknown keys in the map are skipped here too.
        return objectMapper.convertValue(map, klass);
    }

    /**
     * Reads JSON into the given type; malformed JSON throws an unchecked exception.
     */
    public static <T> T fromJson(String json, Class<T> klass) {
        try {
            return objectMapper.readValue(json, klass);
        } catch (IOException e) {
            // Wrapped so callers need no try block. The IOException stays attached as the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String value) {
        // A string of spaces is not empty.
        return value == null || value.isEmpty();
    }

    /**
     * Replaces every character with maskChar except the first unmaskedStart and the last
     * unmaskedEnd characters; for example ("4111111111111111", '*', 0, 4) gives
     * "************1111". A value too short to hide anything, or null, is returned as it is.
     */
    public static String mask(String value, char maskChar, int unmaskedStart, int unmaskedEnd) {
        // Equal length counts as too short to hide anything: ("1234", '*', 0, 4) returns "1234"
        // unchanged.
        if (value == null || value.length() <= unmaskedStart + unmaskedEnd) return value;
        StringBuilder masked = new StringBuilder(value.substring(0, unmaskedStart));
        // Masks length - unmaskedStart - unmaskedEnd characters: 16 - 0 - 4 = 12 stars.
        for (int i = unmaskedStart; i < value.length() - unmaskedEnd; i++) masked.append(maskChar);
        masked.append(value.substring(value.length() - unmaskedEnd));
        return masked.toString();
    }

    /**
     * Writes the object as JSON; a failure throws an unchecked exception.
     */
    public static String toJson(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The integer value of the text, or defaultValue when it is null or not an integer.
     */
    public static int tryParseInteger(String value, int defaultValue) {
        try {
            // parseInt throws NumberFormatException for null, for surrounding spaces and for
            // values beyond int range, such as "2147483648". All of these give the default.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

package com.drabevo.vsuite.android.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Months are 1-based throughout: dateFrom(2025, 12, 1) is 1 December 2025.
 */
public class DateUtil {

    /**
     * The earliest date, the epoch; used as "never" for timestamps.
     */
    public static final Date MIN = new Date(0);

    /**
     * The default format of dates shown and bound in forms.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static Date now() {
        return new Date();
    }

    /**
     * The current time in whole seconds since the epoch.
     */
    public static long epochSecs() {
        // Integer division drops the milliseconds: 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The date for the given seconds since the epoch.
     */
    public static Date from(long secs) {
        // Seconds to milliseconds: from(1700000000) equals new Date(1700000000000).
        return new Date(secs * 1000);
    }

    /**
     * Midnight, local time, at the start of the given day; month is 1-based.
     */
    public static Date dateFrom(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clears the hour, minute, second and millisecond that getInstance takes from the current
        // time.
        calendar.clear();
        // Calendar months are 0-based, so 12 becomes 11 (December). The calendar is lenient, so
        // day 32 rolls into the next month.
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    public static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Reads a bound value: a Date as it is, a number as epoch milliseconds (as the JSON mapper
     * writes dates), anything else as text in DATE_FORMAT.
     */
    public static Date parse(Object value) {
        // Passes the pattern rather than the shared formatter, so each parse makes its own
        // SimpleDateFormat.
        return parse(value, DATE_FORMAT.toPattern());
    }

    /**
     * As parse(Object), with text read in the given format. Text that does not match throws an
     * IllegalArgumentException carrying the parse error's message.
     */
    public static Date parse(Object value, String format) {
        // Null stays null.
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            // Epoch milliseconds, not seconds as in from(long).
            return new Date(((Number) value).longValue());
        }

        try {
            // parse(String) reads a leading date and ignores any trailing text; text that does not
            // start with a match throws.
            return new SimpleDateFormat(format).parse(value.toString());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static String format(Date date) {
        return DATE_FORMAT.format(date);
    }

    public static String format(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * The given day as text in DATE_FORMAT; month is 1-based.
     */
    public static String stringFrom(int year, int month, int day) {
        return format(dateFrom(year, month, day));
    }

    /**
     * The given day as text in the given format; month is 1-based.
     */
    public static String stringFrom(int year, int month, int day, String format) {
        return format(dateFrom(year, month, day), format);
    }
}

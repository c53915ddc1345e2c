/*
 * Provides helpers for receipt data: splitting timestamp strings into date and time, reshaping and
 * flattening maps, formatting amounts with grouping and two decimals, and masking account numbers.
 * Map flattening goes through JSON produced by a Jackson mapper that is freshly configured on each
 * call.
 */
package com.drabevo.vsuite.flow.printing.commons;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.github.wnameless.json.flattener.JsonFlattener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrinterUtils {
    /**
     * Expects text shaped like yyyy-MM-ddTHH:mm and returns {"dd/MM/yyyy", "HH:mm"}; input without
     * a T, or with fewer than five time characters, throws.
     */
    public String[] getDateTime(String initialDate) {
        String[] firstSplit = initialDate.split("T", 2);

        String time = firstSplit[1].substring(0, 5);

        String[] result = new String[2];
        String[] dateSplit = firstSplit[0].split("-", 3);

        String finalDate = dateSplit[2] + "/" + dateSplit[1] + "/" + dateSplit[0];

        result[0] = finalDate;
        result[1] = time;

        return result;
    }

    public Map<String, Object> refineMap(Map<String, Object> source) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            String key = entry.getKey();
            // Each run of letters in the key becomes a key of its own
            Pattern p = Pattern.compile("[a-zA-Z]+");
            Matcher m = p.matcher(key);
            // Keys that share a letter run collide, and the later entry in the source's iteration
            // order wins; keys with no letters add nothing. For example, "items[0].name" yields
            // the keys items and name.
            while (m.find()) {
                map.put(m.group(0), entry.getValue());
            }
        }

        return map;
    }

    public String formatAmount(String initialAmount) {
        if (initialAmount == null || initialAmount.isEmpty())
            return "0.00";
        String result;

        BigDecimal divisor = BigDecimal.valueOf(100);

        // The input is in hundredths, so "12345" becomes 123.45; dividing by 100 always gives a
        // finite decimal, so no rounding exception is thrown.
        BigDecimal amount = new BigDecimal(initialAmount).divide(divisor);

        if (amount.compareTo(BigDecimal.ZERO) == 0) {
            result = "0.00";
        } else if (amount.compareTo(BigDecimal.ONE) < 0) {
            // Values below one use a pattern with a required integer digit, so 0.5 prints as
            // "0.50" where "#,###.00" would print ".50". Negative amounts also take this branch.
            // Larger values print like "1,234,567.89".
            result = new DecimalFormat("#,##0.00").format(amount);
        } else {
            result = new DecimalFormat("#,###.00").format(amount);
        }
        return result;
    }

    public String formatAmount(Double initialAmount) {
        if (initialAmount == 0.0d)
            return "0.00";
        String result;

        if (initialAmount < 1) {
            result = new DecimalFormat("#,##0.00").format(initialAmount);
        } else {
            result = new DecimalFormat("#,###.00").format(initialAmount);
        }

        return result;
    }

    public String toJson(Object object) {
        try {
            // A serialization failure returns null instead of throwing, and fromMap passes that
            // null on.
            return getJacksonObjectMapper().writeValueAsString(object);
        } catch (JsonProcessingException ignored) {
        }
        return null;
    }

    public LinkedHashMap<String, Object> fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }

        String json = toJson(map);

        if (json == null)
            return null;

        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // JsonFlattener turns nested objects and arrays into single-level entries whose keys give
        // the path to each value; putAll keeps the flattener's order in the LinkedHashMap.
        result.putAll(JsonFlattener.flattenAsMap(json));
        return result;
    }

    public ObjectMapper getJacksonObjectMapper() {
        ObjectMapper result = new ObjectMapper();
        result.configure(SerializationFeature.INDENT_OUTPUT, true);
        result.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, true);
        result.disable(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE);
        result.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return result;
    }

    public String maskAccountId(String account, int begin, int total, int leaveBehind) {
        if (account == null || account.isEmpty())
            return account;

        //with account length 4, we will mask the first two digits,
        //that is the begin index to total index - 2 digits.
        //such that we mask digit 0 to index 3 - 2 digit (leave behind 2 digit)
        int end = total - leaveBehind;

        // Masks indices from begin through end, inclusive: account "12345678" with begin 0, total
        // 8 and leaveBehind 4 gives end 4 and "*****678". total is not checked against the account
        // length, and characters outside the range are copied unchanged.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < account.length(); i++) {
            char c = account.charAt(i);
            if (i >= begin && i <= end) {
                sb.append("*");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}

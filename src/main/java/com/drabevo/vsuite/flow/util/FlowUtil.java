package com.drabevo.vsuite.flow.util;

import com.drabevo.vsuite.flow.model.flow.Field;
import com.drabevo.vsuite.flow.model.flow.Form;
import com.drabevo.vsuite.flow.model.flow.Option;

/**
 * Names by which flows look up their forms, fields and options.
 */
public class FlowUtil {

    /**
     * The form's name, or else its title in lower camel case: "Capture Customer NRC Front" gives
     * "captureCustomerNRCFront".
     */
    public static String name(Form form) {
        return name(form.getName(), form.getTitle());
    }

    /**
     * The field's name, or else its prompt in lower camel case: "Address Line 1" gives
     * "addressLine1".
     */
    public static String name(Field field) {
        return name(field.getName(), field.getPrompt());
    }

    /**
     * The option's name, or else its prompt in lower camel case.
     */
    public static String name(Option option) {
        return name(option.getName(), option.getPrompt());
    }

    private static String name(String name, String text) {
        // A non-empty name always wins. An empty name counts as missing, so the text is used
        // instead.
        if (!Util.isEmpty(name)) return name;
        // With no name and null text the result is null, not an empty string.
        if (text == null) return null;
        return lowerCamel(text);
    }

    /**
     * Splits the text on anything that is not a letter or digit, lower-cases the first character
     * of the first word and upper-cases the first character of each later word; the other
     * characters stay as they are.
     */
    private static String lowerCamel(String text) {
        StringBuilder camel = new StringBuilder();
        // A run of separators splits only once. Text with no letters or digits gives an empty
        // string.
        for (String word : text.split("[^A-Za-z0-9]+")) {
            if (word.isEmpty()) continue;
            if (camel.length() == 0) camel.append(Character.toLowerCase(word.charAt(0)));
            else camel.append(Character.toUpperCase(word.charAt(0)));
            // The rest of each word keeps its case, so "NRC" stays "NRC" inside
            // "captureCustomerNRCFront".
            camel.append(word.substring(1));
        }
        return camel.toString();
    }
}

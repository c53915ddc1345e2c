/*
 * Velocity tool registered under the key "misc". It gives templates JSON-to-map parsing,
 * response-code name lookup and value masking. It also holds the WIDTH context key and the
 * 48-character default that ColumnSpecs reads for row layout.
 */
package com.drabevo.vsuite.flow.printing.tools;

import com.drabevo.vsuite.flow.enums.transaction.ResponseCode;
import com.drabevo.vsuite.flow.util.Util;

import java.util.LinkedHashMap;

import org.apache.velocity.tools.config.DefaultKey;
import org.apache.velocity.tools.generic.SafeConfig;

@DefaultKey("misc")
public class MiscTool extends SafeConfig {
    public static final int DEFAULT_WIDTH = 48;
    public static final String KEY_WIDTH = "WIDTH";

    public LinkedHashMap fromJsonToMap(String json) {
        // LinkedHashMap keeps the JSON keys in their original order for templates that iterate
        // them.
        return Util.fromJson(json, LinkedHashMap.class);
    }

    public String getResponseCodeName(String rc) {
        return ResponseCode.getName(rc);
    }

    public String mask(String value) {
        return Util.mask(value, '*', 0, 4);
    }
}

/*
 * Renders a receipt template using a map of named values.
 */
package com.drabevo.vsuite.flow.printing;

import java.io.IOException;
import java.util.Map;

public interface ReceiptTemplateProcessor {
    void write(String template, Map<String, Object> data) throws IOException;
}

/*
 * Renders receipt templates with Apache Velocity, writing the output to the writer given at
 * construction. Each write call builds a fresh engine configured with the user directives and
 * properties, and a context that holds the caller's data plus helper tools.
 */
package com.drabevo.vsuite.flow.printing;

import com.drabevo.vsuite.flow.printing.tools.ExtendedDateTool;
import com.drabevo.vsuite.flow.printing.tools.MiscTool;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.tools.generic.NumberTool;

public class VelocityReceiptTemplateProcessor implements ReceiptTemplateProcessor {

    private final Writer writer;
    private final String logTag;
    private final List<String> userDirectives;
    private final Map<String, Object> userProperties;

    public VelocityReceiptTemplateProcessor(Writer writer, String logTag, List<String> userDirectives, Map<String, Object> userProperties) {
        this.writer = writer;
        this.logTag = logTag;
        this.userDirectives = userDirectives;
        this.userProperties = userProperties;
    }

    @Override
    public void write(String sourceCode, Map<String, Object> data) throws IOException {
        // copy data and evaluate
        data = new LinkedHashMap<>(data);
        // The context stores values in the map it is given, so copying first keeps the tools added
        // below out of the caller's map; those tool names also replace any data entries with the
        // same keys.
        VelocityContext context = new VelocityContext(data);
        context.put("StringUtils", StringUtils.class);
        context.put("misc", new MiscTool());
        context.put("date", new ExtendedDateTool());
        context.put("number", new NumberTool());
        VelocityEngine engine = new VelocityEngine();

        // Velocity reads userdirective as a comma-separated list of directive class names; the
        // user properties are applied afterwards and can override it.
        engine.setProperty("userdirective", String.join(",", userDirectives));
        for (Map.Entry<String, Object> property : userProperties.entrySet()) {
            engine.setProperty(property.getKey(), property.getValue());
        }

        // init must run after all properties are set and before evaluate; logTag names the
        // template in Velocity's log messages.
        engine.init();
        engine.evaluate(context, writer, logTag, sourceCode);
        writer.flush();
    }
}

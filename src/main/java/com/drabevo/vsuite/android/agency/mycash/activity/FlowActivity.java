/*
 * Prints the current flow step's receipt on the POS printer. It registers the device and wraps the
 * device printer in an IngenicoUsdkWriter. A TemplateParser then renders the step's receipt
 * template against the view model's response data, using a fixed list of directive prefixes, and
 * the writer is flushed.
 */
package com.drabevo.vsuite.android.agency.mycash.activity;

import com.drabevo.vsuite.android.agency.mycash.pos.DeviceHelper;
import com.drabevo.vsuite.android.agency.mycash.pos.parser.TemplateParser;
import com.drabevo.vsuite.android.agency.mycash.pos.writer.IngenicoUsdkWriter;
import com.usdk.apiservice.aidl.printer.UPrinter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FlowActivity extends com.drabevo.vsuite.android.core.view.activity.FlowActivity {

    @Override
    public Object printReceipt() {

        try {

            DeviceHelper.getInstance().register(true);

            UPrinter printer = DeviceHelper.getInstance().getPrinter();

            String template = getViewModel().getCurrentStep().getReceipt().getTemplateData();

            IngenicoUsdkWriter writer = new IngenicoUsdkWriter(printer, getApplicationContext());

            LinkedHashMap<String, Object> responseData = getViewModel().getResponse();

            TemplateParser parser = new TemplateParser(writer, getDirectives(), responseData);

            parser.parseTemplate(template);

            // Flushing sends the buffered output; an IOException is rethrown unchecked and then
            // caught by the outer handler, so a failed print only logs a stack trace.
            try {
                writer.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            System.out.println("COMPLETED PRINT");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Returns null whether printing succeeded or failed.
        return null;
    }

    /**
     * Directive markers handed to TemplateParser; several end in a space or a hyphen, so the exact
     * strings matter when matching template text.
     */
    private List<String> getDirectives() {
        List<String> directives = new ArrayList<>();

        directives.add("PT");
        directives.add("#LT ");
        directives.add("#CT ");
        directives.add("#RT ");

        directives.add("#LT-");
        directives.add("#CT-");
        directives.add("#RT-");

        directives.add("#BF ");

        directives.add("#MT ");
        directives.add("#MT-");

        directives.add("#NL-");

        return directives;
    }
}

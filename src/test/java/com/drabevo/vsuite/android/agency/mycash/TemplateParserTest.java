/*
 * Runs receipt templates through TemplateParser into an IngenicoUsdkWriter that writes to a
 * ConsolePrinter, and compares the lines that printer records. Each test builds a response map
 * whose keys, including nested maps reached by dotted names, fill the {{...}} placeholders. The
 * print helper makes a fresh writer and parser for each call, flushes the writer after parsing and
 * returns the printer's lines. Because one test sets the default time zone, the zone read when the
 * instance is made is restored after each test.
 */
package com.drabevo.vsuite.android.agency.mycash;

import static org.junit.Assert.assertEquals;

import com.drabevo.vsuite.android.agency.mycash.pos.parser.TemplateParser;
import com.drabevo.vsuite.android.agency.mycash.pos.writer.IngenicoUsdkWriter;
import com.usdk.apiservice.aidl.printer.ConsolePrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Receipt templates through the app's parser and printer writer, as the stand-in printer prints them. */
@RunWith(RobolectricTestRunner.class)
public class TemplateParserTest {

    /** The directives the app's FlowActivity hands the parser. */
    private static final List<String> DIRECTIVES = Arrays.asList(
            "PT", "#LT ", "#CT ", "#RT ", "#LT-", "#CT-", "#RT-", "#BF ", "#MT ", "#MT-", "#NL-");

    /**
     * JUnit makes a new instance for each test, so printed lines never carry over between tests.
     */
    private final ConsolePrinter printer = new ConsolePrinter();
    /**
     * Read when the instance is built, before any test changes the default, so restoreTimeZone can
     * put it back.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    private List<String> print(String template, Map<String, Object> response) throws IOException {
        IngenicoUsdkWriter writer = new IngenicoUsdkWriter(printer, RuntimeEnvironment.getApplication());
        new TemplateParser(writer, DIRECTIVES, response).parseTemplate(template);
        writer.flush();
        return printer.getPrintedLines();
    }

    /** The text at that column of a 32-column line. */
    private static String at(int column, String text) {
        // new char[column] holds column NUL characters, each replaced by a space: at(13, "Centre")
        // is 13 spaces then Centre, which is Centre centred on 32 columns since (32 - 6) / 2 = 13.
        return new String(new char[column]).replace('\0', ' ') + text;
    }

    @Test
    public void textLinesAreAlignedSizedAndFilledFromTheResponse() throws IOException {
        // UTC fixes the {{#date}} output: 10:20:30+02:00 prints as 08:20 whatever the machine's
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("agent", new LinkedHashMap<>(Map.of("name", "Tendai")));
        response.put("created", "2024-03-05T10:20:30+02:00");

        List<String> lines = print("Agent {{agent.name}}\n#LT Left\n#CT Centre\n#RT Right\n"
                + "#CT-2 RECEIPT\n#LT-0 Normal\n#RT-3 {{#date}}{{created}}{{/date}}\n\n", response);

        // Right puts "Right" at 32 - 5 = 27; "[10/3]RECEIPT" has 13 characters, centred at (32 -
        // 13) / 2 = 9; "[10/4]2024-03-05 08:20" has 22, right-aligned at 10. The blank last line
        // adds no printed line.
        assertEquals(Arrays.asList("Agent Tendai", "Left", at(13, "Centre"), at(27, "Right"),
                at(9, "[10/3]RECEIPT"), "Normal", at(10, "[10/4]2024-03-05 08:20"), "----- cut -----"), lines);
    }

    @Test
    public void columnsFeedsAndImagesArePrinted() throws IOException {
        Map<String, Object> response = new LinkedHashMap<>(Map.of("currencyCode", "USD", "amount", 20, "fee", "1.50"));

        List<String> lines = print("#MT Amount|{{currencyCode}} {{amount}}\n#MT-1 Fee|{{fee}}\n#MT A|B|C\n"
                + "#NL-2\n#BF logo.bmp\n", response);

        // Two #MT columns right-align the second: 6 + 20 + 6 = 32 and 8 + 15 + 9 = 32. Three put A
        // at 0, B at 15 and C at 31. #NL-2 prints two empty lines and #BF prints the image as one
        // line.
        assertEquals(Arrays.asList("Amount" + at(20, "USD 20"), "[5/3]Fee" + at(15, "[5/3]1.50"), "A" + at(14, "B") + at(15, "C"),
                "", "", "[image 66 bytes]", "----- cut -----"), lines);
    }

    @Test
    public void anUnknownDirectiveIsPrintedAsAMessage() throws IOException {
        // #BT is not in DIRECTIVES, so its line is printed after a message and parsing goes on to
        // End.
        List<String> lines = print("#BT logo.bmp\nEnd", new LinkedHashMap<>());

        assertEquals(Arrays.asList("Unknown directive. - #BT logo.bmp", "End", "----- cut -----"), lines);
    }
}

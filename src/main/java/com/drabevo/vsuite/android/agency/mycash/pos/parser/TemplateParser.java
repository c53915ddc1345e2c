/*
 * Turns a multi-line Mustache template into a sequence of typed print instructions for a
 * VsuiteWriter. parseTemplate splits the template on newlines and trims each line, then parseLine
 * uses getCommand to pick a directive prefix, renders the rest of the line with Mustache against
 * the shared context, and passes the text and directive to the writer. An unknown or ambiguous
 * directive does not stop parsing; its error message is written as plain text in place of the
 * line. On every line the context map gets a "date" template function, so the map must be mutable
 * and the caller's map gains that key.
 */
package com.drabevo.vsuite.android.agency.mycash.pos.parser;

import com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandException;
import com.drabevo.vsuite.android.agency.mycash.pos.parser.writers.VsuiteWriter;
import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.github.mustachejava.MustacheFactory;
import com.github.mustachejava.TemplateFunction;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandException.MULTIPLE_MATCHED_DIRECTIVES_EXCEPTION;
import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandException.UNKNOWN_DIRECTIVE_EXCEPTION;
import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandTypes.PLAIN_TEXT;

public class TemplateParser {

    protected final MustacheFactory mf = new DefaultMustacheFactory();

    protected final VsuiteWriter writer;

    protected final List<String> commandTypes;
    protected final Map<String, Object> context;

    public TemplateParser(VsuiteWriter writer, List<String> commandTypes, Map<String, Object> context) {
        this.writer = writer;
        this.commandTypes = commandTypes;
        this.context = context;
    }

    public TemplateParser(VsuiteWriter writer, Map<String, Object> context) {
        this.writer = writer;
        this.context = context;
        // The default list holds only PLAIN_TEXT, so any line that starts with '#' and has at
        // least 3 characters matches nothing and is written as an unknown-directive message.
        this.commandTypes = constructCommandTypes();
    }

    private List<String> constructCommandTypes() {
        List<String> commands = new ArrayList<>();

        commands.add(PLAIN_TEXT);

        return commands;
    }

    public void parseTemplate(String template) {

        for(String line : Arrays.asList(template.split("\n"))) {

            // Strips leading and trailing runs of commas and whitespace, e.g. " ,#CT Total, "
            // becomes "#CT Total".
            line = line.replaceAll("^(," +"|\\s)*|(," + "|\\s)*$", "");

            parseLine(line);
        }
    }

    public void parseLine(String line) {

        String commandType;
        String result;

        try {
            commandType = getCommand(line);

            // Each directive constant ends with its separator, so the whole prefix is removed:
            // "#CT Total" with "#CT " leaves "Total".
            String text = commandType.equals(PLAIN_TEXT) ? line : line.substring(commandType.length());

            Mustache mustache = mf.compile(new StringReader(text), "line.content");

            // The section body is rendered first. Its first 19 characters are parsed as
            // yyyy-MM-dd'T'HH:mm:ss, and everything after them is appended to "GMT" as the zone,
            // e.g. "+03:00" gives "GMT+03:00". The result is reformatted as yyyy-MM-dd HH:mm in
            // the default time zone. A rendered string shorter than 19 characters makes substring
            // throw.
            context.put("date", (TemplateFunction) template -> {
                Mustache m = mf.compile(new StringReader(template), "");

                StringWriter dateWriter = new StringWriter();
                m.execute(dateWriter, context);
                String dateString = dateWriter.toString();

                TimeZone timeZone = TimeZone.getTimeZone("GMT" + dateString.substring(19));

                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                df.setTimeZone(timeZone);

                Date dt;
                try {
                    dt = df.parse(dateString.substring(0, 19));
                }
                catch(ParseException e) {
                    throw new RuntimeException("Cannot parse date - ", e);
                }

                return MessageFormat.format("{0,date,yyyy-MM-dd HH:mm}", dt);
            });

            Writer lineWriter = new StringWriter();
            // execute returns the writer it was given, so flush applies to lineWriter before it is
            // read.
            mustache.execute(lineWriter, context).flush();

            result = lineWriter.toString();
        }
        catch (CommandException e) {
            // Errors from getCommand still produce output, so a bad directive shows up on the
            // receipt as a plain-text line carrying its message.
            commandType = PLAIN_TEXT;
            result = e.getMessage();
        }
        catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }

        try {
            write(result, commandType);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Protected so a subclass can intercept every rendered line before it reaches the writer.
     */
    protected void write(String result, String commandType) throws IOException {
        writer.write(result, commandType);
    }

    private String getCommand(String str) throws CommandException {

        // Only a leading '#' on a line of at least 3 characters marks a directive. "#", "#A" and
        // lines without '#' are plain text.
        if(str.length() >= 3 && str.charAt(0) == '#') {

            List<String> matchingCommandTypes = new ArrayList<>();

            for (String commandType : commandTypes) {
                if (str.startsWith(commandType)) {
                    matchingCommandTypes.add(commandType);
                }

            }

            // Matching is by prefix, so the line is ambiguous when one registered directive is a
            // prefix of another that also matches.
            if (matchingCommandTypes.size() > 1) {
                throw new CommandException(MULTIPLE_MATCHED_DIRECTIVES_EXCEPTION);
            } else if(matchingCommandTypes.isEmpty()) {
                throw new CommandException(MessageFormat.format(UNKNOWN_DIRECTIVE_EXCEPTION, str));
            }

            return matchingCommandTypes.get(0);
        }
        return PLAIN_TEXT;
    }
}

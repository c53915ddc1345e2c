/*
 * Checked exception holding a directive-matching error; TemplateParser writes getMessage() in
 * place of the failed line.
 */
package com.drabevo.vsuite.android.agency.mycash.pos.parser.commands;

public class CommandException extends Exception {

    public static final String MULTIPLE_MATCHED_DIRECTIVES_EXCEPTION = "Multiple directives matched start of this command";
    /**
     * MessageFormat fills {0} with the offending trimmed line.
     */
    public static final String UNKNOWN_DIRECTIVE_EXCEPTION = "Unknown directive. - {0}";
    private final String msg;

    public CommandException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}

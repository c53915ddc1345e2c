/*
 * Directive prefixes that a template line may start with. Each one includes its trailing separator
 * (space or dash), so it is stripped whole. PLAIN_TEXT is an internal tag for lines without a
 * directive, not a prefix.
 */
package com.drabevo.vsuite.android.agency.mycash.pos.parser.commands;

public final class CommandTypes {

    public static final String PLAIN_TEXT = "PT";
    public static final String LEFT_JUSTIFY_TEXT = "#LT ";
    public static final String CENTER_JUSTIFY_TEXT = "#CT ";
    public static final String RIGHT_JUSTIFY_TEXT = "#RT ";
    public static final String LEFT_JUSTIFY_TEXT_EXTRA = "#LT-";
    public static final String CENTER_JUSTIFY_TEXT_EXTRA = "#CT-";
    public static final String RIGHT_JUSTIFY_TEXT_EXTRA = "#RT-";
    public static final String BITMAP_TEXT = "#BT ";
    public static final String BITMAP_FILE = "#BF ";

    private CommandTypes() {}
}

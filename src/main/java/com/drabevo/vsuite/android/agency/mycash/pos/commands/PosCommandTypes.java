/*
 * Directive prefixes that StringCommand compares against; MULTI_TEXT ends in a space, the others
 * in a hyphen.
 */
package com.drabevo.vsuite.android.agency.mycash.pos.commands;

public class PosCommandTypes {
    public static final String MULTI_TEXT = "#MT ";
    public static final String MULTI_TEXT_EXTRA = "#MT-";
    public static final String NEW_LINE = "#NL-";
}

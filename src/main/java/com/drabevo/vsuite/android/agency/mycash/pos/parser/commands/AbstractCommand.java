/*
 * Buffered print instruction that produces its output when flushed.
 */
package com.drabevo.vsuite.android.agency.mycash.pos.parser.commands;

import java.io.IOException;

public interface AbstractCommand {

    void flush() throws IOException;
}

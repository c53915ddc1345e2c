/*
 * Receives rendered lines tagged with their directive and emits them when flushed.
 */
package com.drabevo.vsuite.android.agency.mycash.pos.parser.writers;

import java.io.IOException;

public interface VsuiteWriter {

    void write(String result, String commandType) throws IOException;

    void flush() throws IOException;
}

/*
 * Holds the byte sequences and single bytes that the printer driver writes to the output stream,
 * named by their use; they are sent exactly as stored.
 */
package com.drabevo.vsuite.flow.printing.commons;

public class PrinterCommands {
    public static final byte LF = 0x0A;
    public static byte[] FEED_LINE = {10};


    public static final byte[] ESC_ALIGN_LEFT = new byte[]{0x1b, 'a', 0x00};
    public static final byte[] ESC_ALIGN_RIGHT = new byte[]{0x1b, 'a', 0x02};
    public static final byte[] ESC_ALIGN_CENTER = new byte[]{0x1b, 'a', 0x01};


    public static final byte[] PRINT_FORMAT = new byte[]{0x1B, 0x21, 0x03};  // 0- normal size text
}

/*
 * Formats text into fixed-width receipt lines and writes text and printer command bytes to an
 * output stream. The align helpers build padded strings without writing anything, and the print
 * methods write the bytes. IOExceptions are reported by printing the stack trace and are not
 * rethrown.
 */
package com.drabevo.vsuite.flow.printing.commons;

import java.io.IOException;
import java.io.OutputStream;

public class BluetoothPrinterDriver {

    private OutputStream outputStream;


    public BluetoothPrinterDriver(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /**
     * Pads with spaces between the two parts so the line totals 46 characters: "Total" and "10.00"
     * make 10 characters, so 36 spaces go between them. A pair that is already 46 characters or
     * longer is joined with no space and is not trimmed.
     */
    public String leftRightAlign(String left, String right) {

        String leftRight = left + right;

        if (leftRight.length() < 46) {

            int n = (46 - leftRight.length());

            leftRight = left + new String(new char[n]).replace("\0", " ") + right;
        }
        return leftRight;
    }

    public String leftRightAlignWithPushFactor(int leftPushFactor,
                                               String left, String right, int rightPushFactor) {

        // The push factors add leading spaces to left and trailing spaces to right before the gap
        // is computed; they must be non-negative, because a negative array size throws.
        left = new String(new char[leftPushFactor]).replace("\0", " ") + left;
        right = right + new String(new char[rightPushFactor]).replace("\0", " ");

        String leftRight = left + right;
        int length = 46;

        if (leftRight.length() < length) {

            int n = (length - leftRight.length());

            leftRight = left + new String(new char[n]).replace("\0", " ") + right;
        }
        return leftRight;
    }

    public String leftRightAlignWithStartIndex(int leftPushFactor, int startIndexOfRightString,
                                               String left, String right) {
        left = new String(new char[leftPushFactor]).replace("\0", " ") + left;
        // The right part starts at column startIndexOfRightString when the padded left is shorter
        // than that; otherwise a single space separates the two. With a push of 2, left "Qty" (5
        // characters) and a start index of 20, 15 spaces come before the right part.
        if (left.length() >= startIndexOfRightString) {
            right = new String(new char[1]).replace("\0", " ") + right;
        } else {
            int n = (startIndexOfRightString - left.length());
            right = new String(new char[n]).replace("\0", " ") + right;
        }
        String leftRight = left + right;
        int length = 46;

        if (leftRight.length() < length) {

            int n = (length - leftRight.length());

            // Unlike the other helpers, this one puts the fill after the right part, padding the
            // line to 46 characters at its end.
            leftRight = left + right + new String(new char[n]).replace("\0", " ");
        }
        return leftRight;
    }


    public void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] normalText = new byte[]{0x1B, 0x21, 0x03};  // 0- normal size text
        byte[] defaultText = new byte[]{0x1B, 0x21, 0x00};  // 4- normal size text
        byte[] boldText = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
        byte[] boldMediumText = new byte[]{0x1B, 0x21, 0x20};  // 2- bold with medium text
        byte[] boldLargeText = new byte[]{0x1B, 0x21, 0x10};  // 3- bold with large text
        try {
            // Sizes 0 to 4 select a mode sequence and aligns 0 to 2 select an alignment; any other
            // value sends no mode or alignment bytes for that setting.
            switch (size) {
                case 0:
                    outputStream.write(normalText);
                    break;
                case 1:
                    outputStream.write(boldText);
                    break;
                case 2:
                    outputStream.write(boldMediumText);
                    break;
                case 3:
                    outputStream.write(boldLargeText);
                    break;
                case 4:
                    outputStream.write(defaultText);
                    break;
            }

            switch (align) {
                case 0:
                    //left align
                    outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                    break;
                case 1:
                    //center align
                    outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                    break;
                case 2:
                    //right align
                    outputStream.write(PrinterCommands.ESC_ALIGN_RIGHT);
                    break;
            }
            // getBytes encodes with the platform default charset.
            outputStream.write(msg.getBytes());
            outputStream.write(PrinterCommands.LF);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void printNewLine() {
        try {
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * A null image writes nothing; otherwise centering is sent, then the raw image bytes followed
     * by a feed line.
     */
    public void printPhoto(byte[] img) {
        try {
            if (img != null) {
                outputStream.write(
                        PrinterCommands.ESC_ALIGN_CENTER);
                printText(img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * No line feed is written after the text.
     */
    public void printText(String msg) {
        try {
            outputStream.write(msg.getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void printText(byte[] msg) {
        try {
            outputStream.write(msg);
            printNewLine();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

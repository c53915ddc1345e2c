package com.drabevo.vsuite.flow.printing.commons;

import java.io.IOException;
import java.io.OutputStream;

public class BluetoothPrinterDriver {

    private OutputStream outputStream;


    public BluetoothPrinterDriver(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public String leftRightAlign(String str1, String str2) {

        String leftRight = str1 + str2;

        if (leftRight.length() < 46) {

            int n = (46 - leftRight.length());

            leftRight = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        return leftRight;
    }

    public String leftRightAlignWithPushFactor(int leftPushFactor,
                                               String str1, String str2, int rightPushFactor) {

        str1 = new String(new char[leftPushFactor]).replace("\0", " ") + str1;
        str2 = str2 + new String(new char[rightPushFactor]).replace("\0", " ");

        String leftRight = str1 + str2;
        int length = 46;

        if (leftRight.length() < length) {

            int n = (length - leftRight.length());

            leftRight = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        return leftRight;
    }

    public String leftRightAlignWithStartIndex(int leftPushFactor, int startIndexOfRightString,
                                               String str1, String str2) {
        str1 = new String(new char[leftPushFactor]).replace("\0", " ") + str1;
        if (str1.length() >= startIndexOfRightString) {
            str2 = new String(new char[1]).replace("\0", " ") + str2;
        } else {
            int n = (startIndexOfRightString - str1.length());
            str2 = new String(new char[n]).replace("\0", " ") + str2;
        }
        String leftRight = str1 + str2;
        int length = 46;

        if (leftRight.length() < length) {

            int n = (length - leftRight.length());

            leftRight = str1 + str2 + new String(new char[n]).replace("\0", " ");
        }
        return leftRight;
    }


    public void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0x21, 0x03};  // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0x21, 0x00};  // 4- normal size text
        byte[] bb2 = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
        byte[] bb3 = new byte[]{0x1B, 0x21, 0x20};  // 2- bold with medium text
        byte[] bb4 = new byte[]{0x1B, 0x21, 0x10};  // 3- bold with large text
        try {
            switch (size) {
                case 0:
                    outputStream.write(cc);
                    break;
                case 1:
                    outputStream.write(bb2);
                    break;
                case 2:
                    outputStream.write(bb3);
                    break;
                case 3:
                    outputStream.write(bb4);
                    break;
                case 4:
                    outputStream.write(bb);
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

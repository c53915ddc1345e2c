// Part of the stand-in for the printer device SDK (com.usdk.apiservice, not served by any
// registry): the printer the stand-in device service hands out.
package com.usdk.apiservice.aidl.printer;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A 32-column printer that prints on System.out. What it is given is laid out as lines until
 * startPrint prints them: texts aligned by their alignMode, a blank line per line fed,
 * "[image N bytes]" for an image and "----- cut -----" for a paper cut. A text in a scaled font
 * shows its ascScale/ascSize first, e.g. "[10/3]RECEIPT". Every printed line is also kept for
 * getPrintedLines.
 */
public class ConsolePrinter extends UPrinter.Stub {
    public static final int WIDTH = 32;

    private final List<String> pending = new ArrayList<>();
    private final List<String> printed = new ArrayList<>();

    @Override
    public synchronized void clear() {
        pending.clear();
    }

    @Override
    public synchronized void addMixStyleText(List<Bundle> textList) {
        StringBuilder line = new StringBuilder();
        for (Bundle bundle : textList) {
            String text = bundle.getString("text", "");
            if (bundle.containsKey("ascScale")) {
                text = "[" + bundle.getInt("ascScale") + "/" + bundle.getInt("ascSize") + "]" + text;
            }
            int column;
            switch (bundle.getInt("alignMode", 0)) {
                case 1:
                    column = (WIDTH - text.length()) / 2;
                    break;
                case 2:
                    column = WIDTH - text.length();
                    break;
                default:
                    column = 0;
                    break;
            }
            // a text that would overlap the one before it follows it after a space
            if (line.length() > 0) {
                column = Math.max(column, line.length() + 1);
            }
            while (line.length() < column) {
                line.append(' ');
            }
            line.append(text);
        }
        pending.add(line.toString());
    }

    @Override
    public synchronized void feedLine(int lines) {
        for (int i = 0; i < lines; i++) {
            pending.add("");
        }
    }

    @Override
    public synchronized void addBmpImage(int offset, int zoom, byte[] image) {
        pending.add("[image " + (image == null ? 0 : image.length) + " bytes]");
    }

    @Override
    public synchronized void cutPaper() {
        pending.add("----- cut -----");
    }

    @Override
    public void startPrint(OnPrintListener listener) throws android.os.RemoteException {
        synchronized (this) {
            for (String line : pending) {
                System.out.println(line);
            }
            printed.addAll(pending);
            pending.clear();
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Every line printed so far, oldest first.
     */
    public synchronized List<String> getPrintedLines() {
        return new ArrayList<>(printed);
    }
}

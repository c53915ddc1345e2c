/*
 * Prints a bitmap image read from the app's assets: the constructor loads the named file into
 * memory, and flush sends those bytes to the printer as one image.
 */
package com.drabevo.vsuite.android.agency.mycash.pos.commands;

import android.content.Context;
import android.os.RemoteException;

import com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.AbstractCommand;
import com.usdk.apiservice.aidl.printer.UPrinter;

import java.io.IOException;
import java.io.InputStream;

public class BitmapCommand implements AbstractCommand {
    private final byte[] data;
    private final String directive;// Currently unused
    private final UPrinter printer;
    private int scale; // Currently unused

    /**
     * The file is read now rather than at flush, so if reading fails, data is null from the start.
     */
    public BitmapCommand(String data, String directive, UPrinter printer, Context context) {
        // Assumes bmp format in assets
        this.data = readAssetsFile(context, data);
        this.directive = directive;
        this.printer = printer;
    }

    @Override
    public void flush() throws IOException {
        try {
            printer.addBmpImage(0,1,data);
        } catch (RemoteException e) {
            // Printer binder failures are wrapped so they surface through the IOException that
            // flush declares.
            throw new IOException(e);
        }
    }

    private static byte[] readAssetsFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by one read call; an IOException is
            // only printed, and null is returned.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}

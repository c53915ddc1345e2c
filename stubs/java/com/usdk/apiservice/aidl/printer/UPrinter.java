// Stand-in for the printer device SDK's com.usdk.apiservice.aidl.printer.UPrinter (the SDK is not
// served by any registry): the AIDL interface of the printer, local binders only.
package com.usdk.apiservice.aidl.printer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface UPrinter extends IInterface {

    void clear() throws RemoteException;

    /**
     * Adds one line made of the given texts. Each bundle holds "text" and "alignMode"
     * (0 left, 1 centre, 2 right).
     */
    void addMixStyleText(List<Bundle> textList) throws RemoteException;

    void feedLine(int lines) throws RemoteException;

    void addBmpImage(int offset, int zoom, byte[] image) throws RemoteException;

    void cutPaper() throws RemoteException;

    void startPrint(OnPrintListener listener) throws RemoteException;

    /**
     * A printer living in this process, handed out as a binder by the device service.
     */
    abstract class Stub extends Binder implements UPrinter {
        private static final String DESCRIPTOR = "com.usdk.apiservice.aidl.printer.UPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the printer behind a binder of this process; the stand-in has no proxy for
         * binders of other processes and returns null for them.
         */
        public static UPrinter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof UPrinter ? (UPrinter) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

// Stand-in for the printer device SDK's com.usdk.apiservice.aidl.printer.OnPrintListener (the SDK
// is not served by any registry).
package com.usdk.apiservice.aidl.printer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when a print job ends.
 */
public interface OnPrintListener extends IInterface {

    void onFinish() throws RemoteException;

    void onError(int error) throws RemoteException;

    /**
     * A listener that ignores the outcome.
     */
    class Default implements OnPrintListener {
        @Override
        public void onFinish() {
        }

        @Override
        public void onError(int error) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}

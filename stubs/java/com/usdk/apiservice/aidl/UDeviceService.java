// Stand-in for the printer device SDK's com.usdk.apiservice.aidl.UDeviceService (the SDK is not
// served by any registry): the AIDL interface of the device service, local binders only.
package com.usdk.apiservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UDeviceService extends IInterface {

    String getVersion() throws RemoteException;

    void register(Bundle param, IBinder token) throws RemoteException;

    void debugLog(Bundle param) throws RemoteException;

    IBinder getPrinter() throws RemoteException;

    /**
     * A device service living in this process. A client that binds the "com.usdk.apiservice"
     * intent gets it as its binder and turns it back into the service with asInterface.
     */
    abstract class Stub extends Binder implements UDeviceService {
        private static final String DESCRIPTOR = "com.usdk.apiservice.aidl.UDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the service behind a binder of this process; the stand-in has no proxy for
         * binders of other processes and returns null for them.
         */
        public static UDeviceService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof UDeviceService ? (UDeviceService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

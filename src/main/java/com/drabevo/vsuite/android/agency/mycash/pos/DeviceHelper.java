/*
 * Manages a single connection to the device service that exposes the POS printer, reached through
 * the shared getInstance object. Callers must call init with a Context first, then bindService.
 * When Android reports the connection, the binder is wrapped, the limited service is bound and any
 * ServiceReadyListener is given the service version. Every method shares the deviceService
 * reference and the isBinded flag: a lost connection clears them and rebinds. getPrinter goes
 * through IBinderCreator, so a missing or dead service becomes an IllegalStateException.
 */
package com.drabevo.vsuite.android.agency.mycash.pos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.usdk.apiservice.aidl.UDeviceService;
import com.usdk.apiservice.aidl.printer.UPrinter;
import com.usdk.apiservice.limited.DeviceServiceLimited;

public final class DeviceHelper implements ServiceConnection {
    private static DeviceHelper instance = new DeviceHelper();
    private static final String TAG = "DeviceHelper";
    /**
     * After the first failed bind, up to three more attempts are scheduled, each 3000 ms after the
     * previous one.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private static final long RETRY_INTERVALS = 3000;
    private Context context;
    private UDeviceService deviceService;
    private int retry = 0;
    /**
     * Volatile so that a write in one thread is seen by other threads reading it.
     */
    private volatile boolean isBinded = false;
    private ServiceReadyListener serviceListener;

    public static DeviceHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * A listener set after the connection is already up is notified at once, so it does not miss
     * the ready event.
     */
    public void setServiceListener(ServiceReadyListener serviceListener) {
        this.serviceListener = serviceListener;
        if (isBinded)
            notifyReady();
    }

    public void bindService() {
        if (isBinded)
            return;
        Intent intent = new Intent("com.usdk.apiservice");
        intent.setPackage("com.usdk.apiservice");
        // Passing the singleton as the connection means the onServiceConnected and
        // onServiceDisconnected methods below receive the callbacks.
        if (!context.bindService(intent, instance, Context.BIND_AUTO_CREATE)) {
            if (retry++ < MAX_RETRY_COUNT) {
                Log.e(TAG, "=> bind fail, rebind (" + retry + ")");
                // The no-argument Handler posts to the calling thread's Looper, so bindService
                // must be called from a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindService();
                    }
                }, RETRY_INTERVALS);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d(TAG,"=> onServiceConnected");
        // Resetting the counter gives a later disconnect a fresh set of three retries.
        retry = 0;
        isBinded = true;
        deviceService = UDeviceService.Stub.asInterface(iBinder);
        DeviceServiceLimited.bind(context, deviceService, new DeviceServiceLimited.ServiceBindListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG,"=> DeviceServiceLimited | bindSuccess");
            }
            @Override
            public void onFail() {
                Log.e(TAG,"=> bind DeviceServiceLimited fail");
            }
        });
        notifyReady();
    }

    private void notifyReady() {
        if (serviceListener != null) {
            try {
                // If fetching the version fails, the listener is not called at all.
                serviceListener.onReady(deviceService.getVersion());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.e(TAG, "=> onServiceDisconnected");
        deviceService = null;
        isBinded = false;
        DeviceServiceLimited.unbind(context);
        // isBinded is already false here, so bindService goes ahead and reconnects.
        bindService();
    }

    public void register(boolean useEpayModule) throws IllegalStateException {
        try {
            Bundle args = new Bundle();
            args.putBoolean("useEpayModule", useEpayModule);
            deviceService.register(args, new Binder());
        } catch (RemoteException | SecurityException e) {
            e.printStackTrace();
            // Binder failures are rethrown unchecked so callers need not handle RemoteException.
            throw new IllegalStateException(e.getMessage());
        }
    }

    public void debugLog(boolean enabled) {
        try {
            Bundle args = new Bundle();
            args.putBoolean("commonLog", enabled);
            deviceService.debugLog(args);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Throws IllegalStateException when the service is not connected or its process has died.
     */
    public UPrinter getPrinter() throws IllegalStateException {
        return UPrinter.Stub.asInterface(new IBinderCreator() {
            @Override
            IBinder create() throws RemoteException {
                return deviceService.getPrinter();
            }
        }.start());
    }

    abstract class IBinderCreator {

        IBinder start() throws IllegalStateException {
            if (deviceService == null) {
                bindService();
                throw new IllegalStateException("Servic unbound,please retry latter!");
            }
            try {
                return create();
            } catch (DeadObjectException e) {
                deviceService = null;
                throw new IllegalStateException("Service process has stopped,please retry latter!");
            } catch (RemoteException | SecurityException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }

        abstract IBinder create() throws RemoteException;
    }

    public void unbindService() {
        if (isBinded) {
            Log.e(TAG, "=> unbindService");
            context.unbindService(this);
            DeviceServiceLimited.unbind(context);
            isBinded = false;
        }
    }

    public interface ServiceReadyListener {
        public void onReady(String version);
    }

}

// Part of the stand-in for the printer device SDK (com.usdk.apiservice, not served by any
// registry): the device service a test binds the "com.usdk.apiservice" intent to.
package com.usdk.apiservice;

import android.os.Bundle;
import android.os.IBinder;

import com.usdk.apiservice.aidl.UDeviceService;
import com.usdk.apiservice.aidl.printer.ConsolePrinter;

/**
 * A device service with one printer, a ConsolePrinter.
 */
public class DeviceService extends UDeviceService.Stub {
    private final ConsolePrinter printer = new ConsolePrinter();

    @Override
    public String getVersion() {
        return "stand-in 1.0";
    }

    /**
     * The stand-in has no e-payment module to enable.
     */
    @Override
    public void register(Bundle param, IBinder token) {
    }

    /**
     * The stand-in keeps no log to switch on or off.
     */
    @Override
    public void debugLog(Bundle param) {
    }

    @Override
    public IBinder getPrinter() {
        return printer;
    }

    public ConsolePrinter getConsolePrinter() {
        return printer;
    }
}

// Stand-in for the device OAID service (its vendor library can't be had here): it reports that
// this device gives no OAID.
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    /** Always answers "device not supported"; the listener is never called. */
    public static int InitSdk(Context ctx, boolean isLog, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public interface IIdentifierListener {
        void OnSupport(boolean isSupport, String oaid);
    }
}

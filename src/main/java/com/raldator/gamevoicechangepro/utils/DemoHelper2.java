/*
 * Starts the MdidSdkHelper SDK with a callback and passes the outcome to an AppIdsUpdater. A
 * usable OAID goes to OnIdsAvalid. A missing or unsupported id, or a non-zero init code, goes to
 * OnFaild with a short reason.
 */
package com.raldator.gamevoicechangepro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Asks the device's OAID service for the advertising id.
 */
public class DemoHelper2 {
    private final AppIdsUpdater updater;

    public DemoHelper2(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        // The callback accepts only a supported, non-empty id. Any other answer is reported as "no
        // oaid".
        int code = MdidSdkHelper.InitSdk(context, true, (isSupport, oaid) -> {
            if (isSupport && !TextUtils.isEmpty(oaid)) {
                updater.OnIdsAvalid(oaid);
            } else {
                updater.OnFaild("no oaid");
            }
        });
        // A non-zero init code is reported on its own: the device-not-supported constant gets its
        // fixed text, and any other code gives "error " plus the number, so 7 becomes "error 7".
        if (code != 0) {
            updater.OnFaild(code == MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT ? "device not supported" : "error " + code);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);

        void OnFaild(String reason);
    }
}

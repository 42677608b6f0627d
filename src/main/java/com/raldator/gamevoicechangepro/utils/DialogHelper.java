/*
 * Builds a WaitDialog with the given message. Callers must call show() on it themselves.
 */
package com.raldator.gamevoicechangepro.utils;

import android.content.Context;

public class DialogHelper {

    public static WaitDialog getWaitDialog(Context context, String message) {
        return new WaitDialog(context, message);
    }
}

// Stand-in for the audio recorder library (not served by any reachable repository): its log
// helper, writing to android.util.Log.
package com.zlw.main.recorderlib.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}

// Stand-in for the audio recorder library (not served by any reachable repository): its log
// helper, writing to android.util.Log.
package com.zlw.main.recorderlib.utils;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class Logger {

    private Logger() {
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}

// Stand-in for the audio engine's Android glue (its native library can't be had here): init
// only remembers the application context; the effects are the app's own Java code.
package org.fmod;

import android.content.Context;

public final class FMOD {

    private static volatile Context appContext;

    private FMOD() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }
}

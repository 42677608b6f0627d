// Stand-in for the audio engine's Android glue (its native library can't be had here): init
// does nothing; the effects are the app's own Java code in VoiceTools.
package org.fmod;

import android.content.Context;

public final class FMOD {

    public static void init(Context context) {
    }
}

// Stand-in for the audio recorder library (not served by any reachable repository): holder of
// the recording states.
package com.zlw.main.recorderlib.recorder;

public final class RecordHelper {

    private RecordHelper() {
    }

    public enum RecordState {
        IDLE,
        RECORDING,
        STOP,
        FINISH
    }
}

// Stand-in for the audio recorder library (not served by any reachable repository): the
// recording settings holder; only the output format enum is needed.
package com.zlw.main.recorderlib.recorder;

public final class RecordConfig {

    private RecordConfig() {
    }

    public enum RecordFormat {
        WAV
    }
}
